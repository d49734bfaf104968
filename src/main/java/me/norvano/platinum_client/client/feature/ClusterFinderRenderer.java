package me.norvano.platinum_client.client.feature;

import com.mojang.blaze3d.vertex.VertexFormat;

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
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2818;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_9801;

@Environment(EnvType.CLIENT)
public final class ClusterFinderRenderer {
	// Cluster highlight color
	private static final int CLUSTER_R = 200;
	private static final int CLUSTER_G = 100;
	private static final int CLUSTER_B = 255;

	private static final class_1921 CLUSTER_FILL = class_1921.method_75940("platinum_cluster_fill", class_12247.method_75927(class_10799.field_56837).method_75931(class_12246.field_63980)
			.method_75932(class_12247.class_4750.field_21853)
			.method_75929(8192)
			.method_75938());
	private static final class_1921 TRACERS = class_1921.method_75940("platinum_cluster_tracers", class_12247.method_75927(class_10799.field_56833).method_75931(class_12246.field_63980)
			.method_75932(class_12247.class_4750.field_21853)
			.method_75929(2048)
			.method_75938());

	private static final Set<class_2338> CLUSTERS = ConcurrentHashMap.newKeySet();
	private static final Set<class_1923> SCANNED = ConcurrentHashMap.newKeySet();
	private static long lastScanMs = 0L;

	private ClusterFinderRenderer() {
	}

	public static void render(WorldRenderContext context) {
		class_310 client = class_310.method_1551();
		if (client.field_1687 == null || client.field_1724 == null || context.matrices() == null) return;

		Module module = Platinum_clientClient.MODULES.named("ClusterFinder");
		if (module == null || !module.enabled()) {
			CLUSTERS.clear();
			SCANNED.clear();
			return;
		}

		scanLoadedChunks(client);

		class_4587 matrices = context.matrices();

		class_4597 providedConsumers = context.consumers();
		boolean shouldUseCustomPipeline = providedConsumers == null;

		class_4597 consumers = providedConsumers;
		if (shouldUseCustomPipeline) {
			consumers = client.method_22940().method_23000();
		}

		int clusterColor = argb(module.numberSetting("Alpha"), CLUSTER_R, CLUSTER_G, CLUSTER_B);
		boolean tracers = enabled(module.booleanSetting("Tracers"));
		class_4588 tracersBuffer = tracers ? consumers.method_73477(TRACERS) : null;

		class_243 cam = client.field_1773.method_19418().method_71156();
		// Tracers start slightly in front of the camera along the look direction
		class_243 from = cam.method_1019(client.field_1724.method_5828(1.0F).method_1021(0.35));

		class_287 fillBuilder = class_289.method_1348()
				.method_60827(VertexFormat.class_5596.field_27382, class_290.field_1576);

		matrices.method_22903();
		matrices.method_22904(-cam.field_1352, -cam.field_1351, -cam.field_1350);

		for (class_2338 pos : CLUSTERS) {
			class_238 worldBox = new class_238(pos);

			writeFilledBox(fillBuilder, worldBox, cam, clusterColor);
			if (tracers && tracersBuffer != null) {
				drawTracer(matrices, tracersBuffer, from, class_243.method_24953(pos), clusterColor);
			}
		}
		matrices.method_22909();

		class_9801 buf = fillBuilder.method_60794();
		if (buf != null) {
			CLUSTER_FILL.method_60895(buf);
			buf.close();
		}

		if (shouldUseCustomPipeline && consumers instanceof class_4597.class_4598 immediate) {
			immediate.method_22994(TRACERS);
		}
	}

	public static void renderFallback(class_4184 camera) {
	}

