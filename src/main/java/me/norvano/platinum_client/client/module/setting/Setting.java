/*
 * Base for named module settings: each holds a fixed default, a current value and a visibility
 * test that is evaluated on every visible() call. Subclasses hook onChanged or override setValue
 * to normalize input.
 */
package me.norvano.platinum_client.client.module.setting;

import java.util.Objects;
import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public abstract class Setting<T> {
	private final String name;
	private final T defaultValue;
	private final BooleanSupplier visible;
	private T value;

	protected Setting(String name, T defaultValue) {
		this(name, defaultValue, () -> true);
	}

	protected Setting(String name, T defaultValue, BooleanSupplier visible) {
		this.name = name;
		this.defaultValue = defaultValue;
		this.visible = visible;
		this.value = defaultValue;
	}

	public String name() {
		return name;
	}

	public T defaultValue() {
		return defaultValue;
	}

	public T value() {
		return value;
	}

	public boolean visible() {
		return visible.getAsBoolean();
	}

	public void reset() {
		// Assigns directly, so onChanged is not called and any subclass normalization in setValue
		// is skipped.
		value = defaultValue;
	}

	public void setValue(T value) {
		T previous = this.value;
		this.value = value;
		// Objects.equals handles null, so only a real change fires onChanged.
		if (!Objects.equals(previous, value)) {
			onChanged(previous, value);
		}
	}

	protected void onChanged(T previousValue, T newValue) {
	}
}
