package me.norvano.platinum_client.client.module;

import java.util.concurrent.ThreadLocalRandom;

import me.norvano.platinum_client.client.feature.AnchorMacroController;
import me.norvano.platinum_client.client.feature.AntiTrapController;
import me.norvano.platinum_client.client.feature.AutoCrystalController;
import me.norvano.platinum_client.client.feature.AutoInventoryTotemController;
import me.norvano.platinum_client.client.feature.AutoLogController;
import me.norvano.platinum_client.client.feature.AutoToolController;
import me.norvano.platinum_client.client.feature.AutoTotemController;
import me.norvano.platinum_client.client.feature.DoubleAnchorController;
import me.norvano.platinum_client.client.feature.FakeStatsController;
import me.norvano.platinum_client.client.feature.FreecamController;
import me.norvano.platinum_client.client.feature.FreelookController;
import me.norvano.platinum_client.client.feature.GrowthFinderRenderer;
import me.norvano.platinum_client.client.feature.HomeSetterController;
import me.norvano.platinum_client.client.feature.KeyPearlController;
import me.norvano.platinum_client.client.feature.LightDebugRenderer;
import me.norvano.platinum_client.client.feature.StashFinderRenderer;
import me.norvano.platinum_client.client.module.setting.BindSetting;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.EnumSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;
import me.norvano.platinum_client.client.module.setting.StringSetting;
import me.norvano.platinum_client.client.ui.PlatinumHud;
import me.norvano.platinum_client.client.ui.click.ConfigScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2627;
import net.minecraft.class_2636;
import net.minecraft.class_2661;
import net.minecraft.class_2669;
import net.minecraft.class_2818;
import net.minecraft.class_310;
import net.minecraft.class_4050;
import net.minecraft.class_634;

@Environment(EnvType.CLIENT)
public class PlatinumModule extends Module {

	@Environment(EnvType.CLIENT)
	private enum ChunkfinderMode {
		BOX,
		FILLED,
		FADE,
		FULL
	}

	@Environment(EnvType.CLIENT)
	private enum AutoTpaMode {
		TPA,
		TPAHERE
	}

	@Environment(EnvType.CLIENT)
	private enum TunnelMiningStyle {
		AMETHYST,
		CRAWL,
		STANDING
	}

	private int autoTpaDelayCounter;
	private int tunnelStuckTicks;
	private class_2338 tunnelLastPos;

	public PlatinumModule(String name, Category category, String description) {
		super(name, category, description);
		this.configureSettings(name);
	}

	@Override
	protected void onEnable(class_310 client) {
		if (name().equals("Config")) {
			if (client != null)
				client.method_1507(new ConfigScreen());
			setEnabled(false);
			return;
		}
		if (name().equals("AutoTPA"))
			this.autoTpaDelayCounter = 0;
		if (name().equals("TunnelBaseFinder")) {
			this.tunnelStuckTicks = 0;
			this.tunnelLastPos = null;
		}
		if (name().equals("Freecam"))
			FreecamController.enable(client);
		if (name().equals("Freelook"))
			FreelookController.enable(client, this);
		if (name().equals("AnchorMacro"))
			AnchorMacroController.enable();
		if (name().equals("AutoCrystal"))
			AutoCrystalController.enable();
		if (name().equals("AntiTrap"))
			AntiTrapController.enable(client);
		if (name().equals("AutoLog"))
			AutoLogController.enable();
		if (name().equals("HomeSetter"))
			HomeSetterController.enable(client, this);
		if (name().equals("KeyPearl"))
			KeyPearlController.enable();
		if (name().equals("AutoTotem"))
			AutoTotemController.enable();
		if (name().equals("AutoInvTotem"))
			AutoInventoryTotemController.enable();
		if (name().equals("DoubleAnchor"))
			DoubleAnchorController.enable();
		if (name().equals("FakeStats"))
			FakeStatsController.enable(client);
		if (name().equals("StashFinder"))
			StashFinderRenderer.clearState();
	}

