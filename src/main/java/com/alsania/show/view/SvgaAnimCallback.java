package com.alsania.show.view;

import com.opensource.svgaplayer.SVGACallback;

/**
 * Reports the end of a single SVGA playback through RoomSvgaView.onAnimationFinished, reusing the
 * view and JSON held by its SvgaLoadCallback.
 */
class SvgaAnimCallback implements SVGACallback {

    final SvgaLoadCallback loadCallback;

    SvgaAnimCallback(SvgaLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onFinished() {
        // With one loop set, finishing removes the view and reports the request's JSON to the
        // activity.
        loadCallback.svgaView.onAnimationFinished(loadCallback.json, loadCallback.view);
    }

    @Override
    public void onRepeat() {

    }

    @Override
    public void onStep(int frame, double percentage) {

    }
}
