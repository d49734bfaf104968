// Stand-in for Minecraft's server entry (class_642), for running the mod without a server.
package net.minecraft;

public class class_642 {
    public final String field_3761;

    public class_642(String address) {
        this.field_3761 = address;
    }
}
