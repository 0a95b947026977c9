/*
 * Card-draw reward picker: a grid of face-down reward cards from which the user turns over
 * rewardCount cards, each pick tracked by a slot button, and then submits the drawn ids. Callers
 * fill it with setRewards and then call showDialog. Each tap goes through onItemClick, which flips
 * the card with FlipAnimation, records its id in rewardIdsBuilder and lights the next slot. After
 * the last pick it waits a second, reveals the rewards, turns over the untouched cards and shows
 * the submit button, which dismisses the dialog, sends the ids and clears all state for the next
 * round.
 */
package com.alsania.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.alsania.domain.Reward;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.utils.AppPreferences;
import com.dravanex.R;

import app.ui.adapter.RewardAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Single shared instance that keeps the first context passed. Later getInstance calls return the same
 * instance, unless its Activity is finishing, in which case a new one is bound to the given context.
 */
public class RewardDialog implements AdapterView.OnItemClickListener {
    private static RewardDialog instance;
    private Dialog dialog;
    private Context context;
    private View contentView;
    private GridView gridView;
    private Button submitButton;
    /**
     * Holds three slot buttons, one per pick; a rewardCount above 3 would index past this list in
     * setRewards and onItemClick.
     */
    private ArrayList<Button> slotButtons;
    private ArrayList<Reward> rewardList;//礼物列表
    private ArrayList<Reward> selectedRewards;
    private RewardAdapter rewardAdapter; //用于选中礼物后刷新
    /**
     * Comma-joined ids of the picked rewards; for example, picks 7 then 12 give "7,12".
     */
    private StringBuilder rewardIdsBuilder;//存放最终选中奖励的id
    private int rewardCount;//抽取奖励的个数
    /**
     * Number of picks made so far this round, which is also the index of the next slot button to
     * light.
     */
    private int selectedCount = 0;

    private RewardDialog(Context context) {
        this.context = context;
        slotButtons = new ArrayList<>();
        rewardIdsBuilder = new StringBuilder();
        dialog = new Dialog(context, R.style.dialog);
        initViews();
    }

    public static RewardDialog getInstance(Context context) {
        // A new instance is made only on first use, or when the stored context is a different
        // Activity that is finishing. A live Activity or a non-Activity context is kept even when
        // another context is passed.
        if (instance == null || (instance.context != context && instance.context instanceof Activity
                && ((Activity) instance.context).isFinishing())) {
            instance = new RewardDialog(context);
        }
        return instance;
    }

    private void initViews() {
        contentView = View.inflate(context, com.elbedex.ui.R.layout.reward_dialog, null);
        submitButton = contentView.findViewById(com.elbedex.ui.R.id.bt_commit);
        gridView = contentView.findViewById(com.elbedex.ui.R.id.gv);
        gridView.setOnItemClickListener(this);
        slotButtons.add((Button) contentView.findViewById(com.elbedex.ui.R.id.bt1));
        slotButtons.add((Button) contentView.findViewById(com.elbedex.ui.R.id.bt2));
        slotButtons.add((Button) contentView.findViewById(com.elbedex.ui.R.id.bt3));
        submitButton.setOnClickListener(new View.OnClickListener() {//提交用户选中的奖励
            @Override
            public void onClick(View v) {
                // submitRewards must run before resetState, because resetState empties
                // rewardIdsBuilder.
                dialog.dismiss();
                submitRewards();
                resetState();
            }
        });
    }

    /**
     * First half of a card turn: rotates from 0 to 90 degrees about the vertical axis through the
     * view centre over 500 ms while receding 310 units in depth. Its listener then runs
     * FlipBackRunnable for the second half.
     */
    private void flipView(View view, float from, float to) {
        float centerX = view.getWidth() / 2.0f;
        float centerY = view.getHeight() / 2.0f;
        FlipAnimation rotation = new FlipAnimation(from, to, centerX, centerY, 310.0f, true);
        rotation.setDuration(500);
        rotation.setFillAfter(true);
        rotation.setInterpolator(new AccelerateInterpolator());
        rotation.setAnimationListener(new FlipAnimationListener(view));
        view.startAnimation(rotation);
    }

