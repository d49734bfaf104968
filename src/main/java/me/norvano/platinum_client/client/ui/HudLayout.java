/*
 * Static table of HUD element positions, one two-int array of x then y per Element. The table is
 * filled at class load and changed in place by set.
 */
package me.norvano.platinum_client.client.ui;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class HudLayout {
	
	@Environment(EnvType.CLIENT)
	public enum Element {
		WATERMARK, INFO, TIME, COORDS, COMPASS, MODULES
	}

	private static final Map<Element, int[]> positions = new HashMap<>();

	static {

		positions.put(Element.WATERMARK, new int[]{ 5,   5 });
		positions.put(Element.INFO,      new int[]{ 5,  22 });
		

		positions.put(Element.TIME,   new int[]{ -1,  5 });
		positions.put(Element.COORDS, new int[]{  5, -1 });

		positions.put(Element.COMPASS,  new int[]{ 40, 86 });
		positions.put(Element.MODULES, new int[]{ -1, 6 });
	}

	private HudLayout() {}

	public static int getX(Element e) {
		// Every Element is put in the static block, so the lookup never returns null for a
		// non-null element.
		return positions.get(e)[0];
	}

	public static int getY(Element e) {
		return positions.get(e)[1];
	}

	/**
	 * Writes into the stored array, so the change is seen by all later getX, getY and getPos
	 * calls.
	 */
	public static void set(Element e, int x, int y) {
		positions.get(e)[0] = x;
		positions.get(e)[1] = y;
	}

	/**
	 * Returns a copy, so callers cannot alter the stored position through it.
	 */
	public static int[] getPos(Element e) {
		int[] p = positions.get(e);
		return new int[]{ p[0], p[1] };
	}
}
