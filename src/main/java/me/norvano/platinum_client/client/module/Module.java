package me.norvano.platinum_client.client.module;

import java.util.ArrayList;
import java.util.List;

import me.norvano.platinum_client.client.module.setting.BindSetting;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.EnumSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;
import me.norvano.platinum_client.client.module.setting.Setting;
import me.norvano.platinum_client.client.module.setting.StringSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public class Module {
    private final String name;
    private final Category category;
    private final String description;
    private final List<Setting<?>> settings = new ArrayList<>();
    private int key = -1;
    private boolean enabled;
    private boolean expanded;

    public Module(String name, Category category, String description) {
        this.name = name;
        this.category = category;
        this.description = description;
    }

    public String name() {
        return name;
    }

    public String displayName() {
        return switch (name) {
            case "SusChunkfinder" -> "Sus Chunk Finder";
            case "ClusterFinder" -> "Cluster Finder";
            case "AutoTPA" -> "Auto TPA";
            case "TunnelBaseFinder" -> "Tunnel Base Finder";
            case "StashFinder" -> "Stash Finder";
            case "SkinChanger" -> "Skin Changer";
            case "SpotiPlay" -> "SpotiPlay";
            default -> name;
        };
    }

    public Category category() {
        return category;
    }

    public String description() {
        return description;
    }

    public int key() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public boolean hasKey() {
        return key >= 0;
    }

    public boolean enabled() {
        return enabled;
    }

    public boolean expanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<Setting<?>> settings() {
        return List.copyOf(settings);
    }

    public BooleanSetting booleanSetting(String name) {
        for (Setting<?> setting : settings) {
            if (setting instanceof BooleanSetting booleanSetting && setting.name().equals(name)) {
                return booleanSetting;
            }
        }
        return null;
    }

    public NumberSetting numberSetting(String name) {
        for (Setting<?> setting : settings) {
            if (setting instanceof NumberSetting numberSetting && setting.name().equals(name)) {
                return numberSetting;
            }
        }
        return null;
    }

    public BindSetting bindSetting(String name) {
        for (Setting<?> setting : settings) {
            if (setting instanceof BindSetting bindSetting && setting.name().equals(name)) {
                return bindSetting;
            }
        }
        return null;
    }

    public StringSetting stringSetting(String name) {
        for (Setting<?> setting : settings) {
            if (setting instanceof StringSetting stringSetting && setting.name().equals(name)) {
                return stringSetting;
            }
        }
        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public <E extends Enum<E>> EnumSetting<E> enumSetting(String name) {
        for (Setting<?> setting : settings) {
            if (setting instanceof EnumSetting<?> enumSetting && setting.name().equals(name)) {
                return (EnumSetting) enumSetting;
            }
        }
        return null;
    }

    protected <T extends Setting<?>> T addSetting(T setting) {
        settings.add(setting);
        return setting;
    }

    public void toggle() {
        setEnabled(!enabled);
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }

        this.enabled = enabled;

        class_310 client = class_310.method_1551();
        if (enabled) {
            onEnable(client);
        } else {
            onDisable(client);
        }
    }

    protected void onEnable(class_310 client) {
    }

    protected void onDisable(class_310 client) {
    }

    public void onTick(class_310 client) {
    }
}
