// Stand-in for Minecraft's vertex consumer (class_4588), for running the mod without a GPU.
package net.minecraft;

public interface class_4588 {
    class_4588 method_22912(float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    class_4588 method_56824(class_4587.class_4665 entry, float x, float y, float z);

    class_4588 method_60831(class_4587.class_4665 entry, float x, float y, float z);

    class_4588 method_75298(float width);
}
