package me.norvano.platinum_client.client.config;

import java.io.File;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.norvano.platinum_client.client.module.Category;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.ModuleManager;
import me.norvano.platinum_client.client.module.setting.BindSetting;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.EnumSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;
import me.norvano.platinum_client.client.module.setting.Setting;
import me.norvano.platinum_client.client.module.setting.StringSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;

/**
 * One JSON file, config/platinum_client.json under the game directory, holding every module's
 * enabled state, key, expanded flag and setting values, and the click GUI's panel positions.
 */
@Environment(EnvType.CLIENT)
public final class ClientConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Map<Category, PanelState> panels = new EnumMap<>(Category.class);

    public Map<Category, PanelState> panels() {
        return panels;
    }

    public static Path file() {
        File gameDir = class_310.method_1551().field_1697;
        return gameDir.toPath().resolve("config").resolve("platinum_client.json");
    }

    public static void save(ModuleManager modules, Map<Category, PanelState> panels) {
        JsonObject root = new JsonObject();
        JsonObject moduleObjects = new JsonObject();
        for (Module module : modules.all()) {
            JsonObject object = new JsonObject();
            object.addProperty("enabled", module.enabled());
            object.addProperty("key", module.key());
            object.addProperty("expanded", module.expanded());
            JsonObject settings = new JsonObject();
            for (Setting<?> setting : module.settings()) {
                Object value = setting.value();
                if (value instanceof Boolean b) settings.addProperty(setting.name(), b);
                else if (value instanceof Number n) settings.addProperty(setting.name(), n);
                else if (value instanceof Enum<?> e) settings.addProperty(setting.name(), e.name());
                else if (value != null) settings.addProperty(setting.name(), value.toString());
            }
            object.add("settings", settings);
            moduleObjects.add(module.name(), object);
        }
        root.add("modules", moduleObjects);

        JsonObject panelObjects = new JsonObject();
        panels.forEach((category, state) -> {
            JsonObject object = new JsonObject();
            object.addProperty("x", state.x);
            object.addProperty("y", state.y);
            panelObjects.add(category.name(), object);
        });
        root.add("panels", panelObjects);

        try {
            Path file = file();
            Files.createDirectories(file.getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads the file and applies it to the registered modules. A missing or unreadable file
     * leaves the modules as they are and the panels empty.
     */
    public static ClientConfig load(ModuleManager modules) {
        ClientConfig config = new ClientConfig();
        Path file = file();
        if (!Files.isRegularFile(file)) {
            return config;
        }
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            return config;
        }

        JsonObject moduleObjects = object(root, "modules");
        for (Module module : modules.all()) {
            JsonObject object = object(moduleObjects, module.name());
            if (object == null) continue;
            JsonObject settings = object(object, "settings");
            for (Setting<?> setting : module.settings()) {
                JsonElement value = settings == null ? null : settings.get(setting.name());
                if (value != null) apply(setting, value);
            }
            if (object.has("key")) module.setKey(object.get("key").getAsInt());
            if (object.has("expanded")) module.setExpanded(object.get("expanded").getAsBoolean());
            if (object.has("enabled")) module.setEnabled(object.get("enabled").getAsBoolean());
        }

        JsonObject panelObjects = object(root, "panels");
        if (panelObjects != null) {
            for (Category category : Category.values()) {
                JsonObject object = object(panelObjects, category.name());
                if (object != null) {
                    config.panels.put(category, new PanelState(object.get("x").getAsInt(), object.get("y").getAsInt()));
                }
            }
        }
        return config;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void apply(Setting<?> setting, JsonElement value) {
        try {
            if (setting instanceof BooleanSetting s) s.setValue(value.getAsBoolean());
            else if (setting instanceof NumberSetting s) s.setValue(value.getAsDouble());
            else if (setting instanceof BindSetting s) s.setValue(value.getAsInt());
            else if (setting instanceof StringSetting s) s.setValue(value.getAsString());
            else if (setting instanceof EnumSetting s) s.setValue(Enum.valueOf(((Enum) s.value()).getDeclaringClass(), value.getAsString()));
        } catch (Exception ignored) {
        }
    }

    private static JsonObject object(JsonObject parent, String name) {
        if (parent == null) return null;
        JsonElement element = parent.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    @Environment(EnvType.CLIENT)
    public static final class PanelState {
        public int x;
        public int y;

        public PanelState(int x, int y) {
            this.x = x;
            this.y = y;
        }
    }
}
