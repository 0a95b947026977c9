/*
 * A frame layout that holds a texture surface and a placeholder image from an inflated layout, and
 * switches which of the two is shown. Every constructor runs initView, so both children exist
 * before the getters or setHolderVisibility are called. The placeholder starts with a cover image
 * taken from runtime configuration.
 */
package com.example.player.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dravanex.R;

import app.push.config.SdkConfig;

public class SJPlayerViewAddFrame extends FrameLayout {

    private ImageView iv_holder_view;
    private TextureView texture_player;

    public SJPlayerViewAddFrame(Context context) {
        super(context);
        initView(context);

    }

    public SJPlayerViewAddFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public SJPlayerViewAddFrame(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }


    private void initView(Context context) {
        // Inflating with attachToRoot true makes this frame the parent, so the findViewById calls
        // below can find both children.
        LayoutInflater.from(context).inflate(R.layout.sjplayer_view_add_frame, this, true);
        texture_player = findViewById(R.id.texture_player);
        iv_holder_view = findViewById(R.id.iv_holder_view);
        iv_holder_view.setImageResource(SdkConfig.runtime.getCoverResId());
    }

    public ImageView getIv_holder_view() {
        return iv_holder_view;
    }

    public TextureView getTexture_player() {
        return texture_player;
    }

    /*
     *设置占位view
     */
    public void setHolderVisibility(int visibility) {
        iv_holder_view.setVisibility(visibility);
        // Only VISIBLE hides the texture; passing INVISIBLE or GONE shows the texture and clears
        // the image with resource id 0.
        if (visibility == VISIBLE) {
            texture_player.setVisibility(GONE);
            iv_holder_view.setImageResource(com.dravanex.R.drawable.icon_servermix_one_bg);
        } else {
            texture_player.setVisibility(VISIBLE);
            iv_holder_view.setImageResource(0);
        }
    }

}
