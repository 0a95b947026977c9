/*
 * Immutable camera choice: a Builder starts at portrait and front facing, each setter changes one
 * field and returns the builder for chaining, and build copies both values into a new
 * CameraOptions, so later builder changes leave built options alone.
 */
package app.config;

/** Which camera to open and how the picture is held; built with {@link Builder}. */
public class CameraOptions {

    public enum Orientation { PORTRAIT, LANDSCAPE }

    public enum Facing { FRONT, BACK }

    private final Orientation orientation;
    private final Facing facing;

    private CameraOptions(Builder builder) {
        this.orientation = builder.orientation;
        this.facing = builder.facing;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public Facing getFacing() {
        return facing;
    }

    public static class Builder {
        /**
         * These defaults hold whenever a setter is not called; CameraRenderer only sets facing, so
         * its options stay portrait.
         */
        private Orientation orientation = Orientation.PORTRAIT;
        private Facing facing = Facing.FRONT;

        public Builder setOrientation(Orientation orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setFacing(Facing facing) {
            this.facing = facing;
            return this;
        }

        public CameraOptions build() {
            return new CameraOptions(this);
        }
    }
}
