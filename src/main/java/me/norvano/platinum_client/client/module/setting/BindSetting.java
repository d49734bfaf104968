/*
 * Holds an integer binding as a setting with no behaviour of its own; the two-argument constructor
 * makes it always visible.
 */
package me.norvano.platinum_client.client.module.setting;

import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public final class BindSetting extends Setting<Integer> {
	public BindSetting(String name, int defaultValue) {
		this(name, defaultValue, () -> true);
	}

	public BindSetting(String name, int defaultValue, BooleanSupplier visible) {
		super(name, defaultValue, visible);
	}
}
