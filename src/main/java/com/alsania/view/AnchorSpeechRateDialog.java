/*
 * Centred, non-cancelable dialog that shows a host's session statistics: the speaking ratio, the
 * total time in hours and an icon chosen by the ratio. The constructor binds the views and calls
 * request, whose callback fills the views through showSpeechRate and then starts the three-second
 * countdown on the confirm button, whether or not the request succeeded. Confirming dismisses the
 * dialog, which also cancels the timer, and then opens FirstLiveTaskPopWindow.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alsania.show.fragment.FirstLiveTaskPopWindow;
import com.dravanex.R;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 主播开播统计弹窗
 */
public class AnchorSpeechRateDialog extends Dialog {
    private TextView confirmButton;
    private final TextView titleView, ratioView, secondsView;
    private final ImageView topImage;

    public AnchorSpeechRateDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(com.elbedex.ui.R.layout.dialog_anchor_speech_rate);
        confirmButton = findViewById(com.elbedex.ui.R.id.tvConfirm);
        titleView = findViewById(com.elbedex.ui.R.id.tvTitle);
        topImage = findViewById(com.elbedex.ui.R.id.ivTopImage);

        ratioView = findViewById(com.elbedex.ui.R.id.tvSpeakingRatio);
        secondsView = findViewById(com.elbedex.ui.R.id.tvTotalSeconds);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                new FirstLiveTaskPopWindow(context).showPopupWindow();
            }
        });
        getWindow().setGravity(Gravity.CENTER);
        // Back and outside taps are blocked, so the confirm button is the dialog's own way out and
        // FirstLiveTaskPopWindow follows it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Stops the countdown so onTick does not keep writing to the button after the
                // dialog is gone.
                countDownTimer.cancel();
            }
        });
        request();
    }

    private void request() {
        HashMap<String, Object> params = new HashMap<>();
        ApiClient.get("/v2/yrooms/show/info", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String message, BaseResponse baseResponse) {
                if (responseCode == 0) {
                    try {
                        JSONObject data = new JSONObject(baseResponse.getData());
                        showSpeechRate(data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                countDownTimer.start();

            }
        });
    }

    private void showSpeechRate(JSONObject jsonObject) throws JSONException {
        String speakingRatio = jsonObject.getString("speakingRatio");
        String remark = jsonObject.getString("remark");
        int totalSeconds = jsonObject.getInt("totalSeconds");

        // Converts seconds to hours for display; for example, 5400 s gives "1.50h" with two
        // decimals.
        float hours = totalSeconds / (float) 3600;
        confirmButton.setText("我知道了(3s)");

        if (remark != null) {
            titleView.setText(remark);
        }

        secondsView.setText(String.format("%.2f", hours) + "h");
        ratioView.setText(speakingRatio + "%");

        int icon = com.elbedex.ui.R.drawable.ic_anchor_speech_rate_low;
        int ratio = Integer.valueOf(speakingRatio);

        // With zero seconds the low icon stays whatever the ratio. Otherwise 90 and up gives best,
        // 70 to 89 better, 50 to 69 good, below 30 lowest, and 30 to 49 keeps the low default.
        if (totalSeconds != 0) {
            if (ratio >= 90) {
                icon = com.elbedex.ui.R.drawable.ic_anchor_speech_rate_best;
            } else if (ratio >= 70) {
                icon = com.elbedex.ui.R.drawable.ic_anchor_speech_rate_better;
            } else if (ratio >= 50) {
                icon = com.elbedex.ui.R.drawable.ic_anchor_speech_rate_good;
            } else if (ratio < 30) {
                icon = com.elbedex.ui.R.drawable.ic_anchor_speech_rate_lowest;
            }
        }

        topImage.setImageResource(icon);
    }

    /**
     * Counts 3 s in 1 s ticks, showing the remaining seconds on the button, then drops the count
     * and enables the button.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            confirmButton.setText("我知道了(" + millisUntilFinished / 1000 + "s)");
        }

        @Override
        public void onFinish() {
            confirmButton.setText("我知道了");
            confirmButton.setEnabled(true);
        }
    };
}
