package me.norvano.platinum_client.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3965;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class AnchorMacroController {
	// State
	private static int delayCounter = 0;
	private static int step = 0;

	private AnchorMacroController() {
	}

	public static void enable() {
		// Reset state when enabled
		resetAll();
	}

	public static void disable() {
		// Reset state when disabled
		resetAll();
	}

	public static void tick(class_310 client, int switchDelay, int glowstoneDelay, int explodeDelay, int totemSlot) {
		// Run only when in-world and no screen open
		if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) return;
		if (client.field_1755 != null) return;

		// Start over when the right mouse button is released
		if (GLFW.glfwGetMouseButton(client.method_22683().method_4490(), GLFW.GLFW_MOUSE_BUTTON_RIGHT) != GLFW.GLFW_PRESS) {
			resetAll();
			return;
		}

		// Start over when the crosshair leaves the respawn anchor
		class_239 hit = client.field_1765;
		if (!(hit instanceof class_3965 ray) || ray.method_17783() != class_239.class_240.field_1332
				|| !client.field_1687.method_8320(ray.method_17777()).method_27852(class_2246.field_23152)) {
			resetAll();
			return;
		}

		// One sequence per hold; a new one needs glowstone in the hotbar
		if (step > 3) return;
		if (step == 0 && findHotbarSlot(client, class_1802.field_8801) < 0) return;

		// Wait for this step's delay
		int delayTicks = switch (step) {
			case 0 -> switchDelay;
			case 1 -> glowstoneDelay;
			case 2 -> explodeDelay;
			default -> 0;
		};
		if (delayCounter < delayTicks) {
			delayCounter++;
			return;
		}

		switch (step) {
			case 0 -> swapToItem(client, class_1802.field_8801); // Glowstone
			case 1 -> interact(client, ray); // Charge
			case 2 -> swapToSlot(client, Math.max(0, Math.min(8, totemSlot - 1))); // Swap to totem slot
			default -> interact(client, ray); // Explode
		}
		step++;
		delayCounter = 0;
	}

	private static int findHotbarSlot(class_310 client, class_1792 targetItem) {
		for (int i = 0; i < 9; i++) {
			if (client.field_1724.method_31548().method_5438(i).method_31574(targetItem)) return i;
		}
		return -1;
	}

	private static void interact(class_310 client, class_3965 hitResult) {
		client.field_1761.method_2896(client.field_1724,
				class_1268.field_5808, hitResult);
		client.field_1724.method_6104(class_1268.field_5808);
	}

	private static void swapToItem(class_310 client, class_1792 targetItem) {
		int slot = findHotbarSlot(client, targetItem);
		if (slot >= 0) {
			client.field_1724.method_31548().method_61496(slot);
		}
	}

	private static void swapToSlot(class_310 client, int slot) {
		client.field_1724.method_31548().method_61496(slot);
	}

	private static void resetAll() {
		delayCounter = 0;
		step = 0;
	}
}
