// Stand-in for the ByteDance effect SDK (licensed vendor renderer, can't be had here): a detected face's key points.
package com.bytedance.labcv.effectsdk;

public class BefFaceInfo {
    public static class FacePoint {
        private final float x, y;

        public FacePoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
