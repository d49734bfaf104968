/*
 * String setting whose setValue never stores null: a null input becomes the empty string before
 * the base change check runs.
 */
package me.norvano.platinum_client.client.module.setting;

import java.util.function.BooleanSupplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public class StringSetting extends Setting<String> {
	public StringSetting(String name, String defaultValue) {
		this(name, defaultValue, () -> true);
	}

	public StringSetting(String name, String defaultValue, BooleanSupplier visible) {
		super(name, defaultValue, visible);
	}

	@Override
	public void setValue(String value) {
		super.setValue(value == null ? "" : value);
	}
}
