/*
 * Receives the SVGAParser result for one requested animation, holding the RoomSvgaView, the image
 * view and the request JSON. Success starts a single loop and attaches an SvgaAnimCallback for the
 * end; failure goes straight to onAnimationFinished.
 */
package com.alsania.show.view;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

class SvgaLoadCallback implements SVGAParser.ParseCompletion {

    final RoomSvgaView svgaView;
    final String json;
    final SVGAImageView view;

    SvgaLoadCallback(RoomSvgaView svgaView, SVGAImageView view, String json) {
        this.svgaView = svgaView;
        this.view = view;
        this.json = json;
    }


    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        SVGADrawable drawable = new SVGADrawable(videoItem);
        view.setImageDrawable(drawable);
        // One loop makes onFinished fire once, after a single play-through.
        view.setLoops(1);
        view.startAnimation();
        view.setCallback(new SvgaAnimCallback(this));
    }

    @Override
    public void onError() {
        // A parse error removes the view and still reports the JSON, so the request ends as if it
        // had played.
        svgaView.onAnimationFinished(json, view);
    }
}