	@Override
	protected void onDisable(class_310 client) {
		if (name().equals("Freecam"))
			FreecamController.disable(client);
		if (name().equals("AutoTPA"))
			this.autoTpaDelayCounter = 0;
		if (name().equals("TunnelBaseFinder")) {
			this.tunnelStuckTicks = 0;
			this.tunnelLastPos = null;
			if (client != null && client.field_1690 != null) {
				client.field_1690.field_1894.method_23481(false);  // forward
				client.field_1690.field_1886.method_23481(false);  // attack
				client.field_1690.field_1904.method_23481(false);  // use
				client.field_1690.field_1903.method_23481(false);  // jump
			}
		}
		if (name().equals("Freelook"))
			FreelookController.disable();
		if (name().equals("AnchorMacro"))
			AnchorMacroController.disable();
		if (name().equals("AntiTrap"))
			AntiTrapController.disable();
		if (name().equals("AutoCrystal"))
			AutoCrystalController.disable();
		if (name().equals("AutoLog"))
			AutoLogController.disable();
		if (name().equals("HomeSetter"))
			HomeSetterController.disable();
		if (name().equals("KeyPearl"))
			KeyPearlController.disable();
		if (name().equals("AutoTotem"))
			AutoTotemController.disable();
		if (name().equals("AutoInvTotem"))
			AutoInventoryTotemController.disable();
		if (name().equals("DoubleAnchor"))
			DoubleAnchorController.disable();
		if (name().equals("FakeStats"))
			FakeStatsController.disable(client);
		if (name().equals("StashFinder"))
			StashFinderRenderer.clearState();
	}

	@Override
	public void onTick(class_310 client) {
		if (name().equals("Freecam")) {
			FreecamController.tick(client);
			return;
		}
		if (name().equals("Freelook")) {
			FreelookController.tick(client, this);
			return;
		}
		if (name().equals("AnchorMacro")) {
			NumberSetting switchDelay = this.numberSetting("Switch Delay");
			NumberSetting glowstoneDelay = this.numberSetting("Glowstone Delay");
			NumberSetting explodeDelay = this.numberSetting("Explode Delay");
			NumberSetting totemSlot = this.numberSetting("Totem Slot");
			AnchorMacroController.tick(
					client,
					switchDelay != null ? (int) Math.round(switchDelay.value()) : 0,
					glowstoneDelay != null ? (int) Math.round(glowstoneDelay.value()) : 0,
					explodeDelay != null ? (int) Math.round(explodeDelay.value()) : 0,
					totemSlot != null ? (int) Math.round(totemSlot.value()) : 1
			);
			return;
		}
		if (name().equals("AutoCrystal")) {
			NumberSetting placeDelay = this.numberSetting("Place Delay");
			NumberSetting breakDelay = this.numberSetting("Break Delay");
			NumberSetting crystalSpeed = this.numberSetting("Crystal Speed");
			AutoCrystalController.tick(
					client,
					placeDelay != null ? (int) Math.round(placeDelay.value()) : 0,
					breakDelay != null ? (int) Math.round(breakDelay.value()) : 0,
					crystalSpeed != null ? crystalSpeed.value() : 1.0
			);
			return;
		}
		if (name().equals("AutoTotem")) {
			NumberSetting delay = this.numberSetting("Delay");
			AutoTotemController.tick(
					client,
					delay != null ? (int) Math.round(delay.value()) : 1
			);
			return;
		}
		if (name().equals("AutoInvTotem")) {
			NumberSetting delay = this.numberSetting("Delay");
			BooleanSetting hotbar = this.booleanSetting("Hotbar");
			NumberSetting totemSlot = this.numberSetting("Totem Slot");
			BooleanSetting autoSwitch = this.booleanSetting("Auto Switch");
			BooleanSetting forceTotem = this.booleanSetting("Force Totem");
			BooleanSetting autoOpen = this.booleanSetting("Auto Open");
			NumberSetting stayOpenDuration = this.numberSetting("Stay Open For");
			AutoInventoryTotemController.tick(
					client,
					delay != null ? (int) Math.round(delay.value()) : 0,
				hotbar != null && hotbar.value(),
				totemSlot != null ? (int) Math.round(totemSlot.value()) : 1,
				autoSwitch != null && autoSwitch.value(),
				forceTotem != null && forceTotem.value(),
				autoOpen != null && autoOpen.value(),
				stayOpenDuration != null ? (int) Math.round(stayOpenDuration.value()) : 0
			);
			return;
		}
		if (name().equals("DoubleAnchor")) {
			BindSetting activateKey = this.bindSetting("Activate Key");
			NumberSetting switchDelay = this.numberSetting("Switch Delay");
			NumberSetting totemSlot = this.numberSetting("Totem Slot");
			DoubleAnchorController.tick(
					client,
					activateKey != null ? activateKey.value() : 71,
					switchDelay != null ? (int) Math.round(switchDelay.value()) : 0,
					totemSlot != null ? (int) Math.round(totemSlot.value()) : 1
			);
			return;
		}
		if (name().equals("AutoTool")) {
			AutoToolController.tick(client);
			return;
		}
		if (name().equals("AntiTrap")) {
			AntiTrapController.tick(client);
			return;
		}
		if (name().equals("HomeSetter")) {
			HomeSetterController.tick(client);
			return;
		}
		if (name().equals("FakeStats")) {
			FakeStatsController.tick(client);
			return;
		}
		if (name().equals("KeyPearl")) {
			KeyPearlController.tick(client, this);
			return;
		}
		if (name().equals("AutoLog")) {
			AutoLogController.tick(client);
			return;
		}
		if (name().equals("AutoTPA")) {
			if (this.autoTpaDelayCounter > 0) {
				this.autoTpaDelayCounter--;
				return;
			}

			class_634 networkHandler = client.method_1562();
			if (networkHandler == null)
				return;

			EnumSetting<AutoTpaMode> mode = this.enumSetting("Mode");
			NumberSetting minDelay = this.numberSetting("Min Delay");
			NumberSetting maxDelay = this.numberSetting("Max Delay");
			StringSetting player = this.stringSetting("Player");

			if (player == null || player.value().isBlank())
				return;

			String prefix = mode != null && mode.value() == AutoTpaMode.TPA ? "tpa " : "tpahere ";
			networkHandler.method_45730(prefix + player.value().trim());

			int min = minDelay != null ? (int) Math.round(minDelay.value()) : 10;
			int max = maxDelay != null ? (int) Math.round(maxDelay.value()) : 30;
			if (max < min) {
				int t = min;
				min = max;
				max = t;
			}
			this.autoTpaDelayCounter = ThreadLocalRandom.current().nextInt(min, max + 1);
			return;
		}
		if (name().equals("TunnelBaseFinder")) {
			tickTunnelBaseFinder(client);
			return;
		}
		if (name().equals("LightDebug")) {
			LightDebugRenderer.tick(client);
			return;
		}
		if (name().equals("Growth Finder")) {
			GrowthFinderRenderer.tick(client);
			return;
		}
		if (name().equals("StashFinder")) {
			StashFinderRenderer.tick(client, this);
		}
	}

