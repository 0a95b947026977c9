/*
 * Builds and runs a banner for a user star message that slides in from the right edge, holds near
 * the right side, then slides off the left edge. It shows an avatar, the message text, and a
 * background and badge chosen by level. The constructor adds the view to the container and starts
 * the animation at once. The listener is read only when the sequence ends, so one set right after
 * construction is still in time. On end the view removes itself and calls its
 * UserStarFlyEndListener.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.flying.UserStarFlyingInfo;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.DensityUtils;

public class UserStarFlyingScreenEffectView extends RelativeLayout {
    private FrameLayout container;
    private AnimatorSet animatorSet;
    private int startDuration;
    /**
     * Both edge phases last a fixed 1000 ms; only the hold time comes from the caller.
     */
    private final int endDuration;
    private int middleDuration;
    private int screenWidth;
    private float flyWidth;
    private int margin;
    private float targetX;

    private UserStarFlyEndListener flyListener;
    /**
     * Six backgrounds and six badges, indexed by level minus one.
     */
    private int[] bgResIds;
    private int[] vipResIds;

    public UserStarFlyingScreenEffectView(final AudioShowActivity activity, FrameLayout container,
                                          final UserStarFlyingInfo info, int middleDuration) {
        super(activity);
        this.container = container;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        flyWidth = getResources().getDimension(R.dimen.user_star_fly_screen_width);
        margin = DensityUtils.dipToPx(6.0F);
        // For example a 1080 px screen, a 320 px banner and an 18 px margin give targetX = 1080 -
        // 320 - 18 = 742.
        this.targetX = screenWidth - flyWidth - margin;
        this.middleDuration = middleDuration;
        this.startDuration = 1000;
        this.endDuration = 1000;
        bgResIds = new int[]{R.drawable.user_star_flying_bg_1, R.drawable.user_star_flying_bg_2, R.drawable.user_star_flying_bg_3, R.drawable.user_star_flying_bg_4, R.drawable.user_star_flying_bg_5, R.drawable.user_star_flying_bg_6};
        vipResIds = new int[]{R.drawable.user_star_flying_vip_1, R.drawable.user_star_flying_vip_2, R.drawable.user_star_flying_vip_3, R.drawable.user_star_flying_vip_4, R.drawable.user_star_flying_vip_5, R.drawable.user_star_flying_vip_6};
        initView(info, activity);
    }

    private void initView(final UserStarFlyingInfo info, final AudioShowActivity activity) {
        View root = inflate(activity, R.layout.layout_user_star_flying, this);
        ImageView userStarFlyingAvatar = (ImageView) root.findViewById(R.id.user_star_flying_avatar);
        AvatarLoader.loadAvatar(info.avatar, userStarFlyingAvatar);
        ImageView userStarFlyingVip = (ImageView) root.findViewById(R.id.user_star_flying_vip);
        TextView userStarFlyingMessage = (TextView) root.findViewById(R.id.user_star_flying_message);
        userStarFlyingMessage.setText( info.message);
        ImageView bg = (ImageView) root.findViewById(R.id.user_star_flying_bg);
        // Levels 1 to 6 map to indices 0 to 5, so level 3 uses bg_3 and vip_3. Any other level
        // keeps the layout's own images, and the range check keeps the array index in bounds.
        if(info.level > 0 && info.level < 7){
            bg.setBackgroundResource(bgResIds[info.level - 1]);
            userStarFlyingVip.setBackgroundResource(vipResIds[info.level - 1]);
        }
        // Because the view adds itself here, the constructor's caller receives a view that is
        // already on screen and moving.
        container.addView(UserStarFlyingScreenEffectView.this);
        beginAnimation();
    }

    /**
     * Runs three translationX phases in sequence: from screenWidth to targetX, a hold at targetX,
     * then from targetX to -flyWidth, fully past the left edge. Total time is 1000 +
     * middleDuration + 1000, e.g. 1000 + 4000 + 1000 = 6000 ms.
     */
    public void beginAnimation() {
        ObjectAnimator animA = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, screenWidth, targetX);
        ObjectAnimator animB = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, targetX, targetX);
        ObjectAnimator animC = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, targetX, -flyWidth);
        animA.setDuration(startDuration);
        animB.setDuration(middleDuration);
        animC.setDuration(endDuration);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animA, animB, animC);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Removal comes first, so the listener receives a view that is already off the
                // container.
                container.removeView(UserStarFlyingScreenEffectView.this);
                if (flyListener != null) {
                    flyListener.onFlyEnd(UserStarFlyingScreenEffectView.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public void setFlyListener(UserStarFlyEndListener flyListener) {
        this.flyListener = flyListener;
    }

    /**
     * end() skips to the final frame and fires onAnimationEnd, so the banner is still removed and
     * the listener still notified. A set that is not running is left alone.
     */
    public void stopAnimation() {
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.end();
            }
        }
    }

    public interface UserStarFlyEndListener {
        void onFlyEnd(UserStarFlyingScreenEffectView view);
    }
}
