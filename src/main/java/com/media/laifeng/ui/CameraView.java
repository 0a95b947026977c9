package com.media.laifeng.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;

import app.media.camera.core.CameraController;
import app.media.camera.core.CameraRenderer;

/**
 * The anchor's camera view: the own preview filling it, the other anchor's PK picture and the
 * danmu link's remote picture over it (hidden until a link shows them), and the camera engine
 * that captures, beautifies and outputs the video.
 */
public class CameraView extends RelativeLayout {
    protected final CameraRenderer cameraEngine;
    private final TextureView selfView;
    private final TextureView otherAnchorPKView;
    private final TextureView danMuRemoteView;

    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cameraEngine = new CameraRenderer(context);
        selfView = new TextureView(context);
        otherAnchorPKView = new TextureView(context);
        danMuRemoteView = new TextureView(context);
        selfView.setOpaque(false); // until a frame comes the push room's background shows through
        addView(selfView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(otherAnchorPKView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(danMuRemoteView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        otherAnchorPKView.setVisibility(View.GONE);
        danMuRemoteView.setVisibility(View.GONE);
    }

    public TextureView getSelfView() {
        return selfView;
    }

    public TextureView getOtherAnchorPKView() {
        return otherAnchorPKView;
    }

    public TextureView getDanMuRemoteView() {
        return danMuRemoteView;
    }

    /** The remote user's picture of a game link (push tower, danmu): the danmu remote view. */
    public TextureView getRemoteUserView() {
        return danMuRemoteView;
    }

    /** A tap on the preview: the camera focuses there. */
    public void handleShowFocusViewEvent(MotionEvent event) {
        CameraController.getInstance().focusAt(event.getX(), event.getY(), getWidth(), getHeight());
    }
}
