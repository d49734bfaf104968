package me.norvano.platinum_client.client.feature;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_310;

@Environment(EnvType.CLIENT)
public final class AntiTrapController {
    private AntiTrapController() {
    }

    public static void enable(class_310 client) {
        removeTrapEntities(client);
    }

    public static void disable() {
    }

    public static void tick(class_310 client) {
        removeTrapEntities(client);
    }

    private static void removeTrapEntities(class_310 client) {
        if (client == null || client.field_1687 == null) {
            return;
        }

        List<class_1297> trapEntities = new ArrayList<>();
        client.field_1687.method_18112().forEach(entity -> {
            if (entity == null) {
                return;
            }

            if (isTrapEntity(entity.method_5864())) {
                trapEntities.add(entity);
            }
        });

        for (class_1297 trapEntity : trapEntities) {
            if (trapEntity.method_31481()) {
                continue;
            }
            trapEntity.method_5650(class_1297.class_5529.field_26999);
        }
    }

    private static boolean isTrapEntity(class_1299<?> entityType) {
        return entityType == class_1299.field_6131
                || entityType == class_1299.field_6126
                || entityType == class_1299.field_6096
                || entityType == class_1299.field_6058;
    }
}
