// Stand-in for Minecraft's key input (class_11908), for running the mod without a keyboard: the
// key code, scan code and modifier bits (1 shift, 2 control).
package net.minecraft;

public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
    /** Control+V pastes. */
    public boolean method_74243() {
        return comp_4795 == 86 && (comp_4797 & 2) != 0;
    }
}