	private void configureSettings(String name) {
		switch (name) {
			case "Freecam":
				this.addSetting(new NumberSetting("Speed", 1.0, 0.1, 50.0, 0.1));
				this.addSetting(new BooleanSetting("Disable Culling", false));
				this.addSetting(new BooleanSetting("Smoothing", false));
				this.addSetting(new NumberSetting("Look Sensitivity", 0.5, 0.1, 2.0, 0.05));
				break;
			case "Freelook":
				this.addSetting(new BooleanSetting("See Through Walls", false));
				break;
			case "AnchorMacro":
				this.addSetting(new NumberSetting("Switch Delay", 0.0, 0.0, 20.0, 1.0));
				this.addSetting(new NumberSetting("Glowstone Delay", 0.0, 0.0, 20.0, 1.0));
				this.addSetting(new NumberSetting("Explode Delay", 0.0, 0.0, 20.0, 1.0));
				this.addSetting(new NumberSetting("Totem Slot", 1.0, 1.0, 9.0, 1.0));
				break;
			case "DoubleAnchor":
				this.addSetting(new BindSetting("Activate Key", 71));
				this.addSetting(new NumberSetting("Switch Delay", 0.0, 0.0, 20.0, 1.0));
				this.addSetting(new NumberSetting("Totem Slot", 1.0, 1.0, 9.0, 1.0));
				break;
			case "AutoCrystal":
				this.addSetting(new NumberSetting("Place Delay", 0.0, 0.0, 20.0, 1.0));
				this.addSetting(new NumberSetting("Break Delay", 0.0, 0.0, 20.0, 1.0));
				this.addSetting(new NumberSetting("Crystal Speed", 1.0, 1.0, 5.0, 0.1));
				break;
			case "AutoTotem":
				this.addSetting(new NumberSetting("Delay", 1.0, 0.0, 5.0, 1.0));
				break;
			case "AutoTPA":
				this.addSetting(new EnumSetting<>("Mode", AutoTpaMode.TPAHERE));
				this.addSetting(new NumberSetting("Min Delay", 10.0, 1.0, 80.0, 1.0));
				this.addSetting(new NumberSetting("Max Delay", 30.0, 1.0, 80.0, 1.0));
				this.addSetting(new StringSetting("Player", "SamplePlayer"));
				break;
			case "TunnelBaseFinder":
				this.addSetting(new EnumSetting<>("Mining Style", TunnelMiningStyle.AMETHYST));
				this.addSetting(new BooleanSetting("Spawner Critical", false));
				this.addSetting(new NumberSetting("Obsidian Slot", 2.0, 1.0, 9.0, 1.0));
				this.addSetting(new NumberSetting("Pearl Slot", 3.0, 1.0, 9.0, 1.0));
				this.addSetting(new NumberSetting("Bottle Slot", 4.0, 1.0, 9.0, 1.0));
				this.addSetting(new NumberSetting("GoldenCarrot Slot", 5.0, 1.0, 9.0, 1.0));
				break;
			case "AutoInvTotem":
				this.addSetting(new NumberSetting("Delay", 0.0, 0.0, 20.0, 1.0));
				this.addSetting(new BooleanSetting("Hotbar", true));
				this.addSetting(new NumberSetting("Totem Slot", 1.0, 1.0, 9.0, 1.0));
				this.addSetting(new BooleanSetting("Auto Switch", false));
				this.addSetting(new BooleanSetting("Force Totem", false));
				this.addSetting(new BooleanSetting("Auto Open", false));
				this.addSetting(new NumberSetting("Stay Open For", 0.0, 0.0, 20.0, 1.0));
				break;
			case "FastPlace":
				this.addSetting(new BooleanSetting("Only XP", false));
				this.addSetting(new BooleanSetting("Blocks", true));
				this.addSetting(new BooleanSetting("Items", true));
				this.addSetting(new NumberSetting("Delay", 0.0, 0.0, 10.0, 1.0));
				break;
			case "HUD":
				this.addSetting(new BooleanSetting("Watermark", true));
				this.addSetting(new BooleanSetting("Info", true));
				this.addSetting(new BooleanSetting("Modules", true));
				this.addSetting(new BooleanSetting("Time", true));
				this.addSetting(new BooleanSetting("Coordinates", true));
				this.addSetting(new BooleanSetting("Compass", true));
				this.addSetting(new NumberSetting("Compass Scale", 1.5, 0.5, 5.0, 0.05));
				this.addSetting(new NumberSetting("Opacity", 0.8, 0.0, 1.0, 0.05));
				this.addSetting(new NumberSetting("HUD Scale", 1.4, 0.3, 4.0, 0.05));
				this.addSetting(new BooleanSetting("Rainbow", false));
				this.addSetting(new NumberSetting("Rainbow Speed", 2.0, 0.1, 10.0, 0.1));
				this.addSetting(new NumberSetting("Red", 63.0, 0.0, 255.0, 1.0));
				this.addSetting(new NumberSetting("Green", 169.0, 0.0, 255.0, 1.0));
				this.addSetting(new NumberSetting("Blue", 255.0, 0.0, 255.0, 1.0));
				this.addSetting(new EnumSetting<>("Sort Mode", PlatinumHud.ModuleListSorting.LENGTH));
				break;
			case "Platinum+":
				this.addSetting(new NumberSetting("Scale", 1.2, 0.3, 4.0, 0.05));
				break;
			case "PlayerESP":
				this.addSetting(new NumberSetting("Alpha", 100.0, 0.0, 255.0, 1.0));
				this.addSetting(new BooleanSetting("Tracers", false));
				break;
			case "StorageESP":
				this.addSetting(new NumberSetting("Alpha", 255.0, 0.0, 255.0, 1.0));
				this.addSetting(new BooleanSetting("Tracers", false));
				this.addSetting(new BooleanSetting("Chests", true));
				this.addSetting(new BooleanSetting("Ender Chests", true));
				this.addSetting(new BooleanSetting("Spawners", true));
				this.addSetting(new BooleanSetting("Shulker Boxes", true));
				this.addSetting(new BooleanSetting("Furnaces", false));
				this.addSetting(new BooleanSetting("Barrels", true));
				this.addSetting(new BooleanSetting("Pistons", true));
				break;
			case "BlockESP":
				this.addSetting(new NumberSetting("Alpha", 200.0, 0.0, 255.0, 1.0));
				this.addSetting(new BooleanSetting("Tracers", false));
				this.addSetting(new StringSetting("Select Blocks", ""));
				this.addSetting(new StringSetting("Block Colors", "", () -> false));
				break;
			case "ClusterFinder":
				this.addSetting(new NumberSetting("Alpha", 125.0, 0.0, 255.0, 1.0));
				this.addSetting(new BooleanSetting("Tracers", false));
				break;
			case "HoleESP":
				this.addSetting(new NumberSetting("Fill Alpha", 60.0, 0.0, 255.0, 1.0));
				this.addSetting(new NumberSetting("Outline Alpha", 180.0, 0.0, 255.0, 1.0));
				this.addSetting(new NumberSetting("Range", 64.0, 16.0, 128.0, 16.0));
				this.addSetting(new NumberSetting("Min Depth", 16.0, 10.0, 50.0, 1.0));
				this.addSetting(new BooleanSetting("Show Outline", true));
				this.addSetting(new BooleanSetting("Gradient Fill", true));
				break;
			case "LightDebug":
				this.addSetting(new NumberSetting("Red", 255.0, 0.0, 255.0, 1.0));
				this.addSetting(new NumberSetting("Green", 255.0, 0.0, 255.0, 1.0));
				this.addSetting(new NumberSetting("Blue", 0.0, 0.0, 255.0, 1.0));
				this.addSetting(new NumberSetting("Black", 0.0, 0.0, 255.0, 1.0));
				this.addSetting(new NumberSetting("Alpha", 100.0, 0.0, 255.0, 1.0));
				break;
			case "Growth Finder":
				this.addSetting(new BooleanSetting("Bee Hives", true));
				this.addSetting(new BooleanSetting("Wandering ESP", true));
				this.addSetting(new BooleanSetting("Llama ESP", true));
				this.addSetting(new BooleanSetting("Pillager ESP", true));
				this.addSetting(new BooleanSetting("Skeleton Horse ESP", true));
				this.addSetting(new BooleanSetting("Kelp", true));
				this.addSetting(new BooleanSetting("Tracers", false));
				this.addSetting(new NumberSetting("Alpha", 140.0, 0.0, 255.0, 1.0));
				this.addSetting(new BooleanSetting("Rotated Deepslate", true));
				this.addSetting(new BooleanSetting("RotatedTracer", false));
				this.addSetting(new NumberSetting("Rotated Alpha", 60.0, 0.0, 255.0, 1.0));
				break;
			case "Chunkfinder":
				this.addSetting(new EnumSetting<>("Mode", ChunkfinderMode.FILLED));
				this.addSetting(new StringSetting("Chunk Color", "0,255,0,100"));
				this.addSetting(new StringSetting("Chunk Color Values", "platinum_client:chunkfinder=00FF00", () -> false));
				this.addSetting(new NumberSetting("Alpha", 100.0, 0.0, 255.0, 1.0));
				this.addSetting(new BooleanSetting("Alert Coordinates", true));
				this.addSetting(new BooleanSetting("Rotated Deepslate", true));
				this.addSetting(new BooleanSetting("Long Dripstone", true));
				this.addSetting(new BooleanSetting("Long Vines", true));
				this.addSetting(new BooleanSetting("Full Kelp", true));
				this.addSetting(new BooleanSetting("Diorite Veins", true));
				this.addSetting(new BooleanSetting("Obsidian Veins", true));
				this.addSetting(new BooleanSetting("Amethyst Clusters", true));
				this.addSetting(new BooleanSetting("Rails", true));
				this.addSetting(new BooleanSetting("Cluster Bypass", true));
				break;
			case "SusChunkfinder":
				this.addSetting(new NumberSetting("Simulation Distance", 4.0, 1.0, 12.0, 1.0));
				this.addSetting(new NumberSetting("Sensitivity", 5.0, 1.0, 20.0, 1.0));
				this.addSetting(new NumberSetting("Alpha", 100.0, 0.0, 255.0, 1.0));
				this.addSetting(new BooleanSetting("Kelp", true));
				this.addSetting(new BooleanSetting("Cave Vines", true));
				this.addSetting(new BooleanSetting("Vines", true));
				this.addSetting(new BooleanSetting("Amethyst", true));
				this.addSetting(new BooleanSetting("Bamboo", true));
				this.addSetting(new BooleanSetting("Bee Nest", true));
				this.addSetting(new BooleanSetting("Rotated Deepslate", true));
				break;
			case "Activity Debug":
				this.addSetting(new NumberSetting("Min Cycles", 2.0, 1.0, 30.0, 1.0));
				this.addSetting(new NumberSetting("Purple At (x+)", 10.0, 5.0, 30.0, 1.0));
				this.addSetting(new NumberSetting("Window (sec)", 2.0, 2.0, 600.0, 1.0));
				this.addSetting(new NumberSetting("Min Unloads", 1.0, 0.0, 10.0, 1.0));
				this.addSetting(new NumberSetting("Fade After (min)", 2.0, 1.0, 60.0, 1.0));
				this.addSetting(new NumberSetting("Scan Radius", 8.0, 1.0, 32.0, 1.0));
				this.addSetting(new NumberSetting("Gray Alpha", 35.0, 0.0, 255.0, 5.0));
				this.addSetting(new BooleanSetting("Show Gray Chunks", true));
				this.addSetting(new BooleanSetting("Show Coords", true));
				break;
			case "StashFinder":
				this.addSetting(new BooleanSetting("Chests", true));
				this.addSetting(new BooleanSetting("Barrels", true));
				this.addSetting(new BooleanSetting("Shulkers", true));
				this.addSetting(new BooleanSetting("Ender Chests", true));
				this.addSetting(new BooleanSetting("Furnaces", true));
				this.addSetting(new BooleanSetting("Dispensers/Droppers", true));
				this.addSetting(new BooleanSetting("Hoppers", true));
				this.addSetting(new BooleanSetting("Spawners", true));
				this.addSetting(new NumberSetting("Min Storage Count", 4.0, 1.0, 100.0, 1.0));
				this.addSetting(new NumberSetting("Min Distance", 0.0, 0.0, 10000.0, 100.0));
				this.addSetting(new BooleanSetting("Critical Spawner", true));
				this.addSetting(new BooleanSetting("Disconnect On Find", false));
				break;
			case "FakeStats":
				this.addSetting(new StringSetting("Title", "Donut SMP"));
				this.addSetting(new StringSetting("Money", "6b"));
				this.addSetting(new StringSetting("Shards", "2.3K"));
				this.addSetting(new StringSetting("Kills", "503"));
				this.addSetting(new StringSetting("Deaths", "421"));
				this.addSetting(new StringSetting("Key All", "67m 67s"));
				this.addSetting(new StringSetting("Playtime", "22d 9h"));
				this.addSetting(new StringSetting("Team", "Platinum"));
				this.addSetting(new BooleanSetting("Show Real Money", false));
				this.addSetting(new BooleanSetting("Show Real KeyAll", true));
				this.addSetting(new BooleanSetting("Hide the region", false));
				break;
			case "HomeSetter":
				this.addSetting(new BooleanSetting("Chat Feedback", true));
				this.addSetting(new NumberSetting("Home Slot", 1.0, 1.0, 5.0, 1.0));
				this.addSetting(new NumberSetting("Delay ms", 750.0, 100.0, 5000.0, 50.0));
				break;
			case "KeyPearl":
				this.addSetting(new BindSetting("Activate Key", 71));
				this.addSetting(new NumberSetting("Delay", 0.0, 0.0, 20.0, 1.0));
				this.addSetting(new BooleanSetting("Switch Back", true));
				this.addSetting(new NumberSetting("Switch Delay", 0.0, 0.0, 20.0, 1.0));
				break;
			case "NameProtect":
				this.addSetting(new StringSetting("Fake Name", "Player"));
				break;
			case "Performance":
			case "Fullbright":
			default:
				break;
		}
	}
	private void tickTunnelBaseFinder(class_310 client) {
		if (client == null || client.field_1724 == null || client.field_1687 == null || client.field_1690 == null) return;

		// Ensure pickaxe
		if (!ensurePickaxeInHotbar(client)) {
			tunnelDisconnect(client, "YOU DON'T HAVE PICKAXE");
			return;
		}

		// Base/spawner detection
		scanTunnelBase(client);
		// A find has disconnected and switched the module off, as above
		if (!this.enabled()) return;

		// Mining style
		EnumSetting<TunnelMiningStyle> miningStyle = this.enumSetting("Mining Style");
		TunnelMiningStyle style = miningStyle != null ? miningStyle.value() : TunnelMiningStyle.AMETHYST;

		// Crawl mode: force swimming pose
		if (style == TunnelMiningStyle.CRAWL) {
			client.field_1724.method_18380(class_4050.field_18079);
		}

		// Force forward + attack
		client.field_1690.field_1894.method_23481(true);  // forward
		client.field_1690.field_1886.method_23481(true);  // attack

		// Stuck detection
		class_2338 current = client.field_1724.method_24515();
		if (this.tunnelLastPos != null && this.tunnelLastPos.equals(current)) {
			this.tunnelStuckTicks++;
			if (this.tunnelStuckTicks > 100) {
				this.tunnelStuckTicks = 0;
			}
		} else {
			this.tunnelStuckTicks = 0;
		}
		this.tunnelLastPos = current;
	}

