// Stand-in for Minecraft's vertex consumer provider (class_4597), for running the mod without a
// GPU: the immediate provider keeps one builder per layer until it is drawn.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public interface class_4597 {
    class_4588 method_73477(class_1921 layer);

    class class_4598 implements class_4597 {
        private final Map<class_1921, class_287> pending = new LinkedHashMap<>();

        @Override
        public class_4588 method_73477(class_1921 layer) {
            return pending.computeIfAbsent(layer, l -> new class_287());
        }

        public void method_22994(class_1921 layer) {
            class_287 builder = pending.remove(layer);
            class_9801 built = builder == null ? null : builder.method_60794();
            if (built != null) {
                layer.method_60895(built);
            }
        }

        public void method_22993() {
            for (class_1921 layer : pending.keySet().toArray(new class_1921[0])) {
                method_22994(layer);
            }
        }
    }
}
