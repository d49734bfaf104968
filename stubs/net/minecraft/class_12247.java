// Stand-in for Minecraft's render setup (class_12247), for running the mod without a GPU: the
// pipeline and buffer size a layer is built with.
package net.minecraft;

/**
 * The builder keeps only the pipeline and buffer size; the options given to method_75931 and
 * method_75932 are dropped.
 */
public final class class_12247 {
    private final class_10799 pipeline;
    private final int bufferSize;

    private class_12247(class_10799 pipeline, int bufferSize) {
        this.pipeline = pipeline;
        this.bufferSize = bufferSize;
    }

    public static Builder method_75927(class_10799 pipeline) {
        return new Builder(pipeline);
    }

    public class_10799 pipeline() {
        return pipeline;
    }

    public enum class_4750 {
        field_21853
    }

    public static final class Builder {
        private final class_10799 pipeline;
        private int bufferSize = 256;

        private Builder(class_10799 pipeline) {
            this.pipeline = pipeline;
        }

        public Builder method_75931(class_12246 option) {
            return this;
        }

        public Builder method_75932(class_4750 option) {
            return this;
        }

        public Builder method_75929(int bufferSize) {
            this.bufferSize = bufferSize;
            return this;
        }

        public class_12247 method_75938() {
            return new class_12247(pipeline, bufferSize);
        }
    }
}
