/*
 * Builds and runs a banner for a super flying message that slides in from the right edge, pauses
 * near the right side, then slides off the left edge of the given container. The constructor works
 * out positions and durations, then initView inflates the layout, loads both avatars, the text and
 * two SVGA animations. Only when the background SVGA has loaded does the view add itself to the
 * container and call beginAnimation. When the sequence ends the view removes itself and tells its
 * FlyEndListener. Tapping the banner follows info.refer as a deep link unless the link points at
 * the room already open.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.alsania.domain.EnterType;
import com.alsania.domain.flying.SuperFlyingInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.DeepLinkHelper;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoader2;


import java.util.ArrayList;

public class SuperFlyScreenEffectView extends RelativeLayout {
    private FrameLayout container;
    private AnimatorSet animatorSet;
    /**
     * Hold time in milliseconds for the middle phase, while the banner rests at targetX.
     */
    private int middleDuration;
    /**
     * Milliseconds used for both the slide-in and the slide-out phase, converted from the seconds
     * passed to the constructor.
     */
    private int edgeDuration;
    private int screenWidth;
    private float flyWidth;
    private int margin;
    /**
     * translationX at which the banner's right side sits margin pixels inside the screen's right
     * edge.
     */
    private float targetX;

    private FlyEndListener flyListener;

    public SuperFlyScreenEffectView(final AudioShowActivity activity, FrameLayout container,
                                    final SuperFlyingInfo info, float endDuration, int middleDuration) {
        super(activity);
        this.container = container;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        flyWidth = getResources().getDimension(R.dimen.super_fly_screen_width);
        margin = DensityUtils.dipToPx(6.0F);
        // For example a 1080 px screen, a 300 px banner and an 18 px margin give targetX = 1080 -
        // 300 - 18 = 762.
        this.targetX = screenWidth - flyWidth - margin;
        ResourceManager.getConstantsInt("fly.message.super.run.seconds");
        this.middleDuration = middleDuration;
        // Seconds become milliseconds, so an endDuration of 1.5 gives 1500.
        this.edgeDuration = (int) (endDuration * 1000);

        initView(info, activity, endDuration);
    }

    private void initView(final SuperFlyingInfo info, final AudioShowActivity activity, float endDuration) {
        View root = inflate(activity, R.layout.layout_super_flying, this);
        final View rlSuperFlying = root.findViewById(R.id.rl_super_flying);
        ImageView superFlyingAvatarLeft = (ImageView) root.findViewById(R.id.super_flying_avatar_left);
        AvatarLoader.loadAvatar(info.avatar, superFlyingAvatarLeft);
        ImageView superFlyingAvatarRight = (ImageView) root.findViewById(R.id.super_flying_avatar_right);
        AvatarLoader.loadAvatar(info.toAvatar, superFlyingAvatarRight);

        TextView message = (TextView) root.findViewById(R.id.tv_super_fly_text);
        rlSuperFlying.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openRoomTrack(activity, info.refer, info.templates);
            }
        });
        message.setText(info.spannableString);
        ImageLoader2.loadSvgaAnimation(activity, "super_flying_heart.svga",
                (SVGAImageView) root.findViewById(R.id.super_flying_heart));
        // The view is added to the container and animated only from this callback, once the
        // background SVGA has loaded; if loading fails it is never added, so neither the animation
        // nor onFlyEnd happens.
        ImageLoader2.loadSvgaWithCallback(activity, "super_flying_bg.svga",
                (SVGAImageView) root.findViewById(R.id.super_flying_svga_bg),
                new ImageLoader2.SvgaCallback() {
                    @Override
                    public void onSuccess(SVGAVideoEntity videoItem) {
                        SuperFlyScreenEffectView.this.container.addView(SuperFlyScreenEffectView.this);
                        beginAnimation();
                    }

                    @Override
                    public void onFailed() {

                    }
                });
    }

    /**
     * Handles a tap on the banner. refer must be non-null because it is split on "/". The dialog
     * path is taken when the link points at the room already open.
     */
    private void openRoomTrack(final AudioShowActivity activity, String refer, Object templates) {

        final String sitting = templates != null && templates instanceof ArrayList && ((ArrayList)templates).size() > 0 ? (String)((ArrayList)templates).get(0): null;
        String[] split = refer.split("/");
        String currentRoomId = String.valueOf(activity.getRoomId());
        // the fourth path segment of refer is compared with the current room id
        if (split.length > 3 && currentRoomId.equals(split[3])) {
            Utils.showConfirmDialog(activity, null, activity.getString(R.string.already_in_the_current_room), null, 0,
                    activity.getString(com.dravanex.R.string.positive), activity.getResources().getColor(com.dravanex.R.color.custom_dialog_positive), null, true);
        } else {
            Intent intent = null;
            try {
                // The entry type is appended before the link is parsed. Any exception leaves
                // intent null, and the tap then does nothing.
                refer = DeepLinkHelper.appendEnterType(refer, EnterType.ROOM_SUPER_TRACK);
                intent = DeepLinkHelper.parseUrlToIntent(refer, activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (intent != null) {
                String halfwebview = intent.getStringExtra("halfwebview");
                // A non-empty halfwebview extra is shown in the activity's top layer instead of
                // starting a new screen.
                if (!TextUtils.isEmpty(halfwebview)) {
                    activity.handleTopLayerUrl(halfwebview);
                } else {
                    // While the drawer is open, the link is ignored.
                    if (!(activity instanceof AudioShowActivity) || !(activity.drawerOpen)) {
                        final Intent intent1 = intent;
                        // Starting the activity is handed to runAfterVoiceLinkCheck as a Runnable,
                        // so that method decides whether and when the new screen opens.
                        activity.runAfterVoiceLinkCheck(new Runnable() {
                            @Override
                            public void run() {
                                DeepLinkHelper.startActivity(activity, intent1);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Chains three translationX animators. The first goes from screenWidth to targetX over
     * edgeDuration. The second holds at targetX for middleDuration. The third goes from targetX to
     * -flyWidth over edgeDuration, leaving the banner fully past the left edge. Total time is 2 ×
     * edgeDuration + middleDuration, e.g. 2 × 1500 + 5000 = 8000 ms.
     */
    public void beginAnimation() {
        ObjectAnimator animA = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, screenWidth, targetX);
        ObjectAnimator animB = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, targetX, targetX);
        ObjectAnimator animC = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, targetX, -flyWidth);
        animA.setDuration(edgeDuration);
        animB.setDuration(middleDuration);
        animC.setDuration(edgeDuration);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animA, animB, animC);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The banner takes itself off the container before onFlyEnd receives it. The
                // listener is read only at this moment, so it may be set after construction.
                container.removeView(SuperFlyScreenEffectView.this);
                if (flyListener != null) {
                    flyListener.onFlyEnd(SuperFlyScreenEffectView.this);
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

    public void setFlyListener(FlyEndListener flyListener) {
        this.flyListener = flyListener;
    }

    /**
     * end() jumps the set to its final state, which fires onAnimationEnd, so the banner is still
     * removed and the listener still called. If the set was never started or has already finished,
     * nothing happens.
     */
    public void stopAnimation() {
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.end();
            }
        }
    }

    public interface FlyEndListener {
        void onFlyEnd(SuperFlyScreenEffectView view);
    }
}
