/*
 * Finds deep vertical shafts, one block wide, in loaded chunks around the player and draws them
 * each frame as translucent boxes with optional outlines. render reads the module settings and
 * calls scan. At most every 350 ms, scan clears and refills the shared HOLES set through scanChunk
 * and the block tests. render then walks HOLES, writing fill quads into its own builder and
 * outline segments into a line consumer. HOLES and ACTIVE_CHUNKS are static state kept across
 * frames and emptied when the module is missing or off. Fill vertices are made camera-relative by
 * hand, while outlines rely on the translated matrix stack.
 */
package me.norvano.platinum_client.client.feature;

import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.Objects;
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
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2680;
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
public final class HoleEspRenderer {
	/**
	 * Layer for the fill quads; render builds their vertices in a builder of its own and hands the
	 * finished buffer straight to this layer instead of going through the frame's consumers.
	 */
	private static final class_1921 HOLE_FILL = class_1921.method_75940(
		"platinum_hole_fill",
		class_12247.method_75927(class_10799.field_56837)
			.method_75931(class_12246.field_63980)
			.method_75932(class_12247.class_4750.field_21853)
			.method_75929(8192)
			.method_75938()
	);
	
	/**
	 * Layer for outlines, taken from whichever consumer provider render ends up with; when that is
	 * the client's own provider, render flushes this layer itself.
	 */
	private static final class_1921 HOLE_LINES = class_1921.method_75940(
		"platinum_hole_lines",
		class_12247.method_75927(class_10799.field_56833)
			.method_75931(class_12246.field_63980)
			.method_75932(class_12247.class_4750.field_21853)
			.method_75929(4096)
			.method_75938()
	);

	/**
	 * Concurrent set: entries are rebuilt and pruned by scan and iterated by render. Identity is the
	 * box alone, so one scan does not list the same shaft twice.
	 */
	private static final Set<HoleData> HOLES = ConcurrentHashMap.newKeySet();
	/**
	 * Packed chunk keys of the loaded chunks visited by the latest scan; only the keys matter, and
	 * they are used just to prune HOLES.
	 */
	private static final Map<Long, Boolean> ACTIVE_CHUNKS = new ConcurrentHashMap<>();
	/**
	 * Time of the last scan in milliseconds; starting at zero makes the first call scan at once.
	 */
	private static long lastScanMs = 0L;

	private HoleEspRenderer() {
	}

	public static void render(WorldRenderContext context) {
		class_310 client = class_310.method_1551();
		// Without a world, player or matrix stack nothing is scanned or drawn, and HOLES keeps its
		// entries for a later frame.
		if (client.field_1687 == null || client.field_1724 == null || context.matrices() == null) return;

		Module module = Platinum_clientClient.MODULES.named("HoleESP");
		// A missing or disabled module drops every found hole, so old boxes are not drawn when it
		// is turned on again before its first scan.
		if (module == null || !module.enabled()) {
			HOLES.clear();
			ACTIVE_CHUNKS.clear();
			return;
		}

		// Absent settings fall back to these defaults, and fractions are truncated: a Range of
		// 40.9 becomes 40.
		int range = (int) value(module.numberSetting("Range"), 64.0);
		int minDepth = (int) value(module.numberSetting("Min Depth"), 16.0);
		int fillAlpha = (int) value(module.numberSetting("Fill Alpha"), 60.0);
		int outlineAlpha = (int) value(module.numberSetting("Outline Alpha"), 180.0);
		boolean showOutline = enabled(module.booleanSetting("Show Outline"));
		boolean gradient = enabled(module.booleanSetting("Gradient Fill"));

		// Throttled inside, so most frames draw the set left by an earlier scan.
		scan(client, range, minDepth);

		class_4587 matrices = context.matrices();
		class_4597 consumers = context.consumers();
		boolean flushImmediate = false;
		// Without frame consumers the client's immediate provider is used, and its line layer must
		// be flushed at the end because nothing else will draw it.
		if (consumers == null) {
			consumers = client.method_22940().method_23000();
			flushImmediate = true;
		}

		class_4588 lineConsumer = showOutline ? consumers.method_73477(HOLE_LINES) : null;

		// A new builder each frame; every box written into it adds whole groups of four vertices,
		// one group per face.
		class_287 fillBuilder = class_289.method_1348().method_60827(VertexFormat.class_5596.field_27382, class_290.field_1576);

		class_243 cameraPos = client.field_1773.method_19418().method_71156();

		// Shifting by minus the camera makes the world-space outline vertices camera-relative; the
		// fill helpers subtract the camera themselves, and the pop below must follow the loop.
		matrices.method_22903();
		matrices.method_22904(-cameraPos.field_1352, -cameraPos.field_1351, -cameraPos.field_1350);

		for (HoleData hole : HOLES) {
			// A hole flagged 1x1 starts green and any other starts yellow, but a depth of 10 or
			// more turns it orange, so a shaft of depth 16 is drawn orange whatever its flag says.
			int color = hole.is1x1 ? argb(fillAlpha, 0, 255, 0) : argb(fillAlpha, 255, 255, 0);
			if (hole.depth >= 10) color = argb(fillAlpha, 255, 100, 0);

			if (gradient) {
				writeGradientFilledBox(fillBuilder, hole.box, cameraPos, color);
			} else {
				writeFilledBox(fillBuilder, hole.box, cameraPos, color);
			}

			if (showOutline && lineConsumer != null) {
				// Keeps the hole's RGB and replaces its alpha with Outline Alpha: 180 with the
				// orange fill gives 0xB4FF6400.
				int outColor = (outlineAlpha << 24) | (color & 0x00FFFFFF);
				drawOutline(matrices, lineConsumer, hole.box, outColor);
			}
		}

		matrices.method_22909();

		// Ending the build gives null when no vertex was written, as with an empty HOLES, and then
		// the draw and close are skipped.
		class_9801 fillBuffer = fillBuilder.method_60794();
		if (fillBuffer != null) {
			HOLE_FILL.method_60895(fillBuffer);
			fillBuffer.close();
		}

		// Only a provider taken here is flushed; consumers supplied with the frame are left to the
		// caller.
		if (flushImmediate && consumers instanceof class_4597.class_4598 immediate) {
			immediate.method_22994(HOLE_LINES);
		}
	}

