/*
 * Drives a one-tap gift button shown during a PK phase in an audio room. attachView must run
 * first: it inflates the button layout into the given container and keeps its image views, and
 * until then updateState and hide do nothing. updateState with subtype 1 shows the button, loads
 * its images, starts an endless pulse and wires a tap to sendGift, while subtype 2 hides it.
 * sendGift posts one request at a time, guarded by the shared sending flag, and routes the server
 * status to hiding the button, a retry dialog, a recharge dialog or a toast.
 */
package com.alsania.show.utils.pk;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renmezo.ImageLoader2;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.UserPermissionUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.dravanex.R;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import org.json.JSONObject;

public class OneKeyGiftHelper {

    private RelativeLayout container;
    private ImageView giftImage;
    private ImageView countImage;
    private ImageView backgroundImage;
    private ImageView strikeImage;
    /**
     * Last scene value read by updateState and posted by sendGift; it stays null until the first
     * subtype 1 update.
     */
    private String scene;
    /**
     * True from the start of sendGift until its response callback runs, so a second tap, including
     * a retry, is dropped in between.
     */
    private boolean sending;
    /**
     * Current pulse animation; each subtype 1 update cancels the old one and replaces it.
     */
    private AnimatorSet animatorSet;
    private AudioShowActivity activity;

    public OneKeyGiftHelper(AudioShowActivity activity) {
        this.activity = activity;
    }

    /**
     * 停止动画
     */
    private void stopAnimator() {
        // Cancels only a set that has been started, so a call before any animation exists, or
        // after a cancel, does nothing.
        if (animatorSet != null && (animatorSet.isRunning() || animatorSet.isStarted()))
            animatorSet.cancel();
    }

    /**
     * 显示充值对话框
     * @param msg 内容
     */
    private void showRechargeDialog(String msg) {
        // Reports the send as failed before the recharge prompt appears.
        onSendComplete(false);
        new AlertDialog.Builder(activity)
                .setTitle(com.elbedex.ui.R.string.send_gift_alert)
                .setMessage(msg)
                .setPositiveButton(com.elbedex.ui.R.string.get_money_free, this::onRechargeClick)
                .setNegativeButton(R.string.negative, null)
                .show();
    }

    /**
     * 充值
     * @param dialog
     * @param which
     */
    private void onRechargeClick(DialogInterface dialog, int which) {
        // Ignores rapid repeated taps before opening the recharge flow.
        if (Utils.isFastClick())
            return;
        GoldHelper.startRecharge(activity);
    }


    /**
     * 重试送礼
     * @param giftId
     * @param giftTplId
     * @param giftNum
     * @param uid
     * @param fuid
     * @param roomId
     * @param dialog
     * @param which
     */
    private void onRetryClick(int giftId, int giftTplId, int giftNum, int uid, int fuid, int roomId, DialogInterface dialog, int which) {
        // Re-sends the same gift with flag OneKeyRetry_TYPE (2) instead of Online_TYPE (1); the
        // sending guard in sendGift still applies.
        if (Utils.isFastClick()) return;
        sendGift(giftId, giftTplId, giftNum, uid, fuid, roomId, OneKeyRetry_TYPE);
    }


    /**
     * 取消送礼
     * @param dialog
     * @param which
     */
    private void onCancelClick(DialogInterface dialog, int which) {
        // Declining the retry reports the send as failed.
        onSendComplete(false);
    }

    /***
     * 显示重试内容
     * @param giftId
     * @param giftTplId
     * @param giftNum
     * @param uid
     * @param fuid
     * @param roomId
     * @param msg
     */
    private void showRetryDialog(int giftId, int giftTplId, int giftNum, int uid, int fuid, int roomId, String msg) {
        // Shown for status codes -165001 and -165002; the lambdas capture the original gift
        // arguments, so a retry posts the same request.
        new AlertDialog.Builder(activity)
                .setTitle(com.elbedex.ui.R.string.send_gift_alert)
                .setMessage(msg)
                .setPositiveButton(R.string.positive, (dialog, which) -> onRetryClick(giftId, giftTplId, giftNum, uid, fuid, roomId, dialog, which))
                .setNegativeButton(R.string.negative, (dialog, which) -> onCancelClick(dialog, which))
                .show();
    }

    /***
     * 送礼结束
     * @param success
     */
    private void onSendComplete(boolean success) {
    }

