package me.norvano.platinum_client.client.feature;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderContext;
import net.minecraft.class_10799;
import net.minecraft.class_12246;
import net.minecraft.class_12247;
import net.minecraft.class_1921;
import net.minecraft.class_1923;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2818;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_638;
import net.minecraft.class_9801;

/**
 * Marks the floor of every air block around the player that stands on a non-air block and has
 * block light 0, where mobs can spawn.
 */
@Environment(EnvType.CLIENT)
public final class LightDebugRenderer {
    private static final class_1921 LIGHT_FILL = class_1921.method_75940("platinum_light_debug_fill", class_12247.method_75927(class_10799.field_56837).method_75931(class_12246.field_63980).method_75932(class_12247.class_4750.field_21853).method_75929(8192).method_75938());

    /** Blocks above and below the player's feet that a scan looks at. */
    private static final int VERTICAL_RANGE = 4;
    private static final double SLAB_HEIGHT = 0.05;

    /** Written by tick's scan, iterated by render. */
    private static final Set<class_2338> SPOTS = ConcurrentHashMap.newKeySet();
    private static long lastScanMs = 0L;

    private LightDebugRenderer() {
    }

    public static void tick(class_310 client) {
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // At most one scan per 500 ms, measured by wall-clock time.
        if (now - lastScanMs < 500L) {
            return;
        }
        lastScanMs = now;

        class_638 world = client.field_1687;
        int viewDist = client.field_1690.method_42503().method_41753();
        int playerChunkX = client.field_1724.method_31476().field_9181;
        int playerChunkZ = client.field_1724.method_31476().field_9180;
        int feetY = client.field_1724.method_24515().method_10264();

        Set<class_2338> found = new HashSet<>();
        class_2338.class_2339 pos = new class_2338.class_2339();
        for (int cx = playerChunkX - viewDist; cx <= playerChunkX + viewDist; cx++) {
            for (int cz = playerChunkZ - viewDist; cz <= playerChunkZ + viewDist; cz++) {
                if (!world.method_8393(cx, cz)) continue;
                class_2818 chunk = world.method_8497(cx, cz);
                if (chunk == null) continue;
                class_1923 chunkPos = chunk.method_12004();

                for (int x = chunkPos.method_8326(); x < chunkPos.method_8326() + 16; x++) {
                    for (int z = chunkPos.method_8328(); z < chunkPos.method_8328() + 16; z++) {
                        for (int y = feetY - VERTICAL_RANGE; y <= feetY + VERTICAL_RANGE; y++) {
                            pos.method_10103(x, y, z);
                            if (!chunk.method_8320(pos).method_26215()) continue;
                            if (chunk.method_8320(pos.method_10074()).method_26215()) continue;
                            if (world.method_8314(class_1944.field_9282, pos) != 0) continue;
                            found.add(pos.method_10062());
                        }
                    }
                }
            }
        }

        SPOTS.retainAll(found);
        SPOTS.addAll(found);
    }

    public static void render(WorldRenderContext context) {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) {
            return;
        }

        Module module = Platinum_clientClient.MODULES.named("LightDebug");
        if (module == null || !module.enabled()) {
            SPOTS.clear();
            // So turning it on again scans on its first tick.
            lastScanMs = 0L;
            return;
        }

        // Black 0 keeps the colour, 255 makes it black.
        double keep = 1.0 - clamp(value(module.numberSetting("Black"), 0.0)) / 255.0;
        int red = clamp(value(module.numberSetting("Red"), 255.0) * keep);
        int green = clamp(value(module.numberSetting("Green"), 255.0) * keep);
        int blue = clamp(value(module.numberSetting("Blue"), 0.0) * keep);
        int alpha = clamp(value(module.numberSetting("Alpha"), 100.0));

        class_243 cameraPos = client.field_1773.method_19418().method_71156();
        class_287 fillBuilder = class_289.method_1348().method_60827(VertexFormat.class_5596.field_27382, class_290.field_1576);

        for (class_2338 pos : SPOTS) {
            int x = pos.method_10263();
            int y = pos.method_10264();
            int z = pos.method_10260();
            drawFilledBox(fillBuilder, new class_238(x, y, z, x + 1.0, y + SLAB_HEIGHT, z + 1.0), cameraPos, red, green, blue, alpha);
        }

        class_9801 fillBuffer = fillBuilder.method_60794();
        if (fillBuffer != null) {
            LIGHT_FILL.method_60895(fillBuffer);
            fillBuffer.close();
        }
    }

    private static void drawFilledBox(class_287 builder, class_238 box, class_243 cameraPos, int r, int g, int b, int a) {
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

    private static double value(NumberSetting setting, double fallback) {
        return setting == null ? fallback : setting.value().doubleValue();
    }

    private static int clamp(double value) {
        return (int) Math.max(0, Math.min(255, Math.round(value)));
    }
}
