/*
 * Keeps a double setting inside the range from min to max and on a grid of step counted from min.
 * Every stored value, including the default, passes through the overridden setValue, so increment
 * and decrement can never leave the range.
 */
package me.norvano.platinum_client.client.module.setting;

import java.util.Locale;
import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class NumberSetting extends Setting<Double> {
	private final double min;
	private final double max;
	private final double step;

	public NumberSetting(String name, double defaultValue, double min, double max, double step) {
		this(name, defaultValue, min, max, step, () -> true);
	}

	public NumberSetting(String name, double defaultValue, double min, double max, double step, BooleanSupplier visible) {
		super(name, defaultValue, visible);
		this.min = min;
		this.max = max;
		this.step = step;
		// Re-applies the default through this class's setValue, because the Setting constructor
		// stored it raw before min, max and step were assigned.
		setValue(defaultValue);
	}

	public double min() {
		return min;
	}

	public double max() {
		return max;
	}

	public double step() {
		return step;
	}

	@Override
	public void setValue(Double value) {
		double clamped = Math.max(min, Math.min(max, value));
		// Example: min 0, max 10, step 4 and value 9 gives round(2.25) = 2, so the value is 8.
		double snapped = Math.round((clamped - min) / step) * step + min;
		// A value of 10 snaps to round(2.5) = 3, giving 12, so this second clamp pulls it back to
		// max.
		double normalized = Math.max(min, Math.min(max, snapped));
		super.setValue(normalized);
	}

	public void increment() {
		setValue(value() + step);
	}

	public void decrement() {
		setValue(value() - step);
	}

	public String displayValue() {
		// Always shows one decimal place with the ROOT locale, so a finer step appears rounded.
		return String.format(Locale.ROOT, "%.1f", value());
	}
}
