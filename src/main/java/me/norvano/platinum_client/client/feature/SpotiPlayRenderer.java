/*
 * Shows a small Spotify now-playing panel on the client HUD and keeps its text, playback clock and
 * album art current through background polling. render runs each frame. It reads the SpotiPlay
 * settings and calls pollSpotifyStatus, which starts at most one poll every 250 ms. It then draws
 * from static volatile fields that the background tasks write. A poll scans running processes for
 * a Spotify command and asks the Windows media sessions, through PowerShell, for title, artist and
 * position. If that gives no usable title it falls back to the Spotify window title. It then
 * starts asynchronous duration and album-art lookups, first against the Spotify Web API and then
 * the iTunes Search API. Fetched art is decoded into a class_1011, and its registration is handed
 * to client.execute under a class_2960 derived from the track key.
 */
package me.norvano.platinum_client.client.feature;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javax.imageio.ImageIO;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_10799;
import net.minecraft.class_11719;
import net.minecraft.class_2561;
import net.minecraft.class_2583;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;

/**
 * Holds only static state and methods, and the private constructor blocks instances. Every mutable
 * field is volatile because CompletableFuture pool tasks write it while render reads it.
 */
@Environment(EnvType.CLIENT)
public final class SpotiPlayRenderer {
    /**
     * Font id "platinum_client:ui", wrapped into UI_STYLE so that drawUiText can apply it to every
     * string the panel draws.
     */
    private static final class_11719.class_11721 UI_FONT = new class_11719.class_11721(class_2960.method_60655("platinum_client", "ui"));
    private static final class_2583 UI_STYLE = class_2583.field_24360.method_27704(UI_FONT);

    /**
     * Start time of the last poll; pollSpotifyStatus waits until 250 ms have passed since it
     * before starting another.
     */
    private static volatile long lastPollMs = 0L;
    /**
     * Set before a poll task is submitted and cleared in that task's finally block, so polls never
     * overlap.
     */
    private static volatile boolean pollInProgress = false;
    /**
     * Result of the last process scan; while false, render shows the grey placeholder square even
     * if art is loaded.
     */
    private static volatile boolean spotifyOpen = false;
    /**
     * Copied from the media snapshot's playing flag; window-title polls leave it unchanged.
     */
    private static volatile boolean spotifyPlaying = false;
    /**
     * True only while the last snapshot carried a position of zero or more.
     */
    private static volatile boolean hasRealPlaybackPosition = false;
    /**
     * The two text rows render draws, already shortened to 22 characters (title) and "by " plus 16
     * characters (artist) by the poll.
     */
    private static volatile String line1 = "SPOTIFY";
    private static volatile String line2 = "Open Spotify";
    /**
     * Last track text that was shown, so the panel keeps the previous track when Spotify closes or
     * shows no title instead of falling back to a placeholder.
     */
    private static volatile String lastKnownLine1 = "";
    private static volatile String lastKnownLine2 = "";
    /**
     * Lower-cased, trimmed key such as "artist|track", compared by updateTrackClock to detect a
     * track change.
     */
    private static volatile String lastTrackKey = "";
    /**
     * While playing, this is wall-clock ms minus the reported position. When a paused snapshot has
     * a position, updateTrackClock stores that raw position here instead.
     */
    private static volatile long trackStartMs = 0L;
    /**
     * 185000 ms (3:05) until a snapshot or lookup supplies a positive duration. Snapshots and
     * several async lookups all write it, so the last writer wins.
     */
    private static volatile long currentTrackDurationMs = 185_000L;
    /**
     * Position from the last snapshot, and the wall-clock time it was stored.
     */
    private static volatile long reportedPositionMs = 0L;
    private static volatile long lastPositionSyncMs = 0L;
    /**
     * Id of the art currently drawn, null until the first successful fetch. It is replaced only by
     * a successful fetch, never cleared.
     */
    private static volatile class_2960 albumArtTexture = null;
    /**
     * Pixel size of the registered image, passed to the draw call as the texture's full size; the
     * defaults apply before any fetch.
     */
    private static volatile int albumArtTextureWidth = 100;
    private static volatile int albumArtTextureHeight = 100;
    /**
     * Key of the track whose art is shown. It is set only on success, so a failed lookup is
     * retried on later polls for the same track.
     */
    private static volatile String albumArtKey = "";
    /**
     * Allows one art fetch at a time, with starts at least 1 s apart.
     */
    private static volatile boolean albumFetchInProgress = false;
    private static volatile long lastAlbumFetchMs = 0L;
    /**
     * Cached Spotify web token and its expiry in epoch ms, shared by the art and duration lookups.
     */
    private static volatile String spotifyWebToken = null;
    private static volatile long spotifyWebTokenExpiryMs = 0L;
    /**
     * Short status text that the art pipeline overwrites at each stage, for example "TOKEN",
     * "SEARCH 401" or "IMG NULL".
     */
    private static volatile String artDebug = "IDLE";

    private SpotiPlayRenderer() {
    }

