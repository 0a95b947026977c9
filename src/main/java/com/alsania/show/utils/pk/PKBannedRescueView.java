/*
 * A dismissible card that shows an anchor's avatar and a rescue button. The close button only
 * hides the card; what the rescue button does is supplied by the caller through setRescueListener,
 * and setAnchorAvatar loads the image through AvatarLoader.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elbedex.ui.R;
import com.noober.background.view.BLRelativeLayout;
import com.alsania.utils.AvatarLoader;

public class PKBannedRescueView extends BLRelativeLayout {

    public PKBannedRescueView(Context context) {
        super(context);
        init(context);
    }

    public PKBannedRescueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PKBannedRescueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private Context context;
    private View rescueView;
    private View closeView;
    private ImageView avatarView;
    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.layout_pk_baneed_rescue_view, this);
        rescueView = findViewById(R.id.pk_banned_rescue_rescue);
        avatarView = findViewById(R.id.pk_banned_rescue_avatar);
        closeView = findViewById(R.id.pk_banned_rescue_close);

        closeView.setOnClickListener(this::onCloseClicked);
    }

    private void onCloseClicked(View view) {
        setVisibility(GONE);
    }

    public void setAnchorAvatar(String avatarUrl) {
        AvatarLoader.loadAvatar(avatarUrl, avatarView);
    }

    /**
     * Replaces any earlier listener on the rescue button; the card itself is not hidden when
     * rescue is tapped.
     */
    public void setRescueListener(View.OnClickListener listener) {
        rescueView.setOnClickListener(listener);
    }
}
