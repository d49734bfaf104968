package me.norvano.platinum_client.client;

import java.util.HashMap;
import java.util.Map;

import me.norvano.platinum_client.client.config.ClientConfig;
import me.norvano.platinum_client.client.feature.ActivityDebugRenderer;
import me.norvano.platinum_client.client.feature.ClusterFinderRenderer;
import me.norvano.platinum_client.client.feature.FastPlaceController;
import me.norvano.platinum_client.client.feature.FreecamController;
import me.norvano.platinum_client.client.feature.GrowthFinderRenderer;
import me.norvano.platinum_client.client.feature.HoleEspRenderer;
import me.norvano.platinum_client.client.feature.LightDebugRenderer;
import me.norvano.platinum_client.client.feature.PlayerEspRenderer;
import me.norvano.platinum_client.client.feature.SelfNametagRenderer;
import me.norvano.platinum_client.client.feature.SpotiPlayRenderer;
import me.norvano.platinum_client.client.feature.StashFinderRenderer;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.ModuleManager;
import me.norvano.platinum_client.client.perf.PerformanceTracker;
import me.norvano.platinum_client.client.ui.PerformanceHud;
import me.norvano.platinum_client.client.ui.PlatinumHud;
import me.norvano.platinum_client.client.ui.click.ClickGuiScreen;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.world.WorldRenderEvents;
import net.minecraft.class_310;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public class Platinum_clientClient implements ClientModInitializer {
    public static final ModuleManager MODULES = new ModuleManager();
    public static ClientConfig CONFIG = new ClientConfig();

    private static final int RIGHT_SHIFT = 344;
    private final Map<Module, Boolean> keyWasDown = new HashMap<>();

    @Override
    public void onInitializeClient() {
        MODULES.registerDefaults();
        CONFIG = ClientConfig.load(MODULES);

        // A new user opens the GUI with Right Shift; ClickGuiScreen saves Platinum+ as on before it
        // switches it off, so it is switched off here whatever the file holds.
        Module platinumPlus = MODULES.named("Platinum+");
        if (platinumPlus != null) {
            if (!platinumPlus.hasKey()) {
                platinumPlus.setKey(RIGHT_SHIFT);
            }
            platinumPlus.setEnabled(false);
        }

        ClientTickEvents.END_CLIENT_TICK.register(this::onEndTick);
        HudRenderCallback.EVENT.register((context, tickCounter) -> {
            PlatinumHud.render(context);
            PerformanceHud.render(context);
            SpotiPlayRenderer.render(context);
            StashFinderRenderer.renderHud(context);
        });
        WorldRenderEvents.LAST.register(context -> {
            FreecamController.renderFrame(class_310.method_1551());
            PlayerEspRenderer.render(context);
            ClusterFinderRenderer.render(context);
            HoleEspRenderer.render(context);
            GrowthFinderRenderer.render(context);
            ActivityDebugRenderer.render(context);
            SelfNametagRenderer.render(context);
            LightDebugRenderer.render(context);
        });
    }

    private void onEndTick(class_310 client) {
        // A bound key toggles its module on the tick it goes down, unless a screen is open.
        for (Module module : MODULES.all()) {
            boolean down = module.hasKey() && class_3675.method_15987(client.method_22683(), module.key());
            boolean wasDown = keyWasDown.getOrDefault(module, false);
            keyWasDown.put(module, down);
            if (down && !wasDown && client.field_1755 == null) {
                module.toggle();
            }
        }

        for (Module module : MODULES.enabled().toList()) {
            long start = System.nanoTime();
            module.onTick(client);
            PerformanceTracker.record(module.name(), System.nanoTime() - start);
        }

        FastPlaceController.tick();

        Module platinumPlus = MODULES.named("Platinum+");
        if (platinumPlus != null && platinumPlus.enabled() && client.field_1755 == null) {
            client.method_1507(new ClickGuiScreen());
        }
    }
}
