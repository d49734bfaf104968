/*
 * Finds and highlights features in the loaded client world: full beehives, four kinds of entities,
 * chunks of tall kelp, and deepslate-type blocks whose axis is not vertical. `tick` runs the scans
 * on staggered tick intervals and stores the results in shared concurrent sets. `render` reads
 * those sets every frame and draws translucent boxes and optional tracer lines. The kelp and
 * deepslate scans run as jobs on a two-thread pool, so those sets are written off the client
 * thread while `render` iterates them. New hives and entities are announced once each, in chat
 * with a sound.
 */
package me.norvano.platinum_client.client.feature;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_10799;
import net.minecraft.class_12246;
import net.minecraft.class_12247;
import net.minecraft.class_1297;
import net.minecraft.class_1506;
import net.minecraft.class_1604;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_1921;
import net.minecraft.class_1923;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2741;
import net.minecraft.class_2818;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3986;
import net.minecraft.class_3989;
import net.minecraft.class_4184;
import net.minecraft.class_4481;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_9801;

@Environment(EnvType.CLIENT)
public final class GrowthFinderRenderer {
    /**
     * Scan periods in counted ticks, tested with `tickCounter % period`. Hive and kelp scans both
     * use 20, so they fall on the same ticks.
     */
    private static final int BEE_SCAN_EVERY_TICKS = 20;
    private static final int ENTITY_SCAN_EVERY_TICKS = 10;
    private static final int ROTATED_BG_SCAN_EVERY_TICKS = 2;
    private static final int ROTATED_CHUNKS_PER_BG_TICK = 2;
    /**
     * A chunk scanned for deepslate less than this many milliseconds ago is not resubmitted.
     */
    private static final long ROTATED_RESCAN_COOLDOWN_MS = 2500L;
    /**
     * Vertical bounds shared by the kelp and deepslate scans; the deepslate scan further clamps
     * them to the world's own height range.
     */
    private static final int ROT_MIN_Y = -64;
    private static final int ROT_MAX_Y = 320;

    /**
     * Each `detected*` set is replaced as a whole after each scan, by `clear` then `addAll`. Each
     * `notified*` set only grows, so a key is announced at most once, even if it leaves and comes
     * back.
     */
    private static final java.util.Set<class_2338> detectedBeeHives = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<class_2338> notifiedBeeHives = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<UUID> detectedTraders = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<UUID> detectedLlamas = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<UUID> detectedPillagers = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<UUID> detectedSkeletonHorses = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<UUID> notifiedTraders = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<UUID> notifiedLlamas = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<UUID> notifiedPillagers = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<UUID> notifiedSkeletonHorses = ConcurrentHashMap.newKeySet();

    private static final java.util.Set<class_1923> detectedKelpChunks = ConcurrentHashMap.newKeySet();
    private static final java.util.Set<class_1923> notifiedKelpChunks = ConcurrentHashMap.newKeySet();

    /**
     * Filled by pool threads and pruned by `tick`, so a position stays marked until it falls out
     * of range or the world changes.
     */
    private static final java.util.Set<class_2338> rotatedPositions = ConcurrentHashMap.newKeySet();
    /**
     * `scanningChunks` holds packed chunk keys with a job in flight, so one chunk is never queued
     * twice at once; `lastChunkScanMs` holds the submit time per key for the cooldown.
     */
    private static final java.util.Set<Long> scanningChunks = ConcurrentHashMap.newKeySet();
    private static final ConcurrentHashMap<Long, Long> lastChunkScanMs = new ConcurrentHashMap<>();
    /**
     * Both the kelp and deepslate jobs run on these two worker threads.
     */
    private static ExecutorService scanPool = Executors.newFixedThreadPool(2);

    /**
     * Incremented only after the module check passes, so the scan periods count enabled ticks
     * only.
     */
    private static int tickCounter = 0;
    /**
     * Compared by reference, so any new world object counts as a change.
     */
    private static class_638 lastWorld = null;