	private void scanTunnelBase(class_310 client) {
		int chests = 0;
		int shulkers = 0;
		int movingPistons = 0;
		boolean foundSpawner = false;

		int chunkX = client.field_1724.method_31476().field_9181;
		int chunkZ = client.field_1724.method_31476().field_9180;
		int radius = 2;

		for (int x = chunkX - radius; x <= chunkX + radius; x++) {
			for (int z = chunkZ - radius; z <= chunkZ + radius; z++) {
				if (!client.field_1687.method_8393(x, z)) continue;
				class_2818 chunk = client.field_1687.method_8497(x, z);

				for (class_2338 pos : chunk.method_12021()) {
					class_2586 be = client.field_1687.method_8321(pos);
					if (be == null) continue;

					if (be instanceof class_2636) foundSpawner = true;

					int y = be.method_11016().method_10264();
					if (y > 0) continue;

					if (be instanceof class_2595) chests++;
					else if (be instanceof class_2627) shulkers++;
					else if (be instanceof class_2669) movingPistons++;
				}
			}
		}

		boolean foundBase = false;
		String reason = "";

		if (chests >= 35 || shulkers >= 35 || movingPistons >= 10) {
			foundBase = true;
			reason = "BASE";
		} else {
			BooleanSetting spawnerCritical = this.booleanSetting("Spawner Critical");
			if (foundSpawner && spawnerCritical != null && spawnerCritical.value()) {
				foundBase = true;
				reason = "SPAWNER";
			}
		}

		if (foundBase) {
			tunnelDisconnect(client, "YOU FOUND A " + reason);
		}
	}

	private void tunnelDisconnect(class_310 client, String text) {
		if (client.field_1724 == null || client.method_1562() == null) return;
		this.setEnabled(false);
		client.field_1724.field_3944.method_52781(new class_2661(class_2561.method_43470("TunnelBaseFinder | " + text)));
	}

	private boolean ensurePickaxeInHotbar(class_310 client) {
		if (client.field_1724 == null) return false;

		class_1799 main = client.field_1724.method_6047();
		if (isPickaxe(main.method_7909())) return true;

		for (int i = 0; i < 9; i++) {
			class_1799 stack = client.field_1724.method_31548().method_5438(i);
			if (isPickaxe(stack.method_7909())) {
				client.field_1724.method_31548().method_61496(i);
				return true;
			}
		}

		return false;
	}

	private boolean isPickaxe(class_1792 item) {
		return item == class_1802.field_8647
				|| item == class_1802.field_8387
				|| item == class_1802.field_8403
				|| item == class_1802.field_8335
				|| item == class_1802.field_8377
				|| item == class_1802.field_22024;
	}
}
