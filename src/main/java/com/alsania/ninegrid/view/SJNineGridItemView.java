/*
 * A single cell of a nine-grid layout. It inflates one layout and shows exactly one of three
 * panels: an empty "add" placeholder, a player frame, or an audio avatar panel. setData picks the
 * panel from the bound item and from whether this cell is the selected player. playSoundLottie
 * separately overlays a one-shot Lottie animation that hides itself when it ends.
 */
package com.alsania.ninegrid.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.elbedex.ui.R;
import com.alsania.ninegrid.bean.NineGridLayoutItem;
import com.alsania.ui.ShowSelfApp;

import com.renmezo.ImageLoader2;

public class SJNineGridItemView extends FrameLayout {
    private LinearLayout emptyLayout; //空白布局
    private ImageView addImg; //添加按钮
    private TextView addTxt; //添加文本
    private RelativeLayout audioLayout; //音频布局
    private ImageView audioAvatarBg; //音频头像背景
    private ImageView audioAvatar; //音频头像
    private LottieAnimationView audioLottieView; //音频动画
    private View playerFrameLayout; //播放器布局

    public SJNineGridItemView(Context context) {
        super(context);

        initView(context);
    }

    public SJNineGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SJNineGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }
    /**
     * Every constructor calls this. The layout is inflated with attachToRoot true, so its contents
     * become children of this FrameLayout, and each findViewById afterwards depends on those ids
     * being present in sj_ninegrid_view.
     */
    private void initView(Context context) {
        LayoutInflater.from(context)
                .inflate(R.layout.sj_ninegrid_view, this, true);
        emptyLayout = findViewById(R.id.nineGridEmptyLayout);
        addImg = findViewById(R.id.nineGridAddImg);
        addTxt = findViewById(R.id.nineGridAddTxt);
        audioLayout = findViewById(R.id.nineGridAudioLayout);
        audioAvatarBg = findViewById(R.id.nineGridAudioAvavarBg);
        audioAvatar = findViewById(R.id.nineGridAudioAvavar);
        audioLottieView = findViewById(R.id.nineGridAudioLottieView);
        playerFrameLayout = findViewById(R.id.nineGridPlayerFrameLayout);
    }
    public void playSoundLottie() {
        // While an animation is already running the call does nothing, so repeated triggers
        // neither restart it nor stack extra listeners.
        if(!audioLottieView.isAnimating()) {
            audioLottieView.setVisibility(VISIBLE);

            audioLottieView.playAnimation();
            // The listener removes itself on end or cancel, so each play leaves at most one
            // listener attached.
            audioLottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    audioLottieView.removeAnimatorListener(this);
                    // Hiding and cancelling after the end resets the view, so the next call passes
                    // the isAnimating check and shows it again.
                    audioLottieView.setVisibility(GONE);
                    audioLottieView.cancelAnimation();
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    audioLottieView.removeAnimatorListener(this);
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
    }
    /**
     * The uid check comes first, so an item with uid 0 always shows the empty placeholder,
     * whatever its room id or video flag.
     */
    public void setData(NineGridLayoutItem bean, boolean isCurrentSelectPlayer) {
        if(bean.getUid() == 0) {
            emptyLayout.setVisibility(VISIBLE);
            audioLayout.setVisibility(GONE);
            playerFrameLayout.setVisibility(GONE);
        } else if(bean.getUid() > 0 && !bean.getRoomId().equals("0") || bean.getVideo()) {
            emptyLayout.setVisibility(GONE);
            audioLayout.setVisibility(GONE);
            playerFrameLayout.setVisibility(VISIBLE);
        } else {
            // The audio avatar is shown only in the currently selected cell; other audio-only
            // cells fall back to the player frame.
            if(isCurrentSelectPlayer) {
                playerFrameLayout.setVisibility(GONE);
                emptyLayout.setVisibility(GONE);
                audioLayout.setVisibility(VISIBLE);

                audioAvatarBg.setVisibility(VISIBLE);
                audioAvatar.setVisibility(VISIBLE);
                // The blurred background and the round avatar both come from the same avatar URL,
                // with defalt_big_image as the background's placeholder.
                ImageLoader2.loadBackgroundImage(ShowSelfApp.getContext(), bean.getAvatar(),
                        5, 15, R.drawable.defalt_big_image, audioAvatarBg);
                ImageLoader2.loadImage(bean.getAvatar(), audioAvatar);
            } else {
                emptyLayout.setVisibility(GONE);
                audioLayout.setVisibility(GONE);
                playerFrameLayout.setVisibility(VISIBLE);
            }
        }
    }
}
