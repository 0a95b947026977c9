/*
 * A PK rule card showing one punishment rule with its like count: tapping the card toggles the
 * rule text, and tapping the like button posts a like. setRuleContent fills the texts, stores the
 * rule and PK ids that sendLike sends, and may disable liking for the anchor's own rule. A
 * successful like plays a flower animation inside the container given to setAnimationView,
 * starting from the like count text.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.noober.background.view.BLRelativeLayout;
import com.alsania.utils.Utils;
import com.alsania.view.combo.flower.FlowerAnimController;
import com.alsania.view.combo.flower.FlowerResources;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.HashMap;
import java.util.Map;

public class PKActivateRuleLeftView extends BLRelativeLayout {

    public PKActivateRuleLeftView(Context context) {
        super(context);
        init(context);
    }

    public PKActivateRuleLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PKActivateRuleLeftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private int ruleId;
    private int pkId;

    private Context context;
    private View likeView;
    private TextView ruleText;
    private TextView likeNumText;
    private ImageView arrowView;
    /**
     * Whether the like button works; true from init, and setRuleContent only ever clears it.
     */
    private boolean liked;

    private ViewGroup animationView;

    private void init(Context context) {
        this.context = context;
        liked = true;
        View.inflate(context, R.layout.layout_pk_chosen_rule_left, this);
        likeView = findViewById(R.id.pk_chosen_rule_left_like);
        ruleText = findViewById(R.id.pk_chosen_rule_left_rule);
        likeNumText = findViewById(R.id.pk_chosen_rule_left_like_num);
        arrowView = findViewById(R.id.pk_chosen_rule_left_like_arrow);

        // The like button handles its own clicks, so only taps elsewhere on the card reach
        // onRuleClicked.
        likeView.setOnClickListener(this::onLikeClicked);
        this.setOnClickListener(this::onRuleClicked);
    }

    private void onLikeClicked(View view) {
        if (liked) {
            sendLike();
        }
    }

    private void onRuleClicked(View view) {
        if (ruleText.getVisibility() == View.VISIBLE) {
            hideRule();
        }
        else {
            showRule();
        }
    }

    public int getRuleId() {
        return ruleId;
    }

    public void setAnimationView(ViewGroup animationView) {
        this.animationView = animationView;
    }

    public void setLikeNum(int likeNum) {
        likeNumText.setText(Utils.formatNumber(likeNum));
    }

    /**
     * With checkRoomId set, a rule whose room id equals anchorRoomId cannot be liked from this
     * view. The rule text is always shown again after new content is set.
     */
    public void setRuleContent(PKPunishRuleData data, int pkId, boolean checkRoomId, int anchorRoomId) {
        if (checkRoomId && data.getRoomId() == anchorRoomId) {
            liked = false;
        }
        ruleText.setText("玩法:" + data.getRuleContent());
        likeNumText.setText(Utils.formatNumber(data.getLikeNum()));
        ruleId = data.getRuleId();
        this.pkId = pkId;
        showRule();
    }

    /**
     * Posts the rule id as punishId together with the PK id. On code 0 it only plays the animation
     * and leaves the shown count to setLikeNum; any other code shows the server message as a
     * toast.
     */
    private void sendLike() {
        Map<String, Object> param = new HashMap<>();
        param.put("punishId", ruleId);
        param.put("pkId", pkId);
        ApiClient.post("/v2/ygames/click/like", param)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse response) {
                        if (code == 0) {
                            playLikeAnimation();
                        } else {
                            Utils.showToast(msg);
                        }
                    }
                });
    }

    /**
     * Picks one flower drawable at random and passes the same index to the controller. Math.random
     * is below 1, so the index never reaches the array length: with 5 drawables a value of 0.73
     * gives index 3. The container used is whatever setAnimationView last set.
     */
    private void playLikeAnimation() {
        double random = Math.random();
        int l = (int) (random * FlowerResources.DRAWABLES.length);
        //装载要显示的图片
        Drawable drawable = getContext().getDrawable(FlowerResources.DRAWABLES[l]);
        // 创建控制器对象，传入相应的参数
        FlowerAnimController controller = new FlowerAnimController(animationView, 12, drawable, 800, l);
        // 设置缩放范围
        controller.setScaleRange(0.8f, 1.2f);
        // 设置起点和终点范围
        controller.setPositionRange(0.4f, 0.45f, 250, 340);
        // 设置透明度
        controller.setAlpha(0.0001f, 90);
        // 设置旋转角度
        controller.setRotationRange(90f, 360f);
        // 设置插值器
        controller.setInterpolator(150, new LinearInterpolator());
        controller.start(likeNumText, 1);
    }


    /**
     * Visible rule text pairs with the left-pointing arrow and hidden text with the right-pointing
     * one; the right-hand card uses the mirrored pair.
     */
    private void showRule() {
        this.ruleText.setVisibility(VISIBLE);
        this.ruleText.setSelected(true);
        this.arrowView.setBackgroundResource(R.drawable.pk_chosen_rule_more_arrow_left);
    }

    private void hideRule() {
        this.ruleText.setVisibility(GONE);
        this.arrowView.setBackgroundResource(R.drawable.pk_chosen_rule_more_arrow_right);
    }
}