    /**
     * Draws nothing when there is no client, when the field_1690.field_1842 flag is set, or when
     * either the HUD or the SpotiPlay module is missing or disabled.
     */
    public static void render(class_332 context) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1690.field_1842) {
            return;
        }

        Module hud = Platinum_clientClient.MODULES.named("HUD");
        if (hud == null || !hud.enabled()) {
            return;
        }

        Module spoti = Platinum_clientClient.MODULES.named("SpotiPlay");
        if (spoti == null || !spoti.enabled()) {
            return;
        }

        // Polling is driven from here, so it runs only while the panel is drawn. The call returns
        // at once and its results appear on later frames.
        pollSpotifyStatus();

        NumberSetting widthSetting = spoti.numberSetting("Width");
        NumberSetting scaleSetting = spoti.numberSetting("Scale");
        NumberSetting xSetting = spoti.numberSetting("X");
        NumberSetting ySetting = spoti.numberSetting("Y");

        // Scale defaults to 1.0 without a setting and is clamped to [0.6, 1.6].
        double scale = scaleSetting != null ? scaleSetting.value().doubleValue() : 1.0;
        scale = Math.max(0.6, Math.min(1.6, scale));
        int width = widthSetting != null ? (int) Math.round(widthSetting.value().doubleValue()) : 180;
        // The width setting is scaled and then clamped to [150·scale, 240·scale]. For example,
        // width 180 at scale 1.2 gives 216, inside [180, 288], while width 300 at scale 1.0 is cut
        // to 240.
        width = Math.max((int) Math.round(150 * scale), Math.min((int) Math.round(240 * scale), (int) Math.round(width * scale)));
        int x = xSetting != null ? (int) Math.round(xSetting.value().doubleValue()) : 8;
        int y = ySetting != null ? (int) Math.round(ySetting.value().doubleValue()) : 8;
        // 62 units high before scaling, so 37 at scale 0.6 and 99 at scale 1.6.
        int panelHeight = (int) Math.round(62 * scale);

        context.method_25294(x, y, x + width, y + panelHeight, 0xD22B2636);
        // Same rectangle as the previous call, inset by one pixel on every side.
        context.method_25294(x + 1, y + 1, x + width - 1, y + panelHeight - 1, 0xD5363042);

        // Art square is 48 scaled units, placed 6 units in from the left and 7 down.
        int artSize = (int) Math.round(48 * scale);
        int artX = x + (int) Math.round(6 * scale);
        int artY = y + (int) Math.round(7 * scale);
        // Placeholder branch: Spotify is closed or no art has loaded yet. A closed client hides
        // old art without releasing it.
        if (!spotifyOpen || albumArtTexture == null) {
            context.method_25294(artX, artY, artX + artSize, artY + artSize, 0xFF3A3A3A);
            // Inset is at least 1, so at scale 0.6, where 2·0.6 rounds to 1, the inner square
            // still differs from the outer one.
            int inset = Math.max(1, (int) Math.round(2 * scale));
            context.method_25294(artX + inset, artY + inset, artX + artSize - inset, artY + artSize - inset, 0xFF555555);
        } else if (albumArtTexture != null) {
            // Texture sizes are kept at least 1, and the full image, from u,v 0 across texW×texH,
            // is passed in to fill the artSize square.
            int texW = Math.max(1, albumArtTextureWidth);
            int texH = Math.max(1, albumArtTextureHeight);
            context.method_25302(class_10799.field_56883, albumArtTexture, artX, artY, 0.0F, 0.0F, artSize, artSize, texW, texH, texW, texH);
        }

        // Text column starts 10 scaled units to the right of the art.
        int textX = artX + artSize + (int) Math.round(10 * scale);
        // The title row is cut again to 12 characters here, so a 22-character title shows as 9
        // characters plus "...". drawUiText upper-cases both rows anyway.
        drawUiText(context, client, fit(line1.toUpperCase(Locale.ROOT), 12), textX, y + (int) Math.round(10 * scale), 0xFFFFFFFF);
        drawUiText(context, client, fit(line2, 14), textX, y + (int) Math.round(27 * scale), 0xFFC7BDD0);
    }

    /**
     * Called every frame, but starts a background poll only when none is running and 250 ms have
     * passed since the last start.
     */
    private static void pollSpotifyStatus() {
        long now = System.currentTimeMillis();
        if (pollInProgress || (now - lastPollMs) < 250L) {
            return;
        }
        pollInProgress = true;
        // Stamped when the poll starts, not when it ends, so a slow PowerShell call does not
        // stretch the interval beyond the time it takes.
        lastPollMs = now;

        CompletableFuture.runAsync(() -> {
            try {
                // Spotify counts as open if any process's command path contains "spotify",
                // ignoring case. Processes whose command cannot be read count as an empty string.
                boolean open = ProcessHandle.allProcesses()
                    .map(p -> p.info().command().orElse(""))
                    .anyMatch(cmd -> cmd.toLowerCase(Locale.ROOT).contains("spotify"));
                spotifyOpen = open;

                // While closed, only the text changes: the last track with "Last Played" as
                // fallback, or the "Open Spotify" placeholder. The clock, duration and art are
                // left as they are.
                if (!open) {
                    if (lastKnownLine1.isBlank()) {
                        line1 = "SPOTIFY";
                        line2 = "Open Spotify";
                    } else {
                        line1 = lastKnownLine1;
                        line2 = lastKnownLine2.isBlank() ? "Last Played" : lastKnownLine2;
                    }
                    return;
                }

                // The media-session snapshot is tried first because it also carries artist, play
                // state, position and duration.
                MediaSnapshot snap = readSpotifyMediaSnapshot();
                // A snapshot is used only when its title is non-blank and is not one of the three
                // bare "Spotify" names.
                if (snap != null && snap.title != null && !snap.title.isBlank()
                    && !snap.title.equalsIgnoreCase("Spotify")
                    && !snap.title.equalsIgnoreCase("Spotify Free")
                    && !snap.title.equalsIgnoreCase("Spotify Premium")) {
                    // A blank artist becomes "Unknown Artist", which is then used in the art and
                    // duration queries as well.
                    String artist = snap.artist == null || snap.artist.isBlank() ? "Unknown Artist" : snap.artist.trim();
                    String track = snap.title.trim();
                    line1 = fit(track, 22);
                    // The artist part is up to 16 characters, so line2 is at most 19 characters.
                    line2 = "by " + fit(artist, 16);
                    lastKnownLine1 = line1;
                    lastKnownLine2 = line2;
                    // The key joins artist and track with "|". requestAlbumArt skips a key it
                    // already shows, but resolveTrackDuration starts a new lookup on each such
                    // poll.
                    updateTrackClock(artist + "|" + track, snap);
                    resolveTrackDuration(artist, track);
                    requestAlbumArt(artist, track);
                    return;
                }

                // Here a non-blank snapshot title can only be a bare "Spotify" name, which the
                // check below catches. Otherwise the window title is read.
                String title = snap != null && snap.title != null && !snap.title.isBlank()
                    ? snap.title
                    : readSpotifyWindowTitle();
                // If neither source gives a title, the previous track is kept; the "No Window
                // Title" placeholder appears only when there is none.
                if (title == null || title.isBlank()) {
                    if (lastKnownLine1.isBlank()) {
                        line1 = "SPOTIFY";
                        line2 = "No Window Title";
                    } else {
                        line1 = lastKnownLine1;
                        line2 = lastKnownLine2.isBlank() ? "Last Played" : lastKnownLine2;
                    }
                    return;
                }

                String cleaned = title.trim();
                // A bare application name as title is shown as "Not Playing", or the previous
                // track if one is known.
                if (cleaned.equalsIgnoreCase("Spotify")
                    || cleaned.equalsIgnoreCase("Spotify Free")
                    || cleaned.equalsIgnoreCase("Spotify Premium")) {
                    if (lastKnownLine1.isBlank()) {
                        line1 = "SPOTIFY";
                        line2 = "Not Playing";
                    } else {
                        line1 = lastKnownLine1;
                        line2 = lastKnownLine2.isBlank() ? "Last Played" : lastKnownLine2;
                    }
                    return;
                }

                // parseTitle returns [artist, track]. For example, "Artist - Song" gives line1
                // "Song" and line2 "by Artist".
                String[] split = parseTitle(cleaned);
                if (split != null) {
                    line1 = fit(split[1], 22);
                    line2 = "by " + fit(split[0], 16);
                    lastKnownLine1 = line1;
                    lastKnownLine2 = line2;
                    updateTrackClock(split[0] + "|" + split[1], snap);
                    resolveTrackDuration(split[0], split[1]);
                    requestAlbumArt(split[0], split[1]);
                } else {
                    line1 = fit(cleaned, 22);
                    line2 = "Playing";
                    lastKnownLine1 = line1;
                    lastKnownLine2 = line2;
                    updateTrackClock(cleaned, snap);
                    resolveTrackDuration(null, cleaned);
                    requestAlbumArtByQuery(cleaned);
                }
            } catch (Throwable t) {
                line1 = "Spotify Check Error";
                line2 = "Open Spotify";
            } finally {
                // Cleared in finally so a thrown poll does not block later polls.
                pollInProgress = false;
            }
        });
    }

    /**
     * Ignores null or blank keys. Only the snapshot path supplies duration, play state and
     * position; on the window-title path snap is null and only the start time is touched.
     */
    private static void updateTrackClock(String key, MediaSnapshot snap) {
        if (key == null) {
            return;
        }
        String normalized = key.trim().toLowerCase(Locale.ROOT);
        if (normalized.isEmpty()) {
            return;
        }
        // Snapshot duration is taken only when positive; -1 means the field was missing.
        if (snap != null && snap.durationMs > 0L) {
            currentTrackDurationMs = snap.durationMs;
        }
        if (snap != null) {
            spotifyPlaying = snap.playing;
        }
        // For example, playing at position 30000 with now = 1,000,000 gives trackStartMs 970000.
        // Paused at 30000, trackStartMs becomes 30000.
        if (snap != null && snap.positionMs >= 0L) {
            hasRealPlaybackPosition = true;
            reportedPositionMs = Math.max(0L, snap.positionMs);
            lastPositionSyncMs = System.currentTimeMillis();
            if (spotifyPlaying) {
                trackStartMs = System.currentTimeMillis() - snap.positionMs;
            } else {
                trackStartMs = snap.positionMs;
            }
        } else if (snap != null) {
            hasRealPlaybackPosition = false;
        }
        // On a new key with no position, the start time is reset to now, or to 0 if Spotify is
        // closed. On the same key, a missing start of 0 or less is filled in with now.
        if (!normalized.equals(lastTrackKey)) {
            lastTrackKey = normalized;
            if (snap == null || snap.positionMs < 0L) {
                trackStartMs = spotifyOpen ? System.currentTimeMillis() : 0L;
            }
        } else if (trackStartMs <= 0L && (spotifyPlaying || spotifyOpen)) {
            trackStartMs = System.currentTimeMillis();
        }
    }

    /**
     * Blocks the poll thread until PowerShell closes its output. No Spotify session means the
     * script prints nothing, which gives null.
     */
    private static MediaSnapshot readSpotifyMediaSnapshot() {
        try {
            // The script takes the first media session whose app id matches *Spotify*. While
            // playing, it adds the time since the timeline's last update to the position, clamps
            // the position to [0, duration] when the duration is positive, and prints one compact
            // JSON object.
            Process p = new ProcessBuilder(
                "powershell",
                "-NoProfile",
                "-Command",
                "[Console]::OutputEncoding=[Text.Encoding]::UTF8;"
                    + "$null=[Windows.Media.Control.GlobalSystemMediaTransportControlsSessionManager,Windows.Media.Control,ContentType=WindowsRuntime];"
                    + "$mgr=[Windows.Media.Control.GlobalSystemMediaTransportControlsSessionManager]::RequestAsync().AsTask().Result;"
                    + "$s=$mgr.GetSessions()|Where-Object{$_.SourceAppUserModelId -like '*Spotify*'}|Select-Object -First 1;"
                    + "if($s){$m=$s.TryGetMediaPropertiesAsync().AsTask().Result;$t=$s.GetTimelineProperties();$pb=$s.GetPlaybackInfo();"
                    + "$isPlaying=($pb.PlaybackStatus.ToString() -eq 'Playing');"
                    + "$pos=[int64]$t.Position.TotalMilliseconds;$dur=[int64]$t.EndTime.TotalMilliseconds;"
                    + "if($isPlaying -and $t.LastUpdatedTime){$now=[DateTimeOffset]::UtcNow;$delta=[int64](($now - $t.LastUpdatedTime.ToUniversalTime()).TotalMilliseconds);if($delta -gt 0){$pos+=$delta}}"
                    + "if($dur -gt 0){if($pos -lt 0){$pos=0}; if($pos -gt $dur){$pos=$dur}};"
                    + "$obj=[pscustomobject]@{playing=$isPlaying;title=[string]$m.Title;artist=[string]$m.Artist;positionMs=$pos;durationMs=$dur};"
                    + "$obj|ConvertTo-Json -Compress}"
            ).start();

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                StringBuilder sb = new StringBuilder();
                String line;
                // All output lines are joined, so the JSON is parsed as one string.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                String json = sb.toString().trim();
                if (json.isBlank()) {
                    return null;
                }
                JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
                MediaSnapshot snap = new MediaSnapshot();
                // Missing keys become false, "" or -1; a key whose value cannot be converted
                // throws, and the catch turns that into null.
                snap.playing = obj.has("playing") && obj.get("playing").getAsBoolean();
                snap.title = obj.has("title") ? obj.get("title").getAsString() : "";
                snap.artist = obj.has("artist") ? obj.get("artist").getAsString() : "";
                snap.positionMs = obj.has("positionMs") ? obj.get("positionMs").getAsLong() : -1L;
                snap.durationMs = obj.has("durationMs") ? obj.get("durationMs").getAsLong() : -1L;
                return snap;
            }
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Plain holder for one snapshot; -1 for position or duration means not reported, which
     * updateTrackClock checks.
     */
    @Environment(EnvType.CLIENT)
    private static final class MediaSnapshot {
        boolean playing;
        String title;
        String artist;
        long positionMs = -1L;
        long durationMs = -1L;
    }

    /**
     * Floors to whole seconds, clamps negatives to 0 and pads seconds to two digits, so 65000
     * gives "1:05" and 600000 gives "10:00".
     */
    private static String formatMs(long ms) {
        long totalSeconds = Math.max(0L, ms / 1000L);
        long minutes = totalSeconds / 60L;
        long seconds = totalSeconds % 60L;
        return minutes + ":" + (seconds < 10L ? "0" + seconds : Long.toString(seconds));
    }

    /**
     * Returns [artist, track], or null for blank input, no separator, or a blank side.
     */
    private static String[] parseTitle(String title) {
        String cleaned = title == null ? "" : title.trim();
        if (cleaned.isEmpty()) {
            return null;
        }

        // " - " is tried first, with the artist on the left. The limit of 2 keeps later dashes in
        // the track, so "A - B - C" gives ["A", "B - C"].
        String[] dash = cleaned.split(" - ", 2);
        if (dash.length == 2 && !dash[0].isBlank() && !dash[1].isBlank()) {
            return new String[]{dash[0].trim(), dash[1].trim()};
        }

        // For the bullet and middle-dot separators the sides are swapped, so "Song • Artist" gives
        // ["Artist", "Song"].
        String[] bullet = cleaned.split(" \\u2022 ", 2);
        if (bullet.length == 2 && !bullet[0].isBlank() && !bullet[1].isBlank()) {
            return new String[]{bullet[1].trim(), bullet[0].trim()};
        }

        String[] midDot = cleaned.split(" \\u00B7 ", 2);
        if (midDot.length == 2 && !midDot[0].isBlank() && !midDot[1].isBlank()) {
            return new String[]{midDot[1].trim(), midDot[0].trim()};
        }

        return null;
    }

    /**
     * Key is "artist|track", lower-cased. The fetch is skipped when that art is already shown,
     * another fetch is running, or the last one started less than 1 s ago.
     */
    private static void requestAlbumArt(String artist, String track) {
        String key = (artist + "|" + track).toLowerCase(Locale.ROOT).trim();
        if (key.isEmpty() || key.equals(albumArtKey) || albumFetchInProgress) {
            return;
        }
        if ((System.currentTimeMillis() - lastAlbumFetchMs) < 1_000L) {
            return;
        }
        lastAlbumFetchMs = System.currentTimeMillis();
        // The timestamp and busy flag are set before the task is submitted, so the next poll 250
        // ms later cannot start a second fetch.
        albumFetchInProgress = true;

        CompletableFuture.runAsync(() -> {
            try {
                // Query order, stopping at the first hit: artist+track, track+artist, track,
                // artist on Spotify, then the same four on iTunes. The artist-only queries can
                // return another track's art.
                class_2960 id = tryFetchSpotifyArt(artist + " " + track, key);
                if (id == null) {
                    id = tryFetchSpotifyArt(track + " " + artist, key);
                }
                if (id == null) {
                    id = tryFetchSpotifyArt(track, key);
                }
                if (id == null) {
                    id = tryFetchSpotifyArt(artist, key);
                }
                if (id == null) {
                    // iTunes fallback if Spotify could not provide art.
                    id = tryFetchArt(artist + " " + track, key);
                }
                if (id == null) {
                    id = tryFetchArt(track + " " + artist, key);
                }
                if (id == null) {
                    id = tryFetchArt(track, key);
                }
                if (id == null) {
                    id = tryFetchArt(artist, key);
                }

                // albumArtKey moves only on success, so a miss is retried for the same track once
                // the 1 s gap has passed.
                if (id != null) {
                    albumArtTexture = id;
                    albumArtKey = key;
                    artDebug = "OK";
                }
            } catch (Throwable ignored) {
                artDebug = "REQ ERR";
            } finally {
                albumFetchInProgress = false;
            }
        });
    }

    private static void requestAlbumArtByQuery(String query) {
        // The "q|" prefix keeps free-query keys apart from "artist|track" keys.
        String key = ("q|" + query).toLowerCase(Locale.ROOT).trim();
        if (key.isEmpty() || key.equals(albumArtKey) || albumFetchInProgress) {
            return;
        }
        if ((System.currentTimeMillis() - lastAlbumFetchMs) < 1_000L) {
            return;
        }
        lastAlbumFetchMs = System.currentTimeMillis();
        albumFetchInProgress = true;

        CompletableFuture.runAsync(() -> {
            try {
                // Only two attempts for a free query: Spotify search, then iTunes.
                class_2960 id = tryFetchSpotifyArt(query, key);
                if (id == null) {
                    id = tryFetchArt(query, key);
                }
                if (id != null) {
                    albumArtTexture = id;
                    albumArtKey = key;
                    artDebug = "OK";
                }
            } catch (Throwable ignored) {
                artDebug = "REQ ERR";
            } finally {
                albumFetchInProgress = false;
            }
        });
    }

    /**
     * Searches iTunes for one song. Passing true lets the result's trackTimeMillis also update the
     * duration.
     */
    private static class_2960 tryFetchArt(String query, String key) {
        try {
            String term = URLEncoder.encode(query, StandardCharsets.UTF_8);
            return fetchAndRegisterArt(
                new URL("https://itunes.apple.com/search?term=" + term + "&entity=song&limit=1"),
                key,
                true
            );
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Searches Spotify for one track and downloads the first album image. As a side effect it
     * overwrites currentTrackDurationMs with the hit's duration_ms, even when the art step fails
     * later.
     */
    private static class_2960 tryFetchSpotifyArt(String query, String key) {
        try {
            artDebug = "TOKEN";
            String token = getSpotifyWebToken();
            if (token == null || token.isBlank()) {
                return null;
            }

            String encoded = URLEncoder.encode(query, StandardCharsets.UTF_8);
            URL search = new URL("https://api.spotify.com/v1/search?q=" + encoded + "&type=track&limit=1");
            HttpURLConnection conn = (HttpURLConnection) search.openConnection();
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Authorization", "Bearer " + token);
            conn.setConnectTimeout(3_000);
            conn.setReadTimeout(3_000);
            int code = conn.getResponseCode();
            // A non-200 response is recorded as "SEARCH <code>" and gives null, so the caller
            // tries its next query.
            if (code != 200) {
                artDebug = "SEARCH " + code;
                return null;
            }
            artDebug = "SEARCH";

            String body;
            try (InputStream in = conn.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }

            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            if (!root.has("tracks")) {
                return null;
            }
            JsonObject tracks = root.getAsJsonObject("tracks");
            JsonArray items = tracks.getAsJsonArray("items");
            if (items == null || items.isEmpty()) {
                return null;
            }
            JsonObject track = items.get(0).getAsJsonObject();
            if (track.has("duration_ms")) {
                long d = track.get("duration_ms").getAsLong();
                if (d > 0L) {
                    currentTrackDurationMs = d;
                }
            }
            if (!track.has("album")) {
                return null;
            }
            JsonObject album = track.getAsJsonObject("album");
            if (!album.has("images")) {
                return null;
            }
            JsonArray images = album.getAsJsonArray("images");
            if (images == null || images.isEmpty()) {
                return null;
            }

            // Uses the first entry of the album's images array. A missing "url" makes getAsString
            // throw, and the catch returns null.
            String imageUrl = images.get(0).getAsJsonObject().get("url").getAsString();
            if (imageUrl == null || imageUrl.isBlank()) {
                return null;
            }
            artDebug = "IMAGE";
            return fetchAndRegisterImageUrl(imageUrl, key);
        } catch (Throwable ignored) {
            artDebug = "SPOT ERR";
            return null;
        }
    }

    /**
     * The cached token is reused until 15 s before its expiry. For example, with expiry at T, any
     * call after T − 15000 fetches a new one. The method is not synchronized, so parallel callers
     * may each fetch a token, and the last write wins.
     */
    private static String getSpotifyWebToken() {
        long now = System.currentTimeMillis();
        if (spotifyWebToken != null && now < (spotifyWebTokenExpiryMs - 15_000L)) {
            return spotifyWebToken;
        }

        try {
            URL tokenUrl = new URL("https://open.spotify.com/get_access_token?reason=transport&productType=web_player");
            HttpURLConnection conn = (HttpURLConnection) tokenUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.setRequestProperty("Accept", "application/json");
            conn.setConnectTimeout(3_000);
            conn.setReadTimeout(3_000);

            int code = conn.getResponseCode();
            if (code != 200) {
                artDebug = "TOKEN " + code;
                return null;
            }

            String body;
            try (InputStream in = conn.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            if (!root.has("accessToken")) {
                return null;
            }

            String token = root.get("accessToken").getAsString();
            // If the response has no expiry field, the token is assumed valid for 30 minutes from
            // now.
            long expiresMs = root.has("accessTokenExpirationTimestampMs")
                ? root.get("accessTokenExpirationTimestampMs").getAsLong()
                : now + 30 * 60_000L;

            spotifyWebToken = token;
            spotifyWebTokenExpiryMs = expiresMs;
            return token;
        } catch (Throwable ignored) {
            artDebug = "TOKEN ERR";
            return null;
        }
    }

    /**
     * Reads the first iTunes search result. When updateDuration is true, a positive
     * trackTimeMillis replaces the duration. The artworkUrl100 value is normalized before
     * download.
     */
    private static class_2960 fetchAndRegisterArt(URL url, String key, boolean updateDuration) {
        try {

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            connection.setRequestProperty("Accept", "application/json");
            connection.setConnectTimeout(2_500);
            connection.setReadTimeout(2_500);
            if (connection.getResponseCode() != 200) {
                return null;
            }

            String json;
            try (InputStream in = connection.getInputStream()) {
                json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }

            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonArray results = root.getAsJsonArray("results");
            if (results == null || results.isEmpty()) {
                return null;
            }

            JsonObject first = results.get(0).getAsJsonObject();
            if (updateDuration && first.has("trackTimeMillis")) {
                long ms = first.get("trackTimeMillis").getAsLong();
                if (ms > 0L) {
                    currentTrackDurationMs = ms;
                }
            }
            if (!first.has("artworkUrl100")) {
                return null;
            }
            String artUrl = normalizeArtworkUrl(first.get("artworkUrl100").getAsString());

            return fetchAndRegisterImageUrl(artUrl, key);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Downloads the image and decodes it with class_1011.method_4309. If that throws or gives
     * nothing, the image is downloaded again and decoded through ImageIO, because the first stream
     * has already been consumed.
     */
    private static class_2960 fetchAndRegisterImageUrl(String artUrl, String key) {
        try {
            HttpURLConnection artConn = (HttpURLConnection) new URL(artUrl).openConnection();
            artConn.setRequestMethod("GET");
            artConn.setInstanceFollowRedirects(true);
            artConn.setRequestProperty("User-Agent", "Mozilla/5.0");
            artConn.setRequestProperty("Accept", "image/jpeg,image/png;q=0.9,*/*;q=0.8");
            artConn.setRequestProperty("Accept-Encoding", "identity");
            artConn.setConnectTimeout(2_500);
            artConn.setReadTimeout(2_500);
            int code = artConn.getResponseCode();
            if (code != 200) {
                artDebug = "IMG " + code;
                return null;
            }

            class_1011 img = null;
            try (InputStream in = artConn.getInputStream()) {
                try {
                    img = class_1011.method_4309(in);
                } catch (Throwable ignored) {
                }
            }

            if (img == null) {
                HttpURLConnection fallbackConn = (HttpURLConnection) new URL(artUrl).openConnection();
                fallbackConn.setRequestMethod("GET");
                fallbackConn.setInstanceFollowRedirects(true);
                fallbackConn.setRequestProperty("User-Agent", "Mozilla/5.0");
                fallbackConn.setRequestProperty("Accept", "image/jpeg,image/png;q=0.9,*/*;q=0.8");
                fallbackConn.setRequestProperty("Accept-Encoding", "identity");
                fallbackConn.setConnectTimeout(2_500);
                fallbackConn.setReadTimeout(2_500);
                if (fallbackConn.getResponseCode() == 200) {
                    try (InputStream in2 = fallbackConn.getInputStream()) {
                    BufferedImage bi = ImageIO.read(in2);
                    if (bi != null) {
                        // Pixels are copied one by one with red and blue swapped; for example,
                        // 0xFF112233 is stored as 0xFF332211.
                        img = new class_1011(bi.getWidth(), bi.getHeight(), true);
                        for (int y = 0; y < bi.getHeight(); y++) {
                            for (int x = 0; x < bi.getWidth(); x++) {
                                int argb = bi.getRGB(x, y);
                                // Convert ARGB -> ABGR expected by class_1011
                                int a = (argb >>> 24) & 0xFF;
                                int r = (argb >>> 16) & 0xFF;
                                int g = (argb >>> 8) & 0xFF;
                                int b = argb & 0xFF;
                                int abgr = (a << 24) | (b << 16) | (g << 8) | r;
                                img.method_4305(x, y, abgr);
                            }
                        }
                    }
                    }
                }
            }

            if (img == null) {
                artDebug = "IMG NULL";
                return null;
            }

            // The id comes from the key's hash in hex, so the same track always maps to the same
            // id.
            class_2960 id = class_2960.method_60655("platinum_client", "spotiplay_art/" + Integer.toHexString(key.hashCode()));
            class_310 client = class_310.method_1551();
            // Sizes are stored before registration so render can draw the new image at its real
            // size.
            albumArtTextureWidth = Math.max(1, img.method_4307());
            albumArtTextureHeight = Math.max(1, img.method_4323());
            class_1011 finalImg = img;
            // Captured on this pool thread before the caller replaces albumArtTexture with the new
            // id. The release and registration are then handed to client.execute.
            class_2960 previous = albumArtTexture;
            client.execute(() -> {
                // The last track's art is released, as nothing draws it again.
                if (previous != null && !previous.equals(id)) {
                    client.method_1531().method_4615(previous);
                }
                client.method_1531().method_4616(id, new class_1043(() -> "platinum_client:spotiplay", finalImg));
            });
            // The caller, not this method, stores the returned id into albumArtTexture and
            // albumArtKey.
            artDebug = "OK";
            return id;
        } catch (Throwable t) {
            // Anonymous exception classes have an empty simple name, hence "ERR". The text is fit
            // to 10 characters, so a SocketTimeoutException becomes "IMG SOC...".
            String name = t.getClass().getSimpleName();
            if (name == null || name.isBlank()) {
                name = "ERR";
            }
            artDebug = fit("IMG " + name.toUpperCase(Locale.ROOT), 10);
            return null;
        }
    }

    /**
     * Null or blank input is returned unchanged. "100x100" is replaced by "300x300" to ask for a
     * larger image.
     */
    private static String normalizeArtworkUrl(String url) {
        if (url == null || url.isBlank()) {
            return url;
        }
        String out = url.trim().replace("100x100", "300x300");
        if (out.startsWith("http://is")) {
            // Switch iTunes artwork hosts to their HTTPS "-ssl" variant.
            out = out.replaceFirst("^http://is", "https://is");
            out = out.replaceFirst("https://(is\\d+)\\.", "https://$1-ssl.");
        } else if (out.startsWith("http://")) {
            out = "https://" + out.substring("http://".length());
        }
        return out;
    }

    /**
     * Each call starts a new background task with no busy flag. Only a positive result is written,
     * and it overwrites whatever duration another path set.
     */
    private static void resolveTrackDuration(String artist, String trackOrQuery) {
        if (trackOrQuery == null || trackOrQuery.isBlank()) {
            return;
        }
        CompletableFuture.runAsync(() -> {
            try {
                Long ms = null;
                // With an artist, four Spotify queries are tried and then two iTunes queries;
                // without one, only the bare query is tried on each service.
                if (artist != null && !artist.isBlank()) {
                    ms = fetchSpotifyDurationMs(artist + " " + trackOrQuery);
                    if (ms == null) {
                        ms = fetchSpotifyDurationMs(trackOrQuery + " " + artist);
                    }
                    if (ms == null) {
                        ms = fetchSpotifyDurationMs(trackOrQuery);
                    }
                    if (ms == null) {
                        ms = fetchSpotifyDurationMs(artist);
                    }
                } else {
                    ms = fetchSpotifyDurationMs(trackOrQuery);
                }
                if (ms == null) {
                    if (artist != null && !artist.isBlank()) {
                        ms = fetchItunesDurationMs(artist + " " + trackOrQuery);
                        if (ms == null) {
                            ms = fetchItunesDurationMs(trackOrQuery);
                        }
                    } else {
                        ms = fetchItunesDurationMs(trackOrQuery);
                    }
                }
                if (ms != null && ms > 0L) {
                    currentTrackDurationMs = ms;
                }
            } catch (Throwable ignored) {
            }
        });
    }

    /**
     * Same search as tryFetchSpotifyArt, but returns only the first hit's duration_ms. Zero,
     * negative, missing or failed results give null.
     */
    private static Long fetchSpotifyDurationMs(String query) {
        try {
            if (query == null || query.isBlank()) {
                return null;
            }
            String token = getSpotifyWebToken();
            if (token == null || token.isBlank()) {
                return null;
            }

            String encoded = URLEncoder.encode(query, StandardCharsets.UTF_8);
            URL search = new URL("https://api.spotify.com/v1/search?q=" + encoded + "&type=track&limit=1");
            HttpURLConnection conn = (HttpURLConnection) search.openConnection();
            conn.setRequestMethod("GET");
            conn.setInstanceFollowRedirects(true);
            conn.setRequestProperty("User-Agent", "Mozilla/5.0");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestProperty("Authorization", "Bearer " + token);
            conn.setConnectTimeout(3_000);
            conn.setReadTimeout(3_000);
            if (conn.getResponseCode() != 200) {
                return null;
            }

            String body;
            try (InputStream in = conn.getInputStream()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }

            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            JsonObject tracks = root.has("tracks") ? root.getAsJsonObject("tracks") : null;
            if (tracks == null) {
                return null;
            }
            JsonArray items = tracks.getAsJsonArray("items");
            if (items == null || items.isEmpty()) {
                return null;
            }
            JsonObject first = items.get(0).getAsJsonObject();
            if (!first.has("duration_ms")) {
                return null;
            }
            long d = first.get("duration_ms").getAsLong();
            return d > 0L ? d : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Returns the first iTunes result's trackTimeMillis when it is positive; anything else,
     * including errors, gives null.
     */
    private static Long fetchItunesDurationMs(String query) {
        try {
            if (query == null || query.isBlank()) {
                return null;
            }
            String term = URLEncoder.encode(query, StandardCharsets.UTF_8);
            URL url = new URL("https://itunes.apple.com/search?term=" + term + "&entity=song&limit=1");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("User-Agent", "Mozilla/5.0");
            connection.setRequestProperty("Accept", "application/json");
            connection.setConnectTimeout(2_500);
            connection.setReadTimeout(2_500);
            if (connection.getResponseCode() != 200) {
                return null;
            }

            String json;
            try (InputStream in = connection.getInputStream()) {
                json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }

            JsonObject root = JsonParser.parseString(json).getAsJsonObject();
            JsonArray results = root.getAsJsonArray("results");
            if (results == null || results.isEmpty()) {
                return null;
            }
            JsonObject first = results.get(0).getAsJsonObject();
            if (!first.has("trackTimeMillis")) {
                return null;
            }
            long d = first.get("trackTimeMillis").getAsLong();
            return d > 0L ? d : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Takes the main window title of the first Spotify process whose title is not empty. It reads
     * only the first output line and gives null when there is none or the call fails.
     */
    private static String readSpotifyWindowTitle() {
        try {
            Process p = new ProcessBuilder(
                "powershell",
                "-NoProfile",
                "-Command",
                "[Console]::OutputEncoding=[Text.Encoding]::UTF8;$p=Get-Process Spotify -ErrorAction SilentlyContinue | Where-Object {$_.MainWindowTitle -ne ''} | Select-Object -First 1 -ExpandProperty MainWindowTitle; if ($p) { $p }"
            ).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                String line = reader.readLine();
                return line == null ? null : line.trim();
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * For maxLen of 3 or more the result is at most maxLen long. For example, a 15-character
     * string cut to 12 keeps 9 characters plus "...".
     */
    private static String fit(String s, int maxLen) {
        if (s.length() <= maxLen) {
            return s;
        }
        return s.substring(0, Math.max(0, maxLen - 3)) + "...";
    }

    private static void drawUiText(class_332 context, class_310 client, String text, int x, int y, int color) {
        String upper = text.toUpperCase(Locale.ROOT);
        // The shadow keeps the alpha and divides each color channel by 3. For example, 0xFFC7BDD0
        // gives 0xFF423F45, and white gives 0xFF555555.
        int shadow = (color & 0xFF000000) | (((color >> 16) & 0xFF) / 3 << 16) | (((color >> 8) & 0xFF) / 3 << 8) | ((color & 0xFF) / 3);
        class_2561 styled = class_2561.method_43470(upper).method_10862(UI_STYLE);
        // The shadow is drawn right, below and diagonally, and the main color is drawn last so it
        // sits on top of all three.
        context.method_51439(client.field_1772, styled, x + 1, y, shadow, false);
        context.method_51439(client.field_1772, styled, x, y + 1, shadow, false);
        context.method_51439(client.field_1772, styled, x + 1, y + 1, shadow, false);
        context.method_51439(client.field_1772, styled, x, y, color, false);
    }

}