	public static void renderFallback(class_4184 camera) {
	}

	/**
	 * Chunks are checked in a square centred on the player's chunk, with a radius of the block
	 * range divided by 16 and at least one. Range 64 gives a radius of 4 and 9 by 9 = 81 chunks;
	 * Range 10 still gives 1, a 3 by 3 square.
	 */
	private static void scan(class_310 client, int rangeBlocks, int minDepth) {
		long now = System.currentTimeMillis();
		if (now - lastScanMs < 350) return;
		lastScanMs = now;

		int radiusChunks = Math.max(1, rangeBlocks / 16);
		int playerChunkX = client.field_1724.method_31476().field_9181;
		int playerChunkZ = client.field_1724.method_31476().field_9180;

		// Cleared before the loop so that ACTIVE_CHUNKS holds only this scan's loaded chunks.
		ACTIVE_CHUNKS.clear();
		HOLES.clear();
		for (int cx = playerChunkX - radiusChunks; cx <= playerChunkX + radiusChunks; cx++) {
			for (int cz = playerChunkZ - radiusChunks; cz <= playerChunkZ + radiusChunks; cz++) {
				// Unloaded chunks are skipped and not recorded, so the prune below drops any hole
				// whose centre falls in one.
				if (!client.field_1687.method_8393(cx, cz)) continue;
				ACTIVE_CHUNKS.put(class_1923.method_8331(cx, cz), Boolean.TRUE);
				class_2818 chunk = client.field_1687.method_8497(cx, cz);
				if (chunk == null) continue;
				scanChunk(client, chunk, minDepth);
			}
		}

		// Every scan finds the holes afresh, so a filled or changed shaft is not kept; a hole is
		// drawn only while the chunk holding its box centre is loaded and in range.
		HOLES.removeIf(h -> !ACTIVE_CHUNKS.containsKey(class_1923.method_8331(
			(int) Math.floor(h.box.method_1005().field_1352) >> 4,
			(int) Math.floor(h.box.method_1005().field_1350) >> 4
		)));
	}

	/**
	 * Walks every column of the chunk with y from minY + 1 up to maxY - 2. Wherever a hole section
	 * has no hole section above it, that is a shaft top, and it counts hole sections downward, the
	 * top one included, until the test fails. Example: sections at y 60 down to 45 give depth 16,
	 * down stops at 44, and the box spans y 45 to 61. Shafts shallower than minDepth are dropped,
	 * and each shaft is recorded only from its top.
	 */
	private static void scanChunk(class_310 client, class_2818 chunk, int minDepth) {
		int minY = client.field_1687.method_31607();
		int maxY = client.field_1687.method_31600();
		class_2338 start = chunk.method_12004().method_8323();
		class_2338.class_2339 pos = new class_2338.class_2339();

		for (int x = start.method_10263(); x < start.method_10263() + 16; x++) {
			for (int z = start.method_10260(); z < start.method_10260() + 16; z++) {
				for (int y = minY + 1; y < maxY - 1; y++) {
					pos.method_10103(x, y, z);
					if (isHoleSection(client, pos) && !isHoleSection(client, pos.method_10084())) {
						int depth = 0;
						class_2338.class_2339 down = pos.method_25503();
						while (isHoleSection(client, down)) {
							down.method_10098(class_2350.field_11033);
							depth++;
						}
						if (depth >= minDepth) {
							class_238 box = new class_238(x, down.method_10264() + 1, z, x + 1, y + 1, z + 1);
							HOLES.add(new HoleData(box, depth, true));
						}
					}
				}
			}
		}
	}

