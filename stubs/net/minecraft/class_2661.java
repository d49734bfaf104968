// Stand-in for Minecraft's disconnect packet (class_2661), for running the mod without a server.
package net.minecraft;

public record class_2661(class_2561 reason) {
}
