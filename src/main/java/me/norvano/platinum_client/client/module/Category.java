/*
 * Fixed set of module groups, each carrying the label given in its constant.
 */
package me.norvano.platinum_client.client.module;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

@Environment(EnvType.CLIENT)
public enum Category {
    PLATINUM("Platinum"),
    COMBAT("Combat"),
    DONUT("Donut"),
    MISC("Misc"),
    RENDER("Render");

    private final String displayName;

    Category(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Returns the constructor's label, not name(): PLATINUM gives "Platinum".
     */
    public String displayName() {
        return displayName;
    }
}
