package me.norvano.platinum_client.client.feature;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_10799;
import net.minecraft.class_12246;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2818;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_7833;
import net.minecraft.class_9801;

@Environment(EnvType.CLIENT)
public final class ActivityDebugRenderer {
    private static final class_1921 DEBUG_FILL = class_1921.method_75940("platinum_activity_debug_fill", class_12247.method_75927(class_10799.field_56837).method_75931(class_12246.field_63980).method_75932(class_12247.class_4750.field_21853).method_75929(8192).method_75938());

    private static final Map<class_1923, Activity> ACTIVITY = new ConcurrentHashMap<>();
    private static final Map<class_1923, Long> FLAGGED = new ConcurrentHashMap<>();
    private static final Set<class_1923> CURRENTLY_LOADED = ConcurrentHashMap.newKeySet();
    private static long lastTransitionPollMs = 0L;

    private ActivityDebugRenderer() {
    }

    public static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null || context.matrices() == null) {
            return;
        }

        Module module = Platinum_clientClient.MODULES.named("Activity Debug");
        if (module == null || !module.enabled()) {
            ACTIVITY.clear();
            FLAGGED.clear();
            CURRENTLY_LOADED.clear();
            return;
        }

        updateChunkTransitions(client, value(module.numberSetting("Scan Radius"), 8.0));
        purgeExpiredFlags(value(module.numberSetting("Fade After (min)"), 2.0));

        long windowMs = (long) (value(module.numberSetting("Window (sec)"), 2.0) * 1000.0);
        int minCycles = (int) Math.round(value(module.numberSetting("Min Cycles"), 2.0));
        int purpleAt = (int) Math.round(value(module.numberSetting("Purple At (x+)"), 10.0));
        int minUnloads = (int) Math.round(value(module.numberSetting("Min Unloads"), 1.0));
        int grayAlpha = (int) Math.round(value(module.numberSetting("Gray Alpha"), 35.0));
        boolean showGray = enabled(module.booleanSetting("Show Gray Chunks"));
        boolean showCoords = enabled(module.booleanSetting("Show Coords"));
        int radius = (int) Math.round(value(module.numberSetting("Scan Radius"), 8.0));

        Set<class_1923> renderSet = new HashSet<>(FLAGGED.keySet());
        if (showGray) {
            renderSet.addAll(CURRENTLY_LOADED);
        }

        class_4587 matrices = context.matrices();
        class_243 cameraPos = client.field_1773.method_19418().method_71156();
        class_287 fillBuilder = class_289.method_1348().method_60827(VertexFormat.class_5596.field_27382, class_290.field_1576);
        class_327 textRenderer = client.field_1772;

        int playerChunkX = client.field_1724.method_31476().field_9181;
        int playerChunkZ = client.field_1724.method_31476().field_9180;

        matrices.method_22903();
        matrices.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);

        for (class_1923 chunkPos : renderSet) {
            if (Math.abs(chunkPos.field_9181 - playerChunkX) > radius || Math.abs(chunkPos.field_9180 - playerChunkZ) > radius) {
                continue;
            }

            Activity activity = ACTIVITY.computeIfAbsent(chunkPos, ignored -> new Activity());
            int loads = activity.countLoads(windowMs);
            int unloads = activity.countUnloads(windowMs);
            int cycles = Math.min(loads, unloads);
            boolean suspicious = cycles >= minCycles && unloads >= minUnloads;

            int color;
            // A chunk flagged earlier stays drawn as flagged until its flag fades.
            if (!suspicious && !FLAGGED.containsKey(chunkPos)) {
                if (!showGray) {
                    continue;
                }
                color = argb(grayAlpha, 120, 120, 120);
            } else {
                int total = loads + unloads;
                int alpha = Math.min(200, 80 + total * 12);
                if (total >= purpleAt) {
                    color = argb(alpha, 160, 0, 255);
                } else {
                    int blue = Math.max(0, 150 - total * 15);
                    color = argb(alpha, 255, 0, blue);
                }
                if (suspicious) {
                    FLAGGED.put(chunkPos, System.currentTimeMillis());
                }
            }

            class_238 box = new class_238(chunkPos.method_8326(), 60.0, chunkPos.method_8328(), chunkPos.method_8326() + 16.0, 60.5, chunkPos.method_8328() + 16.0);
            drawFilledBox(fillBuilder, box, cameraPos, color);

            if (showCoords && suspicious) {
                drawLabel(matrices, textRenderer, chunkPos, loads + unloads);
            }
        }

        matrices.method_22909();

        class_9801 fillBuffer = fillBuilder.method_60794();
        if (fillBuffer != null) {
            DEBUG_FILL.method_60895(fillBuffer);
            fillBuffer.close();
        }
    }

    public static void renderFallback(class_4184 camera) {
    }

    public static void onBlockUpdate(class_2338 pos, class_2680 state) {
    }

    private static void updateChunkTransitions(class_310 client, double scanRadiusSetting) {
        long now = System.currentTimeMillis();
        if (now - lastTransitionPollMs < 250L) {
            return;
        }
        lastTransitionPollMs = now;

        int radius = (int) Math.round(scanRadiusSetting);
        int playerChunkX = client.field_1724.method_31476().field_9181;
        int playerChunkZ = client.field_1724.method_31476().field_9180;

        Set<class_1923> newLoaded = new HashSet<>();
        for (int cx = playerChunkX - radius; cx <= playerChunkX + radius; cx++) {
            for (int cz = playerChunkZ - radius; cz <= playerChunkZ + radius; cz++) {
                if (client.field_1687.method_8393(cx, cz)) {
                    class_2818 chunk = client.field_1687.method_8497(cx, cz);
                    if (chunk != null) {
                        newLoaded.add(new class_1923(cx, cz));
                    }
                }
            }
        }

        for (class_1923 pos : newLoaded) {
            if (CURRENTLY_LOADED.add(pos)) {
                ACTIVITY.computeIfAbsent(pos, ignored -> new Activity()).recordLoad();
                checkAndFlag(pos);
            }
        }

        Set<class_1923> removed = new HashSet<>(CURRENTLY_LOADED);
        removed.removeAll(newLoaded);
        for (class_1923 pos : removed) {
            // A chunk that only left the scan square is still loaded, so no unload happened.
            if (client.field_1687.method_8393(pos.field_9181, pos.field_9180)) {
                continue;
            }
            CURRENTLY_LOADED.remove(pos);
            ACTIVITY.computeIfAbsent(pos, ignored -> new Activity()).recordUnload();
            checkAndFlag(pos);
        }
    }

    private static void checkAndFlag(class_1923 pos) {
        Module module = Platinum_clientClient.MODULES.named("Activity Debug");
        if (module == null) {
            return;
        }
        Activity activity = ACTIVITY.get(pos);
        if (activity == null) {
            return;
        }

        long windowMs = (long) (value(module.numberSetting("Window (sec)"), 2.0) * 1000.0);
        int minCycles = (int) Math.round(value(module.numberSetting("Min Cycles"), 2.0));
        int minUnloads = (int) Math.round(value(module.numberSetting("Min Unloads"), 1.0));
        int loads = activity.countLoads(windowMs);
        int unloads = activity.countUnloads(windowMs);
        int cycles = Math.min(loads, unloads);

        if (cycles >= minCycles && unloads >= minUnloads) {
            FLAGGED.put(pos, System.currentTimeMillis());
        }
    }

    private static void purgeExpiredFlags(double fadeMinutes) {
        long maxAgeMs = (long) (fadeMinutes * 60_000.0);
        long now = System.currentTimeMillis();
        FLAGGED.entrySet().removeIf(e -> now - e.getValue() > maxAgeMs);
    }

    private static void drawLabel(class_4587 matrices, class_327 textRenderer, class_1923 chunkPos, int total) {
        class_310 client = class_310.method_1551();
        String text = total + " [" + chunkPos.field_9181 + "," + chunkPos.field_9180 + "]";

        matrices.method_22903();
        matrices.method_22904(chunkPos.method_8326() + 8.0, 61.0, chunkPos.method_8328() + 8.0);
        matrices.method_22907(class_7833.field_40716.rotationDegrees(-client.field_1773.method_19418().method_19330()));
        matrices.method_22907(class_7833.field_40714.rotationDegrees(client.field_1773.method_19418().method_19329()));

        float scale = 0.05F;
        matrices.method_22905(-scale, -scale, scale);
        textRenderer.method_27521(text, -textRenderer.method_1727(text) / 2.0F, 0, 0xFFFF6600, true, matrices.method_23760().method_23761(),
                client.method_22940().method_23000(), class_327.class_6415.field_33994, 0, 0xf000f0);
        client.method_22940().method_23000().method_22993();
        matrices.method_22909();
    }

    private static void drawFilledBox(class_287 builder, class_238 box, class_243 cameraPos, int color) {
        int a = (color >>> 24) & 0xFF;
        int r = (color >>> 16) & 0xFF;
        int g = (color >>> 8) & 0xFF;
        int b = color & 0xFF;

        float x0 = (float) (box.field_1323 - cameraPos.field_1352);
        float y0 = (float) (box.field_1322 - cameraPos.field_1351);
        float z0 = (float) (box.field_1321 - cameraPos.field_1350);
        float x1 = (float) (box.field_1320 - cameraPos.field_1352);
        float y1 = (float) (box.field_1325 - cameraPos.field_1351);
        float z1 = (float) (box.field_1324 - cameraPos.field_1350);

        builder.method_22912(x0, y0, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y0, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y0, z1).method_1336(r, g, b, a);
        builder.method_22912(x0, y0, z1).method_1336(r, g, b, a);

        builder.method_22912(x0, y1, z0).method_1336(r, g, b, a);
        builder.method_22912(x0, y1, z1).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z1).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z0).method_1336(r, g, b, a);

        builder.method_22912(x0, y0, z0).method_1336(r, g, b, a);
        builder.method_22912(x0, y1, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y0, z0).method_1336(r, g, b, a);

        builder.method_22912(x0, y0, z1).method_1336(r, g, b, a);
        builder.method_22912(x1, y0, z1).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z1).method_1336(r, g, b, a);
        builder.method_22912(x0, y1, z1).method_1336(r, g, b, a);

        builder.method_22912(x0, y0, z0).method_1336(r, g, b, a);
        builder.method_22912(x0, y0, z1).method_1336(r, g, b, a);
        builder.method_22912(x0, y1, z1).method_1336(r, g, b, a);
        builder.method_22912(x0, y1, z0).method_1336(r, g, b, a);

        builder.method_22912(x1, y0, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z0).method_1336(r, g, b, a);
        builder.method_22912(x1, y1, z1).method_1336(r, g, b, a);
        builder.method_22912(x1, y0, z1).method_1336(r, g, b, a);
    }

    private static boolean enabled(BooleanSetting setting) {
        return setting != null && setting.value();
    }

    private static double value(NumberSetting setting, double fallback) {
        return setting == null ? fallback : setting.value().doubleValue();
    }

    private static int argb(int alpha, int red, int green, int blue) {
        int a = Math.max(0, Math.min(255, alpha));
        return (a << 24) | (red << 16) | (green << 8) | blue;
    }

    @Environment(EnvType.CLIENT)
    private static final class Activity {
        private final ArrayDeque<Long> loads = new ArrayDeque<>();
        private final ArrayDeque<Long> unloads = new ArrayDeque<>();

        void recordLoad() {
            loads.addLast(System.currentTimeMillis());
            trim(loads, 300_000L);
        }

        void recordUnload() {
            unloads.addLast(System.currentTimeMillis());
            trim(unloads, 300_000L);
        }

        int countLoads(long windowMs) {
            trim(loads, windowMs);
            return loads.size();
        }

        int countUnloads(long windowMs) {
            trim(unloads, windowMs);
            return unloads.size();
        }

        private static void trim(ArrayDeque<Long> deque, long windowMs) {
            long cutoff = System.currentTimeMillis() - windowMs;
            while (!deque.isEmpty() && deque.peekFirst() < cutoff) {
                deque.removeFirst();
            }
        }
    }
}
