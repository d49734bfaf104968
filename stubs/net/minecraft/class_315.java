// Stand-in for Minecraft's game options (class_315), for running the mod without the game.
package net.minecraft;

/**
 * Options live only in memory with fixed starting values, unlike the game's, which loads and saves
 * them in the options file.
 */
public class class_315 {
    public boolean field_1842;
    public final class_304 field_1894 = new class_304();
    public final class_304 field_1881 = new class_304();
    public final class_304 field_1913 = new class_304();
    public final class_304 field_1849 = new class_304();
    public final class_304 field_1903 = new class_304();
    public final class_304 field_1832 = new class_304();
    public final class_304 field_1886 = new class_304();
    public final class_304 field_1904 = new class_304();
    private final class_7172<Boolean> bobView = new class_7172<>(true);
    private final class_7172<Double> fovEffectScale = new class_7172<>(1.0);
    private final class_7172<Double> gamma = new class_7172<>(0.5);
    private final class_7172<Double> mouseSensitivity = new class_7172<>(0.5);
    private final class_7172<Integer> viewDistance = new class_7172<>(12);
    private class_5498 perspective = class_5498.field_26664;

    public class_7172<Boolean> method_42448() {
        return bobView;
    }

    public class_7172<Double> method_42454() {
        return fovEffectScale;
    }

    public class_7172<Double> method_42473() {
        return gamma;
    }

    public class_7172<Double> method_42495() {
        return mouseSensitivity;
    }

    public class_7172<Integer> method_42503() {
        return viewDistance;
    }

    public class_5498 method_31044() {
        return perspective;
    }

    public void method_31043(class_5498 perspective) {
        this.perspective = perspective;
    }
}
