/*
 * Shows a centered dialog, not closed by outside touches, where the user edits a remark name for
 * another user and submits it. The constructor sets the content, builds the views in initView and
 * then opens the keyboard on the input. Confirm posts the trimmed text with the logged-in uid and
 * the target uid; on status 0 a returned name updates the local chat store and is broadcast, a
 * success event is tracked and the dialog closes, otherwise the field is cleared and the dialog
 * stays. In both cases the optional listener receives the outcome.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.KeyboardUtils;
import com.alsania.utils.AppPreferences;
import com.dravanex.R;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;


import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class RemarkDialog extends Dialog {

    /**
     * Page and module names attached to the tracked cancel and success events.
     */
    private String fromPage;
    private String fromModule;
    private EditText etRemark;
    private int targetUid;   //对方的uid
    /**
     * Initial remark; when non-empty it prefills the input with the cursor at its end.
     */
    private String remark;  //备注名
    private RemarkResultListener resultListener;

    public RemarkDialog(@NonNull Context context, String fromPage, String fromModule,
            int targetUid, String remark, RemarkResultListener resultListener) {
        super(context, R.style.dialog);
        this.fromPage = fromPage;
        this.fromModule = fromModule;
        this.targetUid = targetUid;
        this.remark = remark;
        this.resultListener = resultListener;
        setContentView(com.elbedex.ui.R.layout.dialog_set_remark);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(false);
        // Must run before showSoftInput, because initView is where etRemark is assigned.
        initView();
        //弹出自动打开键盘
        KeyboardUtils.showSoftInput(etRemark);
    }

    private void initView() {
        ImageView ivClear = findViewById(com.elbedex.ui.R.id.ivClear);
        etRemark = findViewById(com.elbedex.ui.R.id.etSetRemark);
        TextView tvCancel = findViewById(com.elbedex.ui.R.id.tvCancel);
        TextView tvConfirm = findViewById(com.elbedex.ui.R.id.tvConfirm);

        //只有输入了内容后才显示清空按钮，否则隐藏清空按钮
        etRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Runs on every change, including the setText calls from prefill, the clear icon
                // and the failure path, so the icon always matches whether the field has text.
                if (charSequence.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //当有备注名的时候
        if (!TextUtils.isEmpty(remark)) {
            etRemark.setText(remark);
            // Puts the cursor after the text; a remark of "Tom" gives selection 3.
            etRemark.setSelection(remark.length());
        }

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher with an empty field, which hides the
                // button.
                etRemark.setText("");
            }
        });

        //取消
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自动隐藏键盘
                KeyboardUtils.hideSoftInput(etRemark);
                EventTracker.getInstance().track(EventBuilder.create()
                        .setPage(fromPage)
                        .setModule(fromModule)
                        .setElement("Remark").setAction(EventAction.Cancel).build());
                dismiss();
            }
        });

        //确认
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRemark();
            }
        });
    }

    /**
     * 提交备注/接口
     */
    private void submitRemark() {

        Map<String, Object> params = new HashMap<>();
        // Trimmed, so input of only spaces is sent as an empty name.
        params.put("name", etRemark.getText().toString().trim());
        params.put("uid", AppPreferences.getLoginInfo().getUserId());
        params.put("touid", targetUid);

        ApiClient.post("/v2/users/remark/name", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int statusCode, String message, BaseResponse response) {
                // Stays empty unless the status is 0, so the listener gets an empty remark
                // whenever success is false.
                String remark = "";
                if (statusCode == 0) {
                    remark = response.getString("name");
                    // The store update and broadcast need a non-empty name from the server; a
                    // success with an empty name still tracks the event and closes the dialog.
                    if (!TextUtils.isEmpty(remark)) {
                        new chat.database.ChatDataStore()
                                .updateNickname(AppPreferences.getLoginInfo().getUserId(), targetUid, remark);
                        //发送广播，通知昵称变更
                        Intent intent = new Intent("sjchat_change_nickname");
                        intent.putExtra("fuid", targetUid);
                        intent.putExtra("fnickname", remark);
                        getContext().sendBroadcast(
                                intent);
                    }
                    EventTracker.getInstance().track(EventBuilder.create()
                            .setPage(fromPage)
                            .setModule(fromModule)
                            .setElement("Remark").setAction(EventAction.Success).build());

                    KeyboardUtils.hideSoftInput(etRemark);
                    dismiss();
                } else {
                    // Clearing the field also hides the clear icon through the watcher; the dialog
                    // stays open for another try.
                    etRemark.setText("");
                }

                // The listener is optional and receives the server message for both outcomes.
                if (resultListener != null) {
                    resultListener.onResult(statusCode == 0, message, remark);
                }
            }
        });
    }

    public interface RemarkResultListener {
        void onResult(boolean success, String msg, String remark);
    }
}
