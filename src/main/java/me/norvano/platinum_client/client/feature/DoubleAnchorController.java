package me.norvano.platinum_client.client.feature;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1268;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_310;
import net.minecraft.class_3965;

import org.lwjgl.glfw.GLFW;

@Environment(EnvType.CLIENT)
public final class DoubleAnchorController {
	// State
	private static int delayCounter = 0;
	private static int step = 0;
	private static boolean anchoring = false;

	private DoubleAnchorController() {
	}

	public static void enable() {
		// Reset state when enabled
		resetAll();
	}

	public static void disable() {
		// Reset state when disabled
		resetAll();
	}

	public static void tick(class_310 client, int keyCode, int delayTicks, int totemSlot) {
		// Run only when no screen open and in-world
		if (client.field_1755 != null) return;
		if (client.field_1724 == null || client.field_1687 == null || client.field_1761 == null) return;

		// Require respawn anchors and glowstone in the hotbar
		if (!hasRequiredItems(client)) {
			resetAll();
			return;
		}

		// Wait for the activation key unless a sequence is already running
		if (!anchoring) {
			if (!checkActivationKey(client, keyCode)) return;
		}

		class_239 hit = client.field_1765;
		if (!(hit instanceof class_3965 ray)) {
			resetAll();
			return;
		}
		class_2338 pos = ray.method_17777();
		if (client.field_1687.method_8320(pos).method_27852(class_2246.field_10124)) {
			resetAll();
			return;
		}

		// Wait between steps
		if (delayCounter < delayTicks) {
			delayCounter++;
			return;
		}

		switch (step) {
			case 0 -> {
				swapToItem(client, class_1802.field_23141); // Respawn anchor
				step++;
				delayCounter = 0;
			}
			case 1 -> {
				interact(client, ray);
				step++;
				delayCounter = 0;
			}
			case 2 -> {
				swapToItem(client, class_1802.field_8801); // Glowstone
				step++;
				delayCounter = 0;
			}
			case 3 -> {
				interact(client, ray);
				step++;
				delayCounter = 0;
			}
			case 4 -> {
				swapToItem(client, class_1802.field_23141); // Respawn anchor
				step++;
				delayCounter = 0;
			}
			case 5 -> {
				interact(client, ray);
				interact(client, ray);
				step++;
				delayCounter = 0;
			}
			case 6 -> {
				swapToItem(client, class_1802.field_8801); // Glowstone
				step++;
				delayCounter = 0;
			}
			case 7 -> {
				interact(client, ray);
				step++;
				delayCounter = 0;
			}
			case 8 -> {
				swapToSlot(client, Math.max(0, Math.min(8, totemSlot - 1))); // Swap to totem slot
				step++;
				delayCounter = 0;
			}
			case 9 -> {
				interact(client, ray);
				step++;
				delayCounter = 0;
			}
			case 10 -> {
				anchoring = false;
				step = 0;
				resetState();
			}
			default -> {
				anchoring = false;
				step = 0;
				resetState();
			}
		}
	}

	// Check if player has respawn anchor & glowstone in the hotbar
	private static boolean hasRequiredItems(class_310 client) {
		boolean hasAnchor = false;
		boolean hasGlowstone = false;
		for (int i = 0; i < 9; i++) {
			class_1799 stack = client.field_1724.method_31548().method_5438(i);
			if (stack.method_31574(class_1802.field_23141)) hasAnchor = true;
			if (stack.method_31574(class_1802.field_8801)) hasGlowstone = true;
		}
		return hasAnchor && hasGlowstone;
	}

	private static boolean checkActivationKey(
			class_310 client, int keyCode
	) {
		if (keyCode < 0 || GLFW.glfwGetKey(client.method_22683().method_4490(), keyCode) != GLFW.GLFW_PRESS) {
			resetState();
			return false;
		} else {
			anchoring = true;
			return true;
		}
	}

	private static void interact(class_310 client, class_3965 hitResult) {
		client.field_1761.method_2896(client.field_1724,
				class_1268.field_5808, hitResult);
		client.field_1724.method_6104(class_1268.field_5808);
	}

	private static void swapToItem(class_310 client, class_1792 targetItem) {
		for (int i = 0; i < 9; i++) {
			if (client.field_1724.method_31548().method_5438(i).method_31574(targetItem)) {
				client.field_1724.method_31548().method_61496(i);
				break;
			}
		}
	}

	private static void swapToSlot(class_310 client, int slot) {
		client.field_1724.method_31548().method_61496(slot);
	}

	private static void resetState() {
		delayCounter = 0;
	}

	private static void resetAll() {
		delayCounter = 0;
		step = 0;
		anchoring = false;
	}
}
