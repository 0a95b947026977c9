/*
 * Immutable encoder settings: the Builder gathers width, height and frame rate, and build copies
 * them into a new EncoderConfig whose getters return them unchanged.
 */
package app.config;

/** The size and frame rate the video encoder is given; built with {@link Builder}. */
public class EncoderConfig {
    private final int width;
    private final int height;
    private final int frameRate;

    private EncoderConfig(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.frameRate = builder.frameRate;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public static class Builder {
        /**
         * Fields left unset stay 0, so a config built without setSize reports a 0 by 0 frame;
         * CameraRenderer.refresh passes these sizes straight to the beauty engine.
         */
        private int width;
        private int height;
        private int frameRate;

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public EncoderConfig build() {
            return new EncoderConfig(this);
        }
    }
}
