/*
 * Two modal dialogs that share one layout tell the user about a PK ban. The first shows how long
 * the ban still lasts, formatted with formatDuration. The second shows the violation reason and
 * its handling, read from a JSON object. Neither closes on an outside touch, and the confirm
 * button dismisses either.
 */
package com.alsania.show.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SpanUtils;
import com.dravanex.R;

import org.json.JSONObject;

public class PkBanDialog extends Dialog {

    public PkBanDialog(@NonNull Context context, long onlyShowRestTime) {
        super(context, R.style.dialog);
        setContentView(com.elbedex.ui.R.layout.dialog_pk_lock_hint);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        TextView tvTitle = findViewById(com.elbedex.ui.R.id.tvTitle);
        TextView tvText = findViewById(com.elbedex.ui.R.id.tvText);
        tvTitle.setText("PK封停中");

        // A partial minute is rounded up to the next whole minute, because the three units used
        // below go down only to minutes. For example, 90,000 ms becomes 150,000 ms and shows as
        // 2分钟, while 120,000 ms also shows as 2分钟.
        if (onlyShowRestTime % (1000 * 60) != 0) {
            onlyShowRestTime += 1000 * 60;
        }
        SpanUtils spanUtils = SpanUtils.with(tvText);
        spanUtils.append("PK中存在违规行为，仍需封停").append(formatDuration(onlyShowRestTime, 3) + "麦时").appendLine();
        spanUtils.setForegroundColor(Color.parseColor("#333333")).create();

        findViewById(com.elbedex.ui.R.id.tvConfirm).setOnClickListener(this::onConfirmTapped);
    }

    public PkBanDialog(@NonNull Context context, JSONObject json) {
        super(context, R.style.dialog);
        setContentView(com.elbedex.ui.R.layout.dialog_pk_lock_hint);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);

        TextView tvViolationBehavior = findViewById(com.elbedex.ui.R.id.tvViolationBehavior);
        TextView tvViolationBehaviorHandle = findViewById(com.elbedex.ui.R.id.tvViolationBehaviorHandle);

        // optString yields an empty string for a missing key, so each line is filled only when its
        // field has text.
        String reason = json.optString("reason");
        if (!TextUtils.isEmpty(reason)) {
            SpanUtils spanUtils = SpanUtils.with(tvViolationBehavior);
            // The label gets the lighter grey and the value after it the darker grey.
            spanUtils.append("违规行为：").setForegroundColor(Color.parseColor("#666666")).append(reason).setForegroundColor(Color.parseColor("#333333")).appendLine().create();
        }
        String handle = json.optString("handle");
        if (!TextUtils.isEmpty(handle)) {
            SpanUtils spanUtils = SpanUtils.with(tvViolationBehaviorHandle);
            spanUtils.append("违规处理：").setForegroundColor(Color.parseColor("#666666")).append(handle).setForegroundColor(Color.parseColor("#333333")).appendLine().create();
        }
        findViewById(com.elbedex.ui.R.id.tvConfirm).setOnClickListener(this::onConfirmClicked);
    }

    private void onConfirmTapped(View view) {
        dismiss();
    }

    private void onConfirmClicked(View view) {
        dismiss();
    }

    /**
     * Splits a millisecond count into days, hours, minutes, seconds and milliseconds. It uses only
     * the first numberOfUnits of these (capped at 5) and skips any unit whose count is zero. With
     * 3 units, 3,723,000 ms is 1 hour with 123,000 ms left, which is 2 minutes, giving 1小时2分钟; the
     * 3 leftover seconds are dropped. A unit count of 0 or less returns null.
     */
    static String formatDuration(long millis, int numberOfUnits) {
        if (numberOfUnits <= 0) return null;

        numberOfUnits = Math.min(numberOfUnits, 5);
        String[] units = {"天", "小时", "分钟", "秒", "毫秒"};

        // Zero is reported in the smallest unit in use, e.g. 0分钟 for three units.
        if (millis == 0) {
            return "0" + units[numberOfUnits - 1];
        } else {
            StringBuilder res = new StringBuilder();
            // A negative value gets a leading minus and is formatted by its magnitude. A nonzero
            // value smaller than the smallest unit used comes back as just that sign or an empty
            // string.
            if (millis < 0) {
                res.append("-");
                millis = -millis;
            }

            int[] milliSeconds = {24 * 60 * 60 * 1000, 60 * 60 * 1000, 60 * 1000, 1000, 1};
            for (int i = 0; i < numberOfUnits; i++) {
                if (millis >= milliSeconds[i]) {
                    long count = millis / milliSeconds[i];
                    millis -= milliSeconds[i] * count;
                    res.append(count);
                    res.append(units[i]);
                }
            }
            return res.toString();
        }
    }
}