	/**
	 * A hole section is a passable block whose four horizontal neighbours all pass the wall test;
	 * all five checks must hold.
	 */
	private static boolean isHoleSection(class_310 client, class_2338 pos) {
		return isPassable(client, pos)
			&& isSolidWall(client, pos.method_10095())
			&& isSolidWall(client, pos.method_10072())
			&& isSolidWall(client, pos.method_10078())
			&& isSolidWall(client, pos.method_10067());
	}

	/**
	 * Passable here means the state reports itself as air; any other block fails, even one the
	 * player could walk through.
	 */
	private static boolean isPassable(class_310 client, class_2338 pos) {
		class_2680 state = client.field_1687.method_8320(pos);
		return state.method_26215();
	}

	/**
	 * An air neighbour is never a wall, and the block types listed here are rejected as well;
	 * every other state counts as a wall.
	 */
	private static boolean isSolidWall(class_310 client, class_2338 pos) {
		class_2680 state = client.field_1687.method_8320(pos);
		if (state.method_26215()) return false;
		if (state.method_27852(class_2246.field_10033) || state.method_27852(class_2246.field_10285)) return false;
		return !state.method_27852(class_2246.field_10597) && !state.method_27852(class_2246.field_28675) && !state.method_27852(class_2246.field_28676)
			&& !state.method_27852(class_2246.field_9993) && !state.method_27852(class_2246.field_10463) && !state.method_27852(class_2246.field_10376)
			&& !state.method_27852(class_2246.field_10238);
	}

