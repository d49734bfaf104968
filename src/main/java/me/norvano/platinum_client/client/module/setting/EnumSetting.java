package me.norvano.platinum_client.client.module.setting;

import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class EnumSetting<E extends Enum<E>> extends Setting<E> {
	public EnumSetting(String name, E defaultValue) {
		this(name, defaultValue, () -> true);
	}

	public EnumSetting(String name, E defaultValue, BooleanSupplier visible) {
		super(name, defaultValue, visible);
	}

	/**
	 * Steps forward through the enum's constants, wrapping from the last to the first.
	 */
	public void next() {
		// getDeclaringClass rather than getClass, so a constant with its own body still yields the
		// enum's constants.
		E[] constants = value().getDeclaringClass().getEnumConstants();
		setValue(constants[(value().ordinal() + 1) % constants.length]);
	}

	/**
	 * Steps back, wrapping from the first to the last.
	 */
	public void previous() {
		E[] constants = value().getDeclaringClass().getEnumConstants();
		// Adding the length before the modulo keeps the index non-negative. From ordinal 0 of 3 it
		// gives (0 - 1 + 3) % 3 = 2, the last.
		setValue(constants[(value().ordinal() - 1 + constants.length) % constants.length]);
	}

	public String displayValue() {
		// Shows the constant's declared name, not a display label.
		return value().name();
	}
}
