package com.example.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

/**
 * The video surface a stream player renders into: a frame holding one full-size TextureView.
 */
public class SJMediaPlayerView extends FrameLayout {

    private TextureView texture_view;

    public SJMediaPlayerView(Context context) {
        super(context);
        initView(context);
    }

    public SJMediaPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SJMediaPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        texture_view = new TextureView(context);
        texture_view.setOpaque(false); // until a frame comes the room's player area shows through
        addView(texture_view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTexture_view() {
        return texture_view;
    }
}
