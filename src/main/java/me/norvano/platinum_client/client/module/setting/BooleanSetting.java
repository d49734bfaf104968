/*
 * An on/off setting that can flip its own value; the two-argument constructor makes it always
 * visible.
 */
package me.norvano.platinum_client.client.module.setting;

import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class BooleanSetting extends Setting<Boolean> {
	public BooleanSetting(String name, boolean defaultValue) {
		this(name, defaultValue, () -> true);
	}

	public BooleanSetting(String name, boolean defaultValue, BooleanSupplier visible) {
		super(name, defaultValue, visible);
	}

	/**
	 * Writes the negation through setValue, so true becomes false and back.
	 */
	public void toggle() {
		setValue(!value());
	}
}
