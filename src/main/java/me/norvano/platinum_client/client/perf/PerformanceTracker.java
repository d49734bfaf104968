/*
 * Keeps a per-module exponential moving average of measured time in milliseconds, fed by record
 * and read by heaviestEnabledModule. All state lives in one static concurrent map keyed by module
 * name. Lookups use Module.name(), so record must be given that same name for a module to be
 * found.
 */
package me.norvano.platinum_client.client.perf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.norvano.platinum_client.client.Platinum_clientClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class PerformanceTracker {
	private static final ConcurrentHashMap<String, Stat> STATS = new ConcurrentHashMap<>();
	private static final double EMA_ALPHA = 0.2;

	private PerformanceTracker() {
	}

	public static void record(String moduleName, long nanos) {
		// Blank names and zero or negative durations are dropped, so no entry is ever created from
		// them.
		if (moduleName == null || moduleName.isBlank() || nanos <= 0L) {
			return;
		}

		// compute runs the create-or-update step atomically per key, so concurrent samples for one
		// module do not overwrite each other.
		STATS.compute(moduleName, (k, v) -> {
			if (v == null) {
				return new Stat(nanos / 1_000_000.0, System.currentTimeMillis());
			}
			// Moves 20% toward the new sample: an average of 10 ms and a sample of 20 ms give 10 +
			// 10 * 0.2 = 12 ms.
			v.emaMs += (nanos / 1_000_000.0 - v.emaMs) * EMA_ALPHA;
			v.lastUpdated = System.currentTimeMillis();
			return v;
		});
	}

	public static Snapshot heaviestEnabledModule() {
		String bestName = null;
		double bestMs = 0.0;
		long now = System.currentTimeMillis();

		for (me.norvano.platinum_client.client.module.Module module : Platinum_clientClient.MODULES.all()) {
			if (!module.enabled() || "Performance".equals(module.name())) {
				continue;
			}

			Stat stat = STATS.get(module.name());
			// Entries not updated for more than 10 seconds are skipped but stay in the map.
			if (stat == null || now - stat.lastUpdated > 10_000L) {
				continue;
			}

			if (stat.emaMs > bestMs) {
				bestMs = stat.emaMs;
				// The display name is reported, while the lookup used name().
				bestName = module.displayName();
			}
		}

		if (bestName == null) {
			// With no qualifying module the snapshot reads None with 0 ms.
			return new Snapshot("None", 0.0);
		}

		return new Snapshot(bestName, bestMs);
	}

	public static void clear() {
		STATS.clear();
	}

	/**
	 * returns a thread safe copy of all performance statistics
	 */
	public static java.util.Map<String, Stat> rawStats() {
		return java.util.Map.copyOf(STATS);
	}

	@Environment(EnvType.CLIENT)
	public static final class Stat {
		public double emaMs;
		public long lastUpdated;

		public Stat(double emaMs, long lastUpdated) {
			this.emaMs = emaMs;
			this.lastUpdated = lastUpdated;
		}
	}

	@Environment(EnvType.CLIENT)
	public record Snapshot(String moduleName, double averageMs) {
	}
}
