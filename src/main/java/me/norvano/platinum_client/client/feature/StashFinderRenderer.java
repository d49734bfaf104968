package me.norvano.platinum_client.client.feature;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import me.norvano.platinum_client.client.Platinum_clientClient;
import me.norvano.platinum_client.client.module.Module;
import me.norvano.platinum_client.client.module.setting.BooleanSetting;
import me.norvano.platinum_client.client.module.setting.NumberSetting;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1923;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2595;
import net.minecraft.class_2601;
import net.minecraft.class_2608;
import net.minecraft.class_2611;
import net.minecraft.class_2614;
import net.minecraft.class_2627;
import net.minecraft.class_2636;
import net.minecraft.class_2661;
import net.minecraft.class_2818;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_3719;
import net.minecraft.class_3866;

@Environment(EnvType.CLIENT)
public final class StashFinderRenderer {
	private static final Set<class_1923> PROCESSED_CHUNKS = new HashSet<>();
	private static final Set<class_1923> REPORTED_CHUNKS = new HashSet<>();
	private static final CopyOnWriteArrayList<StashNotification> NOTIFICATIONS = new CopyOnWriteArrayList<>();

	private StashFinderRenderer() {
	}

	public static void tick(class_310 client, Module module) {
		if (client == null || client.field_1724 == null || client.field_1687 == null) {
			clearState();
			return;
		}

		class_1923 playerChunk = client.field_1724.method_31476();
		int renderDistance = client.field_1690.method_42503().method_41753();
		double minDistance = number(module.numberSetting("Min Distance"), 0.0D);
		int minStorage = Math.max(1, (int) Math.round(number(module.numberSetting("Min Storage Count"), 4.0D)));

		for (int dx = -renderDistance; dx <= renderDistance; dx++) {
			for (int dz = -renderDistance; dz <= renderDistance; dz++) {
				class_1923 chunkPos = new class_1923(playerChunk.field_9181 + dx, playerChunk.field_9180 + dz);
				if (!client.field_1687.method_8393(chunkPos.field_9181, chunkPos.field_9180) || !PROCESSED_CHUNKS.add(chunkPos)) {
					continue;
				}

				class_2818 chunk = client.field_1687.method_8497(chunkPos.field_9181, chunkPos.field_9180);
				if (chunk == null) {
					continue;
				}

				processChunk(client, module, chunk, minDistance, minStorage);
			}
		}
	}

	public static void renderHud(class_332 context) {
		class_310 client = class_310.method_1551();
		Module module = Platinum_clientClient.MODULES.named("StashFinder");
		if (client == null || module == null || !module.enabled()) {
			NOTIFICATIONS.clear();
			return;
		}

		NOTIFICATIONS.removeIf(StashNotification::isExpired);

		int x = context.method_51421() - 245;
		int y = 6;
		for (int i = 0; i < NOTIFICATIONS.size() && i < 3; i++) {
			StashNotification n = NOTIFICATIONS.get(i);
			int yy = y + i * 22;
			context.method_51433(client.field_1772, "●", x, yy + 6, 0xFF3D8BFF, false);
			context.method_51427(new class_1799(class_1802.field_8106), x + 10, yy + 3);
			context.method_51433(client.field_1772, "Stash Finder", x + 28, yy + 3, 0xFF4E8DFF, false);
			context.method_51433(client.field_1772, "X: " + n.x + " Z: " + n.z + " | Amt: " + n.amount, x + 28, yy + 12, 0xFFE8E8E8, false);
		}
	}

	private static void processChunk(class_310 client, Module module, class_2818 chunk, double minDistance, int minStorage) {
		class_1923 chunkPos = chunk.method_12004();
		int cx = chunkPos.method_8326() + 8;
		int cz = chunkPos.method_8328() + 8;
		double dx = cx - client.field_1724.method_23317();
		double dz = cz - client.field_1724.method_23321();
		if (Math.sqrt(dx * dx + dz * dz) < minDistance) {
			return;
		}

		int chests = 0;
		int barrels = 0;
		int shulkers = 0;
		int enderChests = 0;
		int furnaces = 0;
		int dispensersDroppers = 0;
		int hoppers = 0;
		int spawners = 0;

		for (class_2586 blockEntity : chunk.method_12214().values()) {
			if (enabled(module.booleanSetting("Spawners")) && blockEntity instanceof class_2636) {
				spawners++;
			} else if (enabled(module.booleanSetting("Chests")) && blockEntity instanceof class_2595) {
				chests++;
			} else if (enabled(module.booleanSetting("Barrels")) && blockEntity instanceof class_3719) {
				barrels++;
			} else if (enabled(module.booleanSetting("Shulkers")) && blockEntity instanceof class_2627) {
				shulkers++;
			} else if (enabled(module.booleanSetting("Ender Chests")) && blockEntity instanceof class_2611) {
				enderChests++;
			} else if (enabled(module.booleanSetting("Furnaces")) && blockEntity instanceof class_3866) {
				furnaces++;
			} else if (enabled(module.booleanSetting("Dispensers/Droppers")) && (blockEntity instanceof class_2601 || blockEntity instanceof class_2608)) {
				dispensersDroppers++;
			} else if (enabled(module.booleanSetting("Hoppers")) && blockEntity instanceof class_2614) {
				hoppers++;
			}
		}

		int totalStorage = chests + barrels + shulkers + enderChests + furnaces + dispensersDroppers + hoppers + spawners;
		boolean criticalSpawner = enabled(module.booleanSetting("Critical Spawner")) && spawners > 0;
		boolean found = criticalSpawner || totalStorage >= minStorage;
		if (!found || !REPORTED_CHUNKS.add(chunkPos)) {
			return;
		}

		NOTIFICATIONS.removeIf(n -> n.x == cx && n.z == cz);
		NOTIFICATIONS.add(0, new StashNotification(cx, cz, totalStorage));
		while (NOTIFICATIONS.size() > 6) {
			NOTIFICATIONS.remove(NOTIFICATIONS.size() - 1);
		}

		client.field_1724.method_5783(class_3417.field_14627, 1.0F, 1.0F);
		if (enabled(module.booleanSetting("Disconnect On Find")) && client.method_1562() != null) {
			module.setEnabled(false);
			client.field_1724.field_3944.method_52781(new class_2661(class_2561.method_43470("StashFinder | stash detected")));
		}
	}

	private static boolean enabled(BooleanSetting setting) {
		return setting != null && setting.value();
	}

	private static double number(NumberSetting setting, double fallback) {
		return setting == null ? fallback : setting.value().doubleValue();
	}

	public static void clearState() {
		PROCESSED_CHUNKS.clear();
		REPORTED_CHUNKS.clear();
		NOTIFICATIONS.clear();
	}

	@Environment(EnvType.CLIENT)
	private static final class StashNotification {
		private static final long LIFE_MS = 5000L;
		final int x;
		final int z;
		final int amount;
		final long createdAt;

		StashNotification(int x, int z, int amount) {
			this.x = x;
			this.z = z;
			this.amount = amount;
			this.createdAt = System.currentTimeMillis();
		}

		boolean isExpired() {
			return System.currentTimeMillis() - createdAt > LIFE_MS;
		}
	}
}
