/*
 * The right-hand PK rule card, built like PKActivateRuleLeftView but with its own layout and
 * mirrored arrows: tapping the card toggles the rule text, and tapping the like button posts a
 * like for the stored rule and PK. setRuleContent fills the card and may disable liking for the
 * anchor's own rule. A successful like plays a flower animation in the container from
 * setAnimationView, launched from the like button.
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

public class PKActivateRuleRightView extends BLRelativeLayout {

    public PKActivateRuleRightView(Context context) {
        super(context);
        init(context);
    }

    public PKActivateRuleRightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PKActivateRuleRightView(Context context, AttributeSet attrs, int defStyleAttr) {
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
     * Like-enabled flag; it starts true in init and is only ever cleared, by setRuleContent.
     */
    private boolean liked;

    private ViewGroup animationView;
    private void init(Context context) {
        this.context = context;
        liked = true;
        View.inflate(context, R.layout.layout_pk_chosen_rule_right, this);
        likeView = findViewById(R.id.pk_chosen_rule_right_like);
        ruleText = findViewById(R.id.pk_chosen_rule_right_rule);
        likeNumText = findViewById(R.id.pk_chosen_rule_right_like_num);
        arrowView = findViewById(R.id.pk_chosen_rule_right_arrow);

        likeView.setOnClickListener(this::onLikeClicked);
        // The like button handles its own clicks, so only taps elsewhere on the card toggle the
        // rule text.
        this.setOnClickListener(this::onRuleClicked);
    }

    public void setAnimationView(ViewGroup viewGroup) {
        animationView = viewGroup;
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

    public void setLikeNum(int likeNum) {
        likeNumText.setText(Utils.formatNumber(likeNum));
    }

    public int getRuleId() {
        return ruleId;
    }

    /**
     * When checkRoomId is true and the rule's room id matches anchorRoomId, liking is turned off
     * for this view; the rule text is always made visible afterwards.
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
     * Sends the stored rule id as punishId plus the PK id. Code 0 triggers the animation without
     * changing the shown count; any other code shows the server message.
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
     * The random drawable index is also passed to the controller, and because Math.random is below
     * 1 it stays under the array length: 4 drawables and 0.5 give index 2. Unlike the left card,
     * the position range is 200 to 300 and the animation starts from likeView.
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
        controller.setPositionRange(0.4f, 0.45f, 200, 300);
        // 设置透明度
        controller.setAlpha(0.0001f, 90);
        // 设置旋转角度
        controller.setRotationRange(90f, 360f);
        // 设置插值器
        controller.setInterpolator(150, new LinearInterpolator());
        controller.start(likeView, 1);
    }

    /**
     * Visible text shows the right-pointing arrow and hidden text the left-pointing one, mirroring
     * the left card.
     */
    private void showRule() {
        this.ruleText.setVisibility(VISIBLE);
        this.ruleText.setSelected(true);
        this.arrowView.setBackgroundResource(R.drawable.pk_chosen_rule_more_arrow_right);
    }

    private void hideRule() {
        this.ruleText.setVisibility(GONE);
        this.arrowView.setBackgroundResource(R.drawable.pk_chosen_rule_more_arrow_left);
    }
}