    /**
     * Both render layers are built once. `GROWTH_FILL` draws the box vertices that `render` builds
     * itself. `TRACERS` receives line vertices through the frame's consumer provider.
     */
    private static final class_1921 GROWTH_FILL = class_1921.method_75940(
        "platinum_growth_fill",
        class_12247.method_75927(class_10799.field_56837)
            .method_75931(class_12246.field_63980)
            .method_75932(class_12247.class_4750.field_21853)
            .method_75929(8192)
            .method_75938()
    );

    private static final class_1921 TRACERS = class_1921.method_75940(
        "platinum_growth_tracers",
        class_12247.method_75927(class_10799.field_56833)
            .method_75931(class_12246.field_63980)
            .method_75932(class_12247.class_4750.field_21853)
            .method_75929(4096)
            .method_75938()
    );

    private GrowthFinderRenderer() {
    }

    /**
     * Called per client tick. The world-change reset runs before the module check, so stale
     * deepslate marks are dropped even while the module is off.
     */
    public static void tick(class_310 mc) {
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        // Marks from another world or dimension do not belong to this one.
        if (mc.field_1687 != lastWorld) {
            lastWorld = mc.field_1687;
            rotatedPositions.clear();
        }
        // The module is looked up by name each tick; if it is missing or disabled, no scan runs.
        me.norvano.platinum_client.client.module.Module m = Platinum_clientClient.MODULES.named("Growth Finder");
        if (m == null || !m.enabled()) return;

        tickCounter++;

        if (enabled(m.booleanSetting("Bee Hives")) && tickCounter % BEE_SCAN_EVERY_TICKS == 0) {
            scanForBeeHives(mc);
        }

        // Not gated by a single setting, because `scanForEntities` checks each entity kind's own
        // toggle.
        if (tickCounter % ENTITY_SCAN_EVERY_TICKS == 0) {
            scanForEntities(mc, m);
        }

        // Every second counted tick, this submits at most two chunk scans and then prunes far
        // positions, so marks fill in gradually rather than in one pass.
        if (enabled(m.booleanSetting("Rotated Deepslate")) && tickCounter % ROTATED_BG_SCAN_EVERY_TICKS == 0) {
            backgroundScanRotatedDeepslate(mc);
            pruneRotatedByChunkRange(mc);
        }

        if (enabled(m.booleanSetting("Kelp")) && tickCounter % BEE_SCAN_EVERY_TICKS == 0) {
            scanForKelpChunks(mc);
        }
    }