	private static void scanLoadedChunks(class_310 client) {
		long now = System.currentTimeMillis();
		if (now - lastScanMs < 1000L) {
			return;
		}
		lastScanMs = now;

		int viewDist = Math.min(client.field_1690.method_42503().method_41753(), 8);
		int playerCX = client.field_1724.method_24515().method_10263() >> 4;
		int playerCZ = client.field_1724.method_24515().method_10260() >> 4;

		int minY = Math.max(client.field_1687.method_31607(), -64);
		int maxY = 64;

		for (int cx = playerCX - viewDist; cx <= playerCX + viewDist; cx++) {
			for (int cz = playerCZ - viewDist; cz <= playerCZ + viewDist; cz++) {
				if (!client.field_1687.method_8393(cx, cz)) continue;

				class_1923 chunkPos = new class_1923(cx, cz);
				if (!SCANNED.add(chunkPos)) continue;

				class_2818 chunk = client.field_1687.method_8497(cx, cz);
				int startX = chunkPos.method_8326();
				int startZ = chunkPos.method_8328();

				class_2338.class_2339 mutable = new class_2338.class_2339();
				for (int x = startX; x < startX + 16; x++) {
					for (int z = startZ; z < startZ + 16; z++) {
						for (int y = minY; y < maxY; y++) {
							mutable.method_10103(x, y, z);
							if (chunk.method_8320(mutable).method_27852(class_2246.field_27161)) {
								CLUSTERS.add(mutable.method_10062());
							}
						}
					}
				}
			}
		}

		CLUSTERS.removeIf(pos ->
				!client.field_1687.method_8393(pos.method_10263() >> 4, pos.method_10260() >> 4) ||
						!client.field_1687.method_8320(pos).method_27852(class_2246.field_27161)
		);
		SCANNED.removeIf(pos -> !client.field_1687.method_8393(pos.field_9181, pos.field_9180));
	}

	private static void writeFilledBox(class_287 builder, class_238 worldBox, class_243 cam, int color) {
		int a = color >>> 24 & 0xFF;
		int r = color >>> 16 & 0xFF;
		int g = color >>> 8 & 0xFF;
		int b = color & 0xFF;

		double dist = worldBox.method_1005().method_1022(cam);
		double adaptiveGrow = Math.max(0d, Math.min(0.1d, (dist - 18d) * 0.0016d));
		class_238 box = worldBox.method_1009(adaptiveGrow, 0.01, adaptiveGrow);

		float x0 = (float) (box.field_1323 - cam.field_1352), y0 = (float) (box.field_1322 - cam.field_1351), z0 = (float) (box.field_1321 - cam.field_1350);
		float x1 = (float) (box.field_1320 - cam.field_1352), y1 = (float) (box.field_1325 - cam.field_1351), z1 = (float) (box.field_1324 - cam.field_1350);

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

	private static void drawTracer(class_4587 matrices, class_4588 buffer, class_243 from, class_243 to, int color) {
		int a = color >>> 24 & 0xFF;
		int r = color >>> 16 & 0xFF;
		int g = color >>> 8 & 0xFF;
		int b = color & 0xFF;

		class_4587.class_4665 entry = matrices.method_23760();
		buffer.method_56824(entry, (float) from.field_1352, (float) from.field_1351, (float) from.field_1350)
				.method_1336(r, g, b, a)
				.method_60831(entry, 0f, 1f, 0f)
				.method_75298(2.0f);
		buffer.method_56824(entry, (float) to.field_1352, (float) to.field_1351, (float) to.field_1350)
				.method_1336(r, g, b, a)
				.method_60831(entry, 0f, 1f, 0f)
				.method_75298(2.0f);
	}

	private static boolean enabled(
			BooleanSetting setting
	) {
		return setting != null && setting.value();
	}

	private static int argb(
			NumberSetting alphaSetting,
			int r,
			int g,
			int b
	) {
		int alpha = alphaSetting == null ? 255 : (int) Math.round(alphaSetting.value().doubleValue());
		alpha = Math.max(0, Math.min(255, alpha));
		return alpha << 24 | r << 16 | g << 8 | b;
	}
}