	/**
	 * Writes all six faces as groups of four vertices in one colour split from packed ARGB, with
	 * each corner shifted by minus the camera.
	 */
	private static void writeFilledBox(class_287 builder, class_238 box, class_243 cam, int color) {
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

	/**
	 * Writes five faces with no top, and each face's alpha fades from the bottom value at y0 to a
	 * top value at y1. The top alpha is a fifth of the bottom with a floor of 20: Fill Alpha 60
	 * gives 20, and Fill Alpha 200 gives 40.
	 */
	private static void writeGradientFilledBox(class_287 builder, class_238 box, class_243 cam, int color) {
		int r = (color >>> 16) & 0xFF;
		int g = (color >>> 8) & 0xFF;
		int b = color & 0xFF;
		int aBottom = (color >>> 24) & 0xFF;
		int aTop = Math.max(20, aBottom / 5);

		float x0 = (float) (box.field_1323 - cam.field_1352);
		float y0 = (float) (box.field_1322 - cam.field_1351);
		float z0 = (float) (box.field_1321 - cam.field_1350);
		float x1 = (float) (box.field_1320 - cam.field_1352);
		float y1 = (float) (box.field_1325 - cam.field_1351);
		float z1 = (float) (box.field_1324 - cam.field_1350);

		builder.method_22912(x0, y0, z0).method_1336(r, g, b, aBottom);
		builder.method_22912(x1, y0, z0).method_1336(r, g, b, aBottom);
		builder.method_22912(x1, y0, z1).method_1336(r, g, b, aBottom);
		builder.method_22912(x0, y0, z1).method_1336(r, g, b, aBottom);

		builder.method_22912(x0, y0, z0).method_1336(r, g, b, aBottom);
		builder.method_22912(x0, y1, z0).method_1336(r, g, b, aTop);
		builder.method_22912(x1, y1, z0).method_1336(r, g, b, aTop);
		builder.method_22912(x1, y0, z0).method_1336(r, g, b, aBottom);

		builder.method_22912(x0, y0, z1).method_1336(r, g, b, aBottom);
		builder.method_22912(x1, y0, z1).method_1336(r, g, b, aBottom);
		builder.method_22912(x1, y1, z1).method_1336(r, g, b, aTop);
		builder.method_22912(x0, y1, z1).method_1336(r, g, b, aTop);

		builder.method_22912(x0, y0, z0).method_1336(r, g, b, aBottom);
		builder.method_22912(x0, y0, z1).method_1336(r, g, b, aBottom);
		builder.method_22912(x0, y1, z1).method_1336(r, g, b, aTop);
		builder.method_22912(x0, y1, z0).method_1336(r, g, b, aTop);

		builder.method_22912(x1, y0, z0).method_1336(r, g, b, aBottom);
		builder.method_22912(x1, y1, z0).method_1336(r, g, b, aTop);
		builder.method_22912(x1, y1, z1).method_1336(r, g, b, aTop);
		builder.method_22912(x1, y0, z1).method_1336(r, g, b, aBottom);
	}

	/**
	 * Writes the twelve box edges, four at the bottom, four at the top and four upright, in world
	 * coordinates, relying on the camera translation the caller pushed.
	 */
	private static void drawOutline(class_4587 matrices, class_4588 consumer, class_238 box, int color) {
		int a = (color >>> 24) & 0xFF;
		int r = (color >>> 16) & 0xFF;
		int g = (color >>> 8) & 0xFF;
		int b = color & 0xFF;

		class_4587.class_4665 entry = matrices.method_23760();

		float x0 = (float) box.field_1323;
		float y0 = (float) box.field_1322;
		float z0 = (float) box.field_1321;
		float x1 = (float) box.field_1320;
		float y1 = (float) box.field_1325;
		float z1 = (float) box.field_1324;

		line(consumer, entry, x0, y0, z0, x1, y0, z0, r, g, b, a);
		line(consumer, entry, x1, y0, z0, x1, y0, z1, r, g, b, a);
		line(consumer, entry, x1, y0, z1, x0, y0, z1, r, g, b, a);
		line(consumer, entry, x0, y0, z1, x0, y0, z0, r, g, b, a);

		line(consumer, entry, x0, y1, z0, x1, y1, z0, r, g, b, a);
		line(consumer, entry, x1, y1, z0, x1, y1, z1, r, g, b, a);
		line(consumer, entry, x1, y1, z1, x0, y1, z1, r, g, b, a);
		line(consumer, entry, x0, y1, z1, x0, y1, z0, r, g, b, a);

		line(consumer, entry, x0, y0, z0, x0, y1, z0, r, g, b, a);
		line(consumer, entry, x1, y0, z0, x1, y1, z0, r, g, b, a);
		line(consumer, entry, x1, y0, z1, x1, y1, z1, r, g, b, a);
		line(consumer, entry, x0, y0, z1, x0, y1, z1, r, g, b, a);
	}

	/**
	 * Emits one segment as two vertices that share a normal, the unit direction from start to end,
	 * transformed with the matrix entry. From (0,0,0) to (0,17,0) the length is 17 and the normal
	 * is (0,1,0). A zero-length segment would divide by zero, so it is skipped.
	 */
	private static void line(class_4588 consumer, class_4587.class_4665 entry, float x0, float y0, float z0, float x1, float y1, float z1, int r, int g, int b, int a) {
		float nx = x1 - x0;
		float ny = y1 - y0;
		float nz = z1 - z0;
		float len = (float) Math.sqrt(nx * nx + ny * ny + nz * nz);
		if (len == 0.0f) return;
		nx /= len;
		ny /= len;
		nz /= len;
		consumer.method_56824(entry, x0, y0, z0).method_1336(r, g, b, a).method_60831(entry, nx, ny, nz).method_75298(2.0f);
		consumer.method_56824(entry, x1, y1, z1).method_1336(r, g, b, a).method_60831(entry, nx, ny, nz).method_75298(2.0f);
	}

	private static double value(NumberSetting setting, double fallback) {
		return setting == null ? fallback : setting.value().doubleValue();
	}

	/**
	 * A missing boolean setting counts as off.
	 */
	private static boolean enabled(BooleanSetting setting) {
		return setting != null && setting.value().booleanValue();
	}

	/**
	 * Only alpha is clamped to 0..255, while r, g and b are packed as given: argb(300, 0, 255, 0)
	 * is 0xFF00FF00.
	 */
	private static int argb(int a, int r, int g, int b) {
		return (Math.max(0, Math.min(255, a)) << 24) | (r << 16) | (g << 8) | b;
	}

	/**
	 * One found shaft, read by render: the box gives the geometry, and depth and the flag choose
	 * the colour.
	 */
	@Environment(EnvType.CLIENT)
	private static final class HoleData {
		final class_238 box;
		final int depth;
		final boolean is1x1;

		HoleData(class_238 box, int depth, boolean is1x1) {
			this.box = box;
			this.depth = depth;
			this.is1x1 = is1x1;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			HoleData holeData = (HoleData) o;
			return Objects.equals(box, holeData.box);
		}

		@Override
		public int hashCode() {
			return Objects.hash(box);
		}
	}
}
