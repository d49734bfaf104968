// Stand-in for Minecraft's mouse click (class_11909), for running the mod without a mouse.
package net.minecraft;

public record class_11909(double comp_4798, double comp_4799, int button) {
    public int method_74245() {
        return button;
    }
}