    /**
     * Before attachView the container is null and this does nothing.
     */
    public void hide() {
        if (container != null) {
            stopAnimator();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * PK阶段控制送礼UI显示
     * @param info 信息
     */
    public void updateState(JSONObject info, int fuid) {
        // Without attachView the image views are null too, so the whole update is skipped.
        if (container == null) {
            return;
        }
        // optInt gives 0 when subtype is missing, so such a message, like any value other than 1
        // or 2, leaves the button as it is.
        int subtype = info.optInt("subtype");
        if (subtype == 1) {
            container.setVisibility(View.VISIBLE);
            scene = info.optString("scene");
            String pkId = info.optString("pkId");
            final int giftId = info.optInt("giftId");
            final int giftTplId = info.optInt("giftTplId");
            final int giftNum = info.optInt("giftNum");
            final String countPic = info.optString("countPic");
            final String bg = info.optString("bg");
            final String strikePic = info.optString("strikePic");
            // uid and roomId are read once here and captured by the click listener, so every tap
            // reuses them until the next subtype 1 update.
            final int uid = AppPreferences.loadLoginInfo(activity).getUserId();
            final int roomId = activity.getRoomId();
            ImageLoader2.loadImageFromView(ResourceManager.getGiftUtl(Integer.toString(giftId)), giftImage);
            ImageLoader2.loadImageFromView(countPic, countImage);
            ImageLoader2.loadImageFromView(bg, backgroundImage);
            ImageLoader2.loadImageFromView(strikePic, strikeImage);
            // Each subtype 1 update replaces the listener, so a tap sends the gift from the latest
            // update; when isNormalUser is true the user is sent to phone binding instead.
            backgroundImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserPermissionUtils.isNormalUser()) {
                        activity.bindAliPhone();
                    } else {
                        sendGift(giftId, giftTplId, giftNum, uid, fuid, roomId, Online_TYPE);
                    }
                }
            });
            // Cancel the previous pulse first; otherwise a second update would leave two endless
            // animations scaling the same container.
            stopAnimator();
            // Scales the whole container from 0.9 to 1.4 and back every 1000 ms on both axes
            // together, repeating until stopAnimator cancels it; linear timing keeps the speed
            // even over the 0.5 swing.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(container, "ScaleX",
                    new float[]{0.9f, 1.4f, 0.9f});
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(container, "ScaleY",
                    new float[]{0.9f, 1.4f, 0.9f});
            animator1.setDuration(1000);
            animator1.setRepeatCount(ValueAnimator.INFINITE);
            animator1.setInterpolator(new LinearInterpolator());
            animator2.setDuration(1000);
            animator2.setRepeatCount(ValueAnimator.INFINITE);
            animator2.setInterpolator(new LinearInterpolator());
            animatorSet = new AnimatorSet();
            animatorSet.playTogether(animator1, animator2);
            animatorSet.start();
        } else if (subtype == 2) {
            stopAnimator();
            container.setVisibility(View.GONE);
        }
    }

    public void attachView(final RelativeLayout container) {
        this.container = container;
        // attachToRoot is true, so the inflated views join the container and are then found from
        // it.
        LayoutInflater.from(activity).inflate(com.elbedex.ui.R.layout.layout_onekey_send_gift, container, true);
        giftImage = container.findViewById(com.elbedex.ui.R.id.iv_onekey_gift);
        backgroundImage = container.findViewById(com.elbedex.ui.R.id.iv_onekey_send_gift_bg);
        strikeImage = container.findViewById(com.elbedex.ui.R.id.iv_onekey_send_gift);
        countImage = container.findViewById(com.elbedex.ui.R.id.iv_onekey_gift_num);
    }

    //点击一键送礼
    public final static int Online_TYPE = 1;
    //点击一键重试
    public final static int OneKeyRetry_TYPE = 2;

    /**
     * Posts the gift with the stored scene and the given type as flag. A statuscode of 0 with a
     * data object hides the button and updates the balance, -165001 or -165002 offer a retry,
     * -161003 offers recharge, and any other code shows the server message as a toast. A reply
     * that is not a JSONObject only clears the sending flag.
     */
    public void sendGift(final int giftId, final int giftTplId, final int giftNum, final int uid, final int fuid, final int roomId, int type) {
        //同时只允许发出一个关键请求
        if (sending) {
            return;
        }
        sending = true;
        RequestParams params = new RequestParams();
        params.putString("scene", scene);
        params.putInt("giftId", giftId);
        params.putInt("giftTplId", giftTplId);
        params.putInt("giftNum", giftNum);
        params.putInt("uid", uid);
        params.putInt("fuid", fuid);
        params.putInt("roomid", roomId);
        params.putInt("flag", type);
        ResponseParser responseParser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
        // %d writes roomId as a decimal integer, so roomId 1024 gives the path
        // v2/yrooms/1024/sendGift.
        String url = HttpRequest.buildUrl(String.format("v2/yrooms/%d/sendGift", roomId), 1);
        new HttpRequest(url, params, responseParser, activity).execute(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest context, Object object) {
                // Cleared before the result is checked, so every reply, error or not, allows the
                // next tap.
                sending = false;
                if (object instanceof JSONObject) {
                    JSONObject result = (JSONObject) object;
                    int statuscode = result.optInt("statuscode");
                    String msg = result.optString("message");
                    final JSONObject data = result.optJSONObject("data");
                    if (statuscode == 0 && data != null) {
                        // 送礼成功
                        stopAnimator();
                        container.setVisibility(View.GONE);
                        int money = data.optInt("money");
                        // A money of 0, which optInt also returns when the field is absent, leaves
                        // the stored balance unchanged.
                        if(money != 0){
                            activity.baseInfo.setMoney(money);
                        }
                        onSendComplete(true);
                    } else if (-165001 == statuscode || -165002 == statuscode) {
                        showRetryDialog(giftId, giftTplId, giftNum, uid, fuid, roomId, msg);
                    } else if (-161003 == statuscode) {
                        // 提示充值
                        showRechargeDialog(msg);
                    } else {
                        Utils.showToast(msg);
                        onSendComplete(false);
                    }
                }
            }
        });
    }
}