    /**
     * Draws every highlight for one frame. The box vertices are made camera-relative inside
     * `drawBox`, while the tracers rely on the matrix translation set up below. Both routes must
     * subtract the same camera position.
     */
    public static void render(WorldRenderContext event) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null || event.matrices() == null) return;

        me.norvano.platinum_client.client.module.Module m = Platinum_clientClient.MODULES.named("Growth Finder");
        if (m == null || !m.enabled()) return;

        class_4184 cam = mc.field_1773.method_19418();
        class_243 camPos = cam.method_71156();

        boolean tracers = enabled(m.booleanSetting("Tracers"));
        // Settings are truncated to `int`; out-of-range alpha is clamped later by `argb`.
        int alpha = (int) value(m.numberSetting("Alpha"), 140.0);
        int rotatedAlpha = (int) value(m.numberSetting("Rotated Alpha"), 60.0);
        class_4587 matrices = event.matrices();

        class_4597 consumers = event.consumers();
        boolean flushImmediate = false;
        // When the context supplies no consumer provider, this falls back to the immediate
        // provider and must flush `TRACERS` itself at the end.
        if (consumers == null) {
            consumers = mc.method_22940().method_23000();
            flushImmediate = true;
        }

        class_4588 tracerConsumer = tracers ? consumers.method_73477(TRACERS) : null;
        // `drawBox` emits four vertices per face into this builder, so its draw mode and
        // position-plus-color format must match that.
        class_287 fill = class_289.method_1348().method_60827(VertexFormat.class_5596.field_27382, class_290.field_1576);
        // Tracers start a little ahead of the camera, offset by the player's view vector scaled by
        // 0.35. For example, when looking straight along +x, the start is 0.35 blocks in front.
        class_243 tracerStart = camPos.method_1019(mc.field_1724.method_5828(1.0f).method_1021(0.35));

        // The push is paired with the pop after all drawing. The translation by minus the camera
        // lets `drawTracer` pass world coordinates.
        matrices.method_22903();
        matrices.method_22904(-camPos.field_1352, -camPos.field_1351, -camPos.field_1350);

        if (enabled(m.booleanSetting("Bee Hives"))) {
            int c = argb(alpha, 255, 255, 0);
            for (class_2338 pos : detectedBeeHives) {
                // A box covering exactly the one block at `pos`.
                class_238 b = new class_238(pos);
                drawBox(fill, b, camPos, c);
                if (tracers && tracerConsumer != null) {
                    drawTracer(matrices, tracerConsumer, tracerStart, b.method_1005(), argb(255, 255, 255, 0));
                }
            }
        }

        if (enabled(m.booleanSetting("Rotated Deepslate"))) {
            int c = argb(rotatedAlpha, 255, 0, 255);
            for (class_2338 pos : rotatedPositions) {
                class_238 b = new class_238(pos);
                drawBox(fill, b, camPos, c);
                // Deepslate tracers follow the `RotatedTracer` toggle. They still need
                // `tracerConsumer`, which only exists when `Tracers` is on.
                if (enabled(m.booleanSetting("RotatedTracer")) && tracerConsumer != null) {
                    drawTracer(matrices, tracerConsumer, tracerStart, b.method_1005(), argb(255, 255, 0, 255));
                }
            }
        }

        renderEntities(mc, m, fill, tracerConsumer, matrices, camPos, tracerStart, 1.0f, alpha);

        if (enabled(m.booleanSetting("Kelp"))) {
            // Kelp uses a fixed blue at alpha 120 and ignores the `Alpha` setting. Each chunk in
            // view distance gets a thin slab from y 45 to 45.5 across its 16 by 16 columns. Chunks
            // still in the set but beyond view distance are skipped here.
            int c = argb(120, 0, 0, 255);
            int vd = getViewDistanceChunks(mc);
            class_1923 pc = new class_1923(mc.field_1724.method_24515());
            for (class_1923 cp : detectedKelpChunks) {
                if (Math.abs(cp.field_9181 - pc.field_9181) > vd || Math.abs(cp.field_9180 - pc.field_9180) > vd) continue;
                class_238 b = new class_238(cp.method_8326(), 45.0, cp.method_8328(), cp.method_8326() + 16.0, 45.5, cp.method_8328() + 16.0);
                drawBox(fill, b, camPos, c);
            }
        }

        matrices.method_22909();

        // Building yields `null` when no vertex was added, for example when every toggle is off.
        // The built buffer is closed after drawing.
        class_9801 built = fill.method_60794();
        if (built != null) {
            GROWTH_FILL.method_60895(built);
            built.close();
        }

        // This flush happens only on the fallback path; a provider from the context is flushed by
        // its owner.
        if (flushImmediate && consumers instanceof class_4597.class_4598 immediate) {
            immediate.method_22994(TRACERS);
        }
    }

    /**
     * Each entity kind gets its own color and a fixed box size; traders and llamas share the same
     * blue.
     */
    private static void renderEntities(
        class_310 mc,
        me.norvano.platinum_client.client.module.Module m,
        class_287 fill,
        class_4588 tracer,
        class_4587 matrices,
        class_243 camPos,
        class_243 tracerStart,
        float td,
        int alpha
    ) {
        renderEntitySet(mc, m, detectedTraders, tracer, fill, matrices, camPos, tracerStart, td, alpha,
            "Wandering ESP", 0, 150, 255, 0.3f, 2.0f);
        renderEntitySet(mc, m, detectedLlamas, tracer, fill, matrices, camPos, tracerStart, td, alpha,
            "Llama ESP", 0, 150, 255, 0.4f, 1.8f);
        renderEntitySet(mc, m, detectedPillagers, tracer, fill, matrices, camPos, tracerStart, td, alpha,
            "Pillager ESP", 255, 0, 0, 0.3f, 2.0f);
        renderEntitySet(mc, m, detectedSkeletonHorses, tracer, fill, matrices, camPos, tracerStart, td, alpha,
            "Skeleton Horse ESP", 200, 200, 200, 0.4f, 1.8f);
    }

    /**
     * Draws one kind's boxes. Each UUID is resolved by a full pass over the world's entities, so
     * cost grows with set size times entity count. Ids whose entity is gone since the last scan
     * are skipped. The box comes from the entity's feet position, not its own bounds. For example,
     * a llama at (10, 64, 10) gets x and z from 9.6 to 10.4 and y from 64 to 65.8.
     */
    private static void renderEntitySet(
        class_310 mc,
        me.norvano.platinum_client.client.module.Module m,
        java.util.Set<UUID> set,
        class_4588 tracer,
        class_287 fill,
        class_4587 matrices,
        class_243 camPos,
        class_243 tracerStart,
        float td,
        int alpha,
        String settingName,
        int r,
        int g,
        int b,
        float halfWidth,
        float height
    ) {
        if (!enabled(m.booleanSetting(settingName)) || set.isEmpty()) return;
        int c = argb(alpha, r, g, b);
        int tc = argb(255, r, g, b);

        for (UUID uuid : set) {
            class_1297 e = findEntityByUuid(mc, uuid);
            if (e == null) continue;

            double x = e.method_23317();
            double y = e.method_23318();
            double z = e.method_23321();

            class_238 bBox = new class_238(
                x - halfWidth, y, z - halfWidth,
                x + halfWidth, y + height, z + halfWidth
            );
            drawBox(fill, bBox, camPos, c);

            // The `Tracers` toggle is read again here; `tracer` is also `null` when it is off.
            if (enabled(m.booleanSetting("Tracers")) && tracer != null) {
                drawTracer(matrices, tracer, tracerStart, bBox.method_1005(), tc);
            }
        }
    }

    // A hive counts as full when its honey level state is 5.
    private static void scanForBeeHives(class_310 mc) {
        // Collects matches into a local set and swaps them into `detectedBeeHives` at the end, so
        // hives no longer found disappear. Only the positions listed by `method_12021` for each
        // chunk are checked, and only two block kinds are accepted.
        java.util.Set<class_2338> current = new HashSet<>();
        int vd = getViewDistanceChunks(mc);
        class_1923 pc = new class_1923(mc.field_1724.method_24515());

        for (class_2818 chunk : getLoadedChunks(mc)) {
            class_1923 cp = chunk.method_12004();
            if (Math.abs(cp.field_9181 - pc.field_9181) > vd || Math.abs(cp.field_9180 - pc.field_9180) > vd) continue;

            for (class_2338 pos : chunk.method_12021()) {
                class_2680 s = mc.field_1687.method_8320(pos);
                class_2248 b = s.method_26204();
                if (b != class_2246.field_20421 && b != class_2246.field_20422) continue;

                // A state lacking the honey property, or any other failure, just skips that
                // position.
                try {
                    if (s.method_11654(class_4481.field_20420) == 5) {
                        // An immutable copy is stored, so the set keys cannot change after
                        // insertion.
                        class_2338 p = pos.method_10062();
                        current.add(p);
                        if (notifiedBeeHives.add(p)) {
                            // The chat message and sound are queued to the client thread rather
                            // than run inline, and play at most once per hive position.
                            mc.execute(() -> {
                                mc.field_1705.method_1743().method_1812(class_2561.method_43470("[GrowthFinder] Found full beehive"));
                                if (mc.field_1724 != null) {
                                    mc.field_1724.method_5783(class_3417.field_14627, 0.7f, 0.8f);
                                }
                            });
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
        }

        detectedBeeHives.clear();
        detectedBeeHives.addAll(current);
    }

    /**
     * Walks all world entities once. An entity can land in several sets if it matches several
     * kinds. When a kind's toggle is off, its set becomes empty at this scan, while its notified
     * ids are kept.
     */
    private static void scanForEntities(class_310 mc, me.norvano.platinum_client.client.module.Module m) {
        java.util.Set<UUID> traders = new HashSet<>();
        java.util.Set<UUID> llamas = new HashSet<>();
        java.util.Set<UUID> pillagers = new HashSet<>();
        java.util.Set<UUID> skeletonHorses = new HashSet<>();

        for (class_1297 e : mc.field_1687.method_18112()) {
            if (e == null) continue;
            UUID id = e.method_5667();

            if (enabled(m.booleanSetting("Wandering ESP")) && e instanceof class_3989) {
                traders.add(id);
                notifyOnce(mc, notifiedTraders, id, "Found wandering trader!", class_1802.field_8687);
            }
            if (enabled(m.booleanSetting("Llama ESP")) && e instanceof class_3986) {
                llamas.add(id);
                notifyOnce(mc, notifiedLlamas, id, "Found trader llama!", class_1802.field_8687);
            }
            if (enabled(m.booleanSetting("Pillager ESP")) && e instanceof class_1604) {
                pillagers.add(id);
                notifyOnce(mc, notifiedPillagers, id, "Found pillager!", class_1802.field_8399);
            }
            if (enabled(m.booleanSetting("Skeleton Horse ESP")) && e instanceof class_1506) {
                skeletonHorses.add(id);
                notifyOnce(mc, notifiedSkeletonHorses, id, "Found skeleton horse!", class_1802.field_8398);
            }
        }

        detectedTraders.clear();
        detectedTraders.addAll(traders);
        detectedLlamas.clear();
        detectedLlamas.addAll(llamas);
        detectedPillagers.clear();
        detectedPillagers.addAll(pillagers);
        detectedSkeletonHorses.clear();
        detectedSkeletonHorses.addAll(skeletonHorses);
    }

    private static void notifyOnce(class_310 mc, java.util.Set<UUID> notified, UUID id, String msg, class_1792 icon) {
        // `add` returns `false` when the id was already announced, which suppresses a repeat.
        if (!notified.add(id)) return;
        mc.execute(() -> {
            mc.field_1705.method_1743().method_1812(class_2561.method_43470("[GrowthFinder] " + msg));
            if (mc.field_1724 != null) {
                mc.field_1724.method_5783(class_3417.field_14627, 0.7f, 0.8f);
            }
        });
    }

    /**
     * Submits one pool job that re-checks every loaded chunk in range, adding or removing it from
     * `detectedKelpChunks`. Chunks that move out of range are not visited, so they keep their last
     * state. An exception ends the pass early, keeping updates made before it.
     */
    private static void scanForKelpChunks(class_310 mc) {
        if (scanPool == null || scanPool.isShutdown()) return;
        scanPool.submit(() -> {
            try {
                for (class_2818 chunk : getLoadedChunks(mc)) {
                    class_1923 cp = chunk.method_12004();
                    if (checkKelp(mc, chunk)) {
                        detectedKelpChunks.add(cp);
                        notifiedKelpChunks.add(cp);
                    } else {
                        detectedKelpChunks.remove(cp);
                    }
                }
            } catch (Exception ignored) {
            }
        });
    }

    /**
     * Counts kelp columns in the chunk, each counted once from its lowest block. A column is full
     * when the block above its top is air. The chunk qualifies with at least 7 columns and at most
     * one not full. For example, 8 columns with 7 full gives `true`, 6 full columns gives `false`,
     * and 9 columns with 7 full gives `false`.
     */
    private static boolean checkKelp(class_310 mc, class_2818 chunk) {
        class_1923 cp = chunk.method_12004();
        int startX = cp.method_8326();
        int startZ = cp.method_8328();

        int plants = 0;
        int full = 0;
        java.util.Set<class_2338> processed = new HashSet<>();

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = ROT_MIN_Y; y < ROT_MAX_Y; y++) {
                    class_2338 pos = new class_2338(startX + x, y, startZ + z);
                    class_2680 s = chunk.method_8320(pos);

                    if (s.method_26204() != class_2246.field_9993 && s.method_26204() != class_2246.field_10463) continue;
                    if (processed.contains(pos)) continue;

                    // Walks down while the block below is still one of the two kinds, so any block
                    // of a column resolves to the same base.
                    class_2338 base = pos;
                    while (chunk.method_8320(base.method_10074()).method_26204() == class_2246.field_9993
                        || chunk.method_8320(base.method_10074()).method_26204() == class_2246.field_10463) {
                        base = base.method_10074();
                    }

                    // `processed` holds bases, so a column reached twice is counted once.
                    if (!processed.add(base)) continue;
                    class_2338 it = base;
                    // Climbs while the stack continues, capped at `ROT_MAX_Y`. The loop ends one
                    // block above the column's top.
                    while (it.method_10264() <= ROT_MAX_Y
                        && (chunk.method_8320(it).method_26204() == class_2246.field_9993
                        || chunk.method_8320(it).method_26204() == class_2246.field_10463)) {
                        it = it.method_10084();
                    }

                    class_2338 top = it.method_10074();
                    // Only air counts as reaching the surface; any other block above the top, such
                    // as water, leaves the column not full.
                    boolean reachedSurface = chunk.method_8320(top.method_10084()).method_26215();

                    plants++;
                    if (reachedSurface) full++;
                    // Jumps `y` to the top, so the loop's increment resumes just above the column
                    // instead of revisiting its blocks.
                    y = top.method_10264();
                }
            }
        }

        if (plants < 7) return false;
        return plants - full <= 1;
    }

    /**
     * Submits at most `ROTATED_CHUNKS_PER_BG_TICK` chunks per call and skips chunks within the
     * cooldown. Chunks come from a `HashSet`, so which ones go first is unspecified. The cooldown
     * then moves later calls on to other chunks. The timestamp is recorded even if
     * `scanChunkAsync` drops the chunk because a job is already in flight.
     */
    private static void backgroundScanRotatedDeepslate(class_310 mc) {
        if (scanPool == null || scanPool.isShutdown()) return;
        int vd = getViewDistanceChunks(mc);
        class_1923 pc = new class_1923(mc.field_1724.method_24515());
        long now = System.currentTimeMillis();
        int submitted = 0;

        for (class_2818 chunk : getLoadedChunks(mc)) {
            if (submitted >= ROTATED_CHUNKS_PER_BG_TICK) break;
            class_1923 cp = chunk.method_12004();
            if (Math.abs(cp.field_9181 - pc.field_9181) > vd || Math.abs(cp.field_9180 - pc.field_9180) > vd) continue;
            long key = cp.method_8324();
            long last = lastChunkScanMs.getOrDefault(key, 0L);
            // A stored 0 means never scanned, so the cooldown does not apply.
            if (last != 0L && now - last < ROTATED_RESCAN_COOLDOWN_MS) continue;
            scanChunkAsync(mc, chunk);
            lastChunkScanMs.put(key, now);
            submitted++;
        }
    }

    private static void scanChunkAsync(class_310 mc, class_2818 chunk) {
        if (chunk == null || scanPool == null || scanPool.isShutdown()) return;
        long key = chunk.method_12004().method_8324();
        // Adding the key claims the chunk; a second caller sees `false` and returns.
        if (!scanningChunks.add(key)) return;

        scanPool.submit(() -> {
            try {
                scanChunkForRotatedDeepslate(mc, chunk);
            } finally {
                // Released in `finally`, so a failed scan does not block the chunk forever.
                scanningChunks.remove(key);
            }
        });
    }

    /**
     * Reads every block in the chunk's 16 by 16 columns, from `yMin` to `yMax` inclusive, on a
     * pool thread. It only adds matches and never removes them, so removal relies on pruning or a
     * world change.
     */
    private static void scanChunkForRotatedDeepslate(class_310 mc, class_2818 chunk) {
        class_1923 cp = chunk.method_12004();
        int sx = cp.method_8326();
        int sz = cp.method_8328();
        int yMin = Math.max(ROT_MIN_Y, mc.field_1687.method_31607());
        int yMax = Math.min(ROT_MAX_Y, mc.field_1687.method_31600());

        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = yMin; y <= yMax; y++) {
                    class_2338 pos = new class_2338(sx + x, y, sz + z);
                    class_2680 state = chunk.method_8320(pos);
                    if (isRotatedDeepslate(state)) {
                        rotatedPositions.add(pos.method_10062());
                    }
                }
            }
        }
    }

    /**
     * Drops marks whose chunk is more than view distance plus one chunk away on either axis, one
     * chunk beyond the scan range. For example, with a view distance of 8 and the player in chunk
     * (0, 0), marks in chunk 9 stay and marks in chunk 10 go. The concurrent set's iterator
     * tolerates additions from worker threads during the walk.
     */
    private static void pruneRotatedByChunkRange(class_310 mc) {
        int vd = getViewDistanceChunks(mc) + 1;
        class_1923 pc = new class_1923(mc.field_1724.method_24515());
        Iterator<class_2338> it = rotatedPositions.iterator();
        while (it.hasNext()) {
            class_2338 pos = it.next();
            class_1923 cp = new class_1923(pos);
            if (Math.abs(cp.field_9181 - pc.field_9181) > vd || Math.abs(cp.field_9180 - pc.field_9180) > vd) {
                it.remove();
            }
        }
    }

    /**
     * Matches only three block kinds. When the state has the axis property `field_12496`, it
     * matches unless the value is `field_11052`. Otherwise it matches only if the state has
     * property `field_12529`.
     */
    private static boolean isRotatedDeepslate(class_2680 state) {
        if (state == null || state.method_26215()) return false;
        boolean isType = state.method_27852(class_2246.field_28888)
            || state.method_27852(class_2246.field_28900)
            || state.method_27852(class_2246.field_28896);
        if (!isType) return false;
        if (state.method_28498(class_2741.field_12496)) {
            return state.method_11654(class_2741.field_12496) != class_2350.class_2351.field_11052;
        }
        return state.method_28498(class_2741.field_12529);
    }

    /**
     * Uses the client's view distance option, raised to at least 2 (a setting of 1 becomes 2). Any
     * failure reading it yields 8.
     */
    private static int getViewDistanceChunks(class_310 mc) {
        try {
            return Math.max(2, mc.field_1690.method_42503().method_41753());
        } catch (Throwable ignored) {
            return 8;
        }
    }

    /**
     * A linear search over all world entities on every call; it returns `null` when the id is
     * absent or the iteration throws.
     */
    private static class_1297 findEntityByUuid(class_310 mc, UUID uuid) {
        try {
            for (class_1297 e : mc.field_1687.method_18112()) {
                if (e == null) continue;
                if (e.method_5667().equals(uuid)) {
                    return e;
                }
            }
            return null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Checks the square of chunk coordinates within view distance of the player's chunk. With a
     * view distance of 8, that is 17 × 17 = 289 candidates, and only those the world reports as
     * loaded are kept. The pool jobs also call this.
     */
    private static Iterable<class_2818> getLoadedChunks(class_310 mc) {
        java.util.Set<class_2818> out = new HashSet<>();
        int vd = getViewDistanceChunks(mc);
        class_1923 pc = new class_1923(mc.field_1724.method_24515());
        for (int cx = pc.field_9181 - vd; cx <= pc.field_9181 + vd; cx++) {
            for (int cz = pc.field_9180 - vd; cz <= pc.field_9180 + vd; cz++) {
                if (!mc.field_1687.method_8393(cx, cz)) continue;
                class_2818 c = mc.field_1687.method_8497(cx, cz);
                if (c != null) out.add(c);
            }
        }
        return out;
    }

    /**
     * Unpacks the ARGB color and subtracts the camera in double precision before narrowing to
     * `float`, so vertex values stay small near the viewer. It emits six faces of four vertices
     * each, 24 in all, in the order the quad mode expects.
     */
    private static void drawBox(class_287 builder, class_238 box, class_243 cam, int color) {
        int a = (color >>> 24) & 0xFF;
        int r = (color >>> 16) & 0xFF;
        int g = (color >>> 8) & 0xFF;
        int b = color & 0xFF;

        float x0 = (float) (box.field_1323 - cam.field_1352);
        float y0 = (float) (box.field_1322 - cam.field_1351);
        float z0 = (float) (box.field_1321 - cam.field_1350);
        float x1 = (float) (box.field_1320 - cam.field_1352);
        float y1 = (float) (box.field_1325 - cam.field_1351);
        float z1 = (float) (box.field_1324 - cam.field_1350);

        // bottom
        builder.method_22912(x0, y0, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y0, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y0, z1).method_1336(r, g, b, a);
        builder.method_22912(x0, y0, z1).method_1336(r, g, b, a);

        // top
        builder.method_22912(x0, y1, z0).method_1336(r, g, b, a);
        builder.method_22912(x0, y1, z1).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z1).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z0).method_1336(r, g, b, a);

        // north
        builder.method_22912(x0, y0, z0).method_1336(r, g, b, a);
        builder.method_22912(x0, y1, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y0, z0).method_1336(r, g, b, a);

        // south
        builder.method_22912(x0, y0, z1).method_1336(r, g, b, a);
        builder.method_22912(x1, y0, z1).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z1).method_1336(r, g, b, a);
        builder.method_22912(x0, y1, z1).method_1336(r, g, b, a);

        // west
        builder.method_22912(x0, y0, z0).method_1336(r, g, b, a);
        builder.method_22912(x0, y0, z1).method_1336(r, g, b, a);
        builder.method_22912(x0, y1, z1).method_1336(r, g, b, a);
        builder.method_22912(x0, y1, z0).method_1336(r, g, b, a);

        // east
        builder.method_22912(x1, y0, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z1).method_1336(r, g, b, a);
        builder.method_22912(x1, y0, z1).method_1336(r, g, b, a);
    }

    /**
     * Emits one line segment from `from` to `to` in world coordinates; the pose, which `render`
     * translated by minus the camera, makes them camera-relative. Both ends use the normalized
     * direction as the normal. A zero-length segment returns before dividing by zero. Each vertex
     * passes 2.0 to `method_75298`.
     */
    private static void drawTracer(class_4587 matrices, class_4588 consumer, class_243 from, class_243 to, int color) {
        int a = (color >>> 24) & 0xFF;
        int r = (color >>> 16) & 0xFF;
        int g = (color >>> 8) & 0xFF;
        int b = color & 0xFF;

        class_4587.class_4665 pose = matrices.method_23760();
        float nx = (float) (to.field_1352 - from.field_1352);
        float ny = (float) (to.field_1351 - from.field_1351);
        float nz = (float) (to.field_1350 - from.field_1350);
        float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
        if (len == 0.0f) return;
        nx /= len;
        ny /= len;
        nz /= len;

        consumer.method_56824(pose, (float) from.field_1352, (float) from.field_1351, (float) from.field_1350)
            .method_1336(r, g, b, a)
            .method_60831(pose, nx, ny, nz)
            .method_75298(2.0f);
        consumer.method_56824(pose, (float) to.field_1352, (float) to.field_1351, (float) to.field_1350)
            .method_1336(r, g, b, a)
            .method_60831(pose, nx, ny, nz)
            .method_75298(2.0f);
    }

    /**
     * Only alpha is clamped; `r`, `g` and `b` are shifted in as given and must already be within
     * 0–255. For example, `argb(140, 255, 255, 0)` gives `0x8CFFFF00`, and an alpha of 300 becomes
     * 255.
     */
    private static int argb(int a, int r, int g, int b) {
        return (Math.max(0, Math.min(255, a)) << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * A missing setting reads as off.
     */
    private static boolean enabled(BooleanSetting s) {
        return s != null && s.value().booleanValue();
    }

    /**
     * A missing setting yields `fallback`; for example, `Alpha` falls back to 140.
     */
    private static double value(NumberSetting s, double fallback) {
        return s == null ? fallback : s.value().doubleValue();
    }
}
