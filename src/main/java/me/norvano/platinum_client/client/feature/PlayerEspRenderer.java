package me.norvano.platinum_client.client.feature;

import com.mojang.blaze3d.vertex.VertexFormat;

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
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_287;
import net.minecraft.class_289;
import net.minecraft.class_290;
import net.minecraft.class_310;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_742;
import net.minecraft.class_9801;

import org.lwjgl.opengl.GL11;

@Environment(EnvType.CLIENT)
public final class PlayerEspRenderer {
	private static final int PLAYER_BLUE = 0x2397ff;
	private static final int PLAYER_ALPHA = 100;
	private static final int TRACER_COLOR = 0xff41b9ff;
	private static final float TRACER_WIDTH = 2.0F;
	private static final class_1921 PLAYER_FILL = class_1921.method_75940(
			"platinum_player_fill",
			class_12247.method_75927(class_10799.field_56837)
					.method_75931(class_12246.field_63980)
					.method_75932(class_12247.class_4750.field_21853)
					.method_75929(8192)
					.method_75938()
	);
	private static final class_1921 TRACERS = class_1921.method_75940(
			"platinum_player_tracers",
			class_12247.method_75927(class_10799.field_56833)
					.method_75931(class_12246.field_63980)
					.method_75932(class_12247.class_4750.field_21853)
					.method_75929(2048)
					.method_75938()
	);

	private PlayerEspRenderer() {
	}

	public static void render(WorldRenderContext context) {
		class_310 client = class_310.method_1551();
		if (client.field_1687 == null || client.field_1724 == null || context.matrices() == null) {
			return;
		}

		Module module = Platinum_clientClient.MODULES.named("PlayerESP");
		if (module == null || !module.enabled()) {
			return;
		}

		class_4587 matrices = context.matrices();
		class_4597 consumers = context.consumers();
		boolean flushImmediate = false;
		if (consumers == null) {
			consumers = client.method_22940().method_23000();
			flushImmediate = true;
		}

		boolean tracers = enabled(module.booleanSetting("Tracers"));
		class_4588 tracerConsumer = null;
		if (tracers) {
			tracerConsumer = consumers.method_73477(TRACERS);
		}

		NumberSetting alpha = module.numberSetting("Alpha");
		final int fillColor = (alpha == null ? PLAYER_ALPHA : (int) Math.round(alpha.value())) << 24 | PLAYER_BLUE;
		class_243 cameraPos = client.field_1773.method_19418().method_71156();
		class_243 tracerStart = cameraPos.method_1019(client.field_1724.method_5828(1.0F).method_1021(0.35D));

		class_287 fillBuilder = class_289.method_1348().method_60827(VertexFormat.class_5596.field_27382, class_290.field_1576);

		matrices.method_22903();
		matrices.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);
		for (class_742 player : client.field_1687.method_18456()) {
			if (player == client.field_1724 || player.method_31481() || player.method_7325()) {
				continue;
			}

			class_238 worldBox = player.method_5829();
			writeFilledBox(fillBuilder, worldBox, cameraPos, fillColor);

			if (tracers && tracerConsumer != null) {
				drawTracer(matrices, tracerConsumer, tracerStart, worldBox.method_1005(), TRACER_COLOR);
			}
		}
		matrices.method_22909();

		class_9801 fillBuffer = fillBuilder.method_60794();
		if (fillBuffer != null) {
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			PLAYER_FILL.method_60895(fillBuffer);
			GL11.glEnable(GL11.GL_DEPTH_TEST);
			fillBuffer.close();
		}

		if (flushImmediate && consumers instanceof class_4597.class_4598 immediate) {
			GL11.glDisable(GL11.GL_DEPTH_TEST);
			immediate.method_22994(TRACERS);
			GL11.glEnable(GL11.GL_DEPTH_TEST);
		}
	}

	public static void renderFallback(class_4184 camera) {
		// No-op; drawing happens in render(WorldRenderContext).
	}

	private static void drawTracer(class_4587 matrices, class_4588 consumer, class_243 from, class_243 to, int color) {
		int a = color >>> 24 & 0xFF;
		int r = color >>> 16 & 0xFF;
		int g = color >>> 8 & 0xFF;
		int b = color & 0xFF;
		class_4587.class_4665 entry = matrices.method_23760();

		float nx = (float) (to.field_1352 - from.field_1352);
		float ny = (float) (to.field_1351 - from.field_1351);
		float nz = (float) (to.field_1350 - from.field_1350);
		float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
		if (len <= 0.0F) {
			nx = 0.0F;
			ny = 1.0F;
			nz = 0.0F;
		} else {
			nx /= len;
			ny /= len;
			nz /= len;
		}

		consumer.method_56824(entry, (float) from.field_1352, (float) from.field_1351, (float) from.field_1350)
				.method_1336(r, g, b, a)
				.method_60831(entry, nx, ny, nz)
				.method_75298(TRACER_WIDTH);
		consumer.method_56824(entry, (float) to.field_1352, (float) to.field_1351, (float) to.field_1350)
				.method_1336(r, g, b, a)
				.method_60831(entry, nx, ny, nz)
				.method_75298(TRACER_WIDTH);
	}

	private static void writeFilledBox(class_287 builder, class_238 worldBox, class_243 cameraPos, int color) {
		int a = color >>> 24 & 0xFF;
		int r = color >>> 16 & 0xFF;
		int g = color >>> 8 & 0xFF;
		int b = color & 0xFF;
		double dist = worldBox.method_1005().method_1022(cameraPos);
		double grow = Math.max(0.0D, Math.min(0.12D, (dist - 20.0D) * 0.0018D));
		class_238 box = worldBox.method_1009(grow, 0.015D, grow);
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
}
