// Stand-in for Minecraft's registries (class_7923), for running the mod without the game: the
// block registry lists every block that class_2246 declares.
package net.minecraft;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public final class class_7923 {
    public static final class_7922<class_2248> field_41175 = blocks();

    private class_7923() {
    }

    private static class_7922<class_2248> blocks() {
        class_7922<class_2248> registry = new class_7922<>(class_2246.field_10124);
        for (Field field : class_2246.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == class_2248.class) {
                try {
                    class_2248 block = (class_2248) field.get(null);
                    registry.add(block.id(), block);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return registry;
    }
}