    /**
     * rewardList and selectedRewards are the caller's own lists held by reference, so clearing
     * them here also empties them for the caller.
     */
    private void resetState() {
        if (rewardList != null) {
            rewardList.clear();
        }
        if (selectedRewards != null) {
            selectedRewards.clear();
        }
        submitButton.setVisibility(View.GONE);
        selectedCount = 0;
        rewardIdsBuilder.delete(0, rewardIdsBuilder.length());
    }
    /*
     * 上传用户在奖励弹窗选中的奖励ID
     */
    private void submitRewards() {
        // Nothing is sent when no card was picked. Otherwise ServiceHelper queues request task
        // 10087 with the picked ids and with rewardCount under "day".
        if (rewardIdsBuilder.length() > 0) {
            String rewardIds = rewardIdsBuilder.toString();
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("fuid", AppPreferences.loadLoginInfo(context).getUserId());
            params.put("reward_ids", rewardIds);
            params.put("day", rewardCount);
            ServiceHelper.addTask(new RequestTask(10087, params), context);
        }
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final Reward reward = (Reward) parent.getItemAtPosition(position);
        // Ignores taps once rewardCount picks are made and taps on a card already turned, so each
        // reward id is recorded at most once.
        if (selectedCount < rewardCount && !reward.isClicked) {
            flipView(view, 0, 90);
            reward.isClicked = true;
            // A comma is added only between ids, so the string never starts with one.
            if (rewardIdsBuilder.length() > 0) {
                rewardIdsBuilder.append("," + reward.reward_Id);
            } else {
                rewardIdsBuilder.append(reward.reward_Id + "");
            }
            slotButtons.get(selectedCount).setSelected(true);
            selectedCount++;
            if (selectedCount == rewardCount) {//已选完奖励
                // Runs one second later, by which time both 500 ms halves of the last card's flip
                // have had time to play.
                view.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // 显示奖励
                        rewardAdapter.showRewards(selectedRewards);
                        for (Button btn : slotButtons) {
                            btn.setVisibility(View.GONE);
                        }
                        // Cards whose front image is still visible were not picked; they are
                        // turned over as well, so the whole grid shows its rewards.
                        for (int i = 0; i < gridView.getChildCount(); i++) {
                            View v = gridView.getChildAt(i);
                            if (v.findViewById(com.elbedex.ui.R.id.iv_front).getVisibility() == View.VISIBLE) {
                                flipView(gridView.getChildAt(i), 0, 90);
                            }
                        }
                        submitButton.setVisibility(View.VISIBLE);
                    }
                }, 1000);
            }
            // Redraws the grid after the tapped Reward's isClicked flag changed.
            rewardAdapter.notifyDataSetChanged();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    /**
     * Must be called before showDialog, which builds the adapter from rewardList. It resets first,
     * then shows and unlights exactly rewardCount slot buttons; slots beyond the count keep their
     * previous visibility.
     */
    public void setRewards(int rewardCount, ArrayList<Reward> rewardList, ArrayList<Reward> selectedRewards) {
        resetState();
        this.rewardCount = rewardCount;
        this.rewardList = rewardList;
        this.selectedRewards = selectedRewards;
        for (int i = 0; i < rewardCount; i++) {
            slotButtons.get(i).setVisibility(View.VISIBLE);
            slotButtons.get(i).setSelected(false);
        }
    }

    /**
     * b controls cancel by the back button and c controls cancel by an outside touch. The adapter
     * is rebuilt on each call so it wraps the current rewardList, and the content is at least 80%
     * of the display width, for example 864 px on a 1080 px screen.
     */
    public void showDialog(boolean b, boolean c) {
        rewardAdapter = new RewardAdapter(rewardList, context);
        gridView.setAdapter(rewardAdapter);

        Display display = dialog.getWindow().getWindowManager().getDefaultDisplay();
        this.contentView.setMinimumWidth((int) (display.getWidth() * 0.8f));

        dialog.setContentView(contentView);
        dialog.setCancelable(b);
        dialog.setCanceledOnTouchOutside(c);
        // Without an Activity there is no activity window token, so the window gets an overlay
        // type instead: application overlay from Android O on, and system alert before that.
        if (!(context instanceof Activity)) {
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG);
            dialog.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT
            );
        }
        dialog.show();
    }

    /**
     * Rotates a view about its vertical axis with android.graphics.Camera while moving it along
     * the depth axis. With reverse true the view moves from 0 back to depth as time runs; with
     * false it comes from depth back to 0.
     */
    public class FlipAnimation extends Animation {
        private final float fromDegrees;
        private final float toDegrees;
        private final float centerX;
        private final float centerY;
        private final float depth;
        private final boolean reverse;
        private Camera camera;

        public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depth,
                             boolean reverse) {
            this.fromDegrees = fromDegrees;
            this.toDegrees = toDegrees;
            this.centerX = centerX;
            this.centerY = centerY;
            this.depth = depth;
            this.reverse = reverse;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            final float fromDegrees = this.fromDegrees;
            float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
            final float centerX = this.centerX;
            final float centerY = this.centerY;
            final Camera camera = this.camera;

            final Matrix matrix = t.getMatrix();

            // save and restore keep the Camera free of this frame's translate and rotate, so each
            // frame starts from the same state.
            camera.save();
            if (reverse) {
                camera.translate(0, 0, depth * interpolatedTime);
            } else {
                camera.translate(0, 0, depth * (1 - interpolatedTime));
            }
            camera.rotateY(degrees);
            camera.getMatrix(matrix);
            camera.restore();

            // The Camera rotates around the origin; shifting by the centre before and back after
            // makes the rotation pivot on the view's centre.
            matrix.preTranslate(-centerX, -centerY);
            matrix.postTranslate(centerX, centerY);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            // The Camera exists only after initialize, which the animation framework calls before
            // applyTransformation.
            camera = new Camera();
        }
    }

    private final class FlipAnimationListener implements Animation.AnimationListener {
        private final View view;

        private FlipAnimationListener(View view) {
            super();
            this.view = view;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posted to the view's queue, so the second half starts on a later frame rather than
            // inside the end callback.
            view.post(new FlipBackRunnable(view));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    }

    private final class FlipBackRunnable implements Runnable {
        private final View view;

        public FlipBackRunnable(View view) {
            this.view = view;
        }

        /**
         * Second half of a card turn: swaps the face-down image for the reward content, then
         * rotates from -90 to 0 degrees while coming back from depth, slowing down, so the card
         * lands face-up.
         */
        @Override
        public void run() {
            float centerX = view.getWidth() / 2.0f;
            float centerY = view.getHeight() / 2.0f;

            view.findViewById(com.elbedex.ui.R.id.iv_front).setVisibility(View.GONE);
            view.findViewById(com.elbedex.ui.R.id.rlv_gift_bottom_contain).setVisibility(View.VISIBLE);

            FlipAnimation rotation = new FlipAnimation(-90, 0, centerX, centerY, 310.0f, false);

            rotation.setDuration(500);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new DecelerateInterpolator());

            view.startAnimation(rotation);
        }
    }
}
