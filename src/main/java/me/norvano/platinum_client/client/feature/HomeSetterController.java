/*
 * Deletes a numbered home and, after a delay, sets it again by sending server commands, then
 * switches its module off. enable reads the slot, delay and feedback settings, sends the delete
 * command at once and stores a deadline. tick, called repeatedly, sends the set command once the
 * deadline passes and then resets everything. All state is static, so only one run exists at a
 * time, and enable does nothing while one is running.
 */
package me.norvano.platinum_client.client.feature;

import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_634;

@Environment(EnvType.CLIENT)
public final class HomeSetterController {
	private static boolean running;
	private static long executeSetHomeAtMs;
	private static int slot;
	private static boolean chatFeedback;
	private static Module owner;

	private HomeSetterController() {
	}

	public static void enable(class_310 client, Module module) {
		if (running) {
			return;
		}

		if (client == null || client.field_1724 == null || client.field_1687 == null) {
			module.setEnabled(false);
			return;
		}

		NumberSetting homeSlot = module.numberSetting("Home Slot");
		NumberSetting delayMs = module.numberSetting("Delay ms");
		BooleanSetting feedback = module.booleanSetting("Chat Feedback");

		if (homeSlot == null || delayMs == null || feedback == null) {
			module.setEnabled(false);
			return;
		}

		slot = (int) homeSlot.value().doubleValue();
		// A negative delay becomes zero, so the set command goes out on the next tick.
		int waitMs = Math.max(0, (int) delayMs.value().doubleValue());
		chatFeedback = feedback.value().booleanValue();

		executeSetHomeAtMs = System.currentTimeMillis() + waitMs;
		owner = module;
		running = true;

		sendServerCommand(client, "/delhome " + slot);
	}

	public static void disable() {
		running = false;
		executeSetHomeAtMs = 0L;
		slot = 0;
		chatFeedback = false;
		owner = null;
	}

	public static void tick(class_310 client) {
		if (!running || client == null) {
			return;
		}

		// If the player or world disappears during the wait, the run is dropped and the module
		// switched off; owner is saved first because disable clears it.
		if (client.field_1724 == null || client.field_1687 == null) {
			Module lostOwner = owner;
			disable();
			if (lostOwner != null && lostOwner.enabled()) {
				lostOwner.setEnabled(false);
			}
			return;
		}

		if (System.currentTimeMillis() < executeSetHomeAtMs) {
			return;
		}

		sendServerCommand(client, "/sethome " + slot);

		if (chatFeedback && client.field_1705 != null) {
			client.field_1705.method_1743().method_1812(class_2561.method_43470("§aHome " + slot + " deleted and set successfully!"));
		}

		Module moduleToDisable = owner;
		disable();

		if (moduleToDisable != null && moduleToDisable.enabled()) {
			moduleToDisable.setEnabled(false);
		}
	}

	/**
	 * Uses the player's network handler, else the client's, and sends nothing when both are null.
	 * The command goes first without its leading slash; if that throws, the other send method gets
	 * the original text, and a second failure is ignored.
	 */
	private static void sendServerCommand(class_310 client, String command) {
		if (client == null) return;
		
		class_634 networkHandler = null;
		
		if (client.field_1724 != null) {
			networkHandler = client.field_1724.field_3944;
		}
		
		if (networkHandler == null) {
			networkHandler = client.method_1562();
		}
		
		if (networkHandler == null) return;

		String commandNoSlash = command.startsWith("/") ? command.substring(1) : command;
		
		try {
			networkHandler.method_45730(commandNoSlash);
		} catch (Throwable t) {
			try {
				networkHandler.method_45729(command);
			} catch (Throwable ignored) {
			}
		}
	}
}
