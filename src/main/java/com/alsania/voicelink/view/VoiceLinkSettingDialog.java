/*
 * Bottom dialog with a switch that turns voice-link on or off for a room. On open it fetches the
 * current state from the server. curVoiceLinkStatus mirrors the last confirmed state, and the
 * switch listener posts a change only when the switch differs from it. The switch is disabled
 * while either request is pending, and a failed change puts it back.
 */
package com.alsania.voicelink.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.alsania.utils.DensityUtils;
import com.dravanex.R;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.suke.widget.SwitchButton;

import java.util.HashMap;
import java.util.Map;

public class VoiceLinkSettingDialog extends Dialog {

    private static final String TAG = "VoiceLinkSettingDialog";
    private SwitchButton scVoiceLinkStatus;
    private int roomId;
    /**
     * Last state confirmed by the server; it is false until the initial fetch succeeds.
     */
    private boolean curVoiceLinkStatus = false;

    public VoiceLinkSettingDialog(@NonNull Context context, int roomId) {
        super(context, R.style.dialog);
        setContentView(com.elbedex.ui.R.layout.dialog_voice_link_setting);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(299.0F));
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.roomId = roomId;
        initView();
        initData();
    }

    private void changeVoiceChangeSwitch(final boolean status) {
        // Disabled until the response arrives, so changes cannot overlap.
        scVoiceLinkStatus.setEnabled(false);
        Map<String, Object> params = new HashMap<>();
        // 1 turns voice-link on, and 0 turns it off.
        params.put("type", status ? 1 : 0);
        params.put("roomid", roomId);
        ApiClient.post("/v2/ygames/chat/switch", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int requestCode, String msg, BaseResponse response) {
                scVoiceLinkStatus.setEnabled(true);
                // On success the stored state flips. This equals status, because a change is only
                // posted when status differs from it. On failure the switch is set back, and since
                // it then matches curVoiceLinkStatus, the listener posts nothing.
                if (requestCode == 0) {
                    curVoiceLinkStatus = !curVoiceLinkStatus;
                } else {
                    //重置状态
                    scVoiceLinkStatus.setChecked(curVoiceLinkStatus);
                }
            }
        });
    }

    private void getVoiceChatSwitchStatus() {
        scVoiceLinkStatus.setEnabled(false);
        HashMap<String, Object> params = new HashMap<>();
        // The room id goes in the path, not in the parameters.
        String url = String.format("/v2/ygames/chat/switch/%d", roomId);
        ApiClient.get(url, params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int requestCode, String msg, BaseResponse response) {
                        scVoiceLinkStatus.setEnabled(true);
                        if (requestCode == 0) {
                            // The server reports the switch state in its "success" field.
                            boolean status = response.getBoolean("success");
                            curVoiceLinkStatus = status;
                            // curVoiceLinkStatus is assigned first, so the listener's comparison
                            // sees no difference and no change request is sent.
                            scVoiceLinkStatus.setChecked(curVoiceLinkStatus);
                        }
                    }
                });
    }

    private void initData() {
        getVoiceChatSwitchStatus();
    }

    private void initView() {
        findViewById(com.elbedex.ui.R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        scVoiceLinkStatus = findViewById(com.elbedex.ui.R.id.scVoiceLinkStatus);
        scVoiceLinkStatus.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                String s = "onCheckedChanged: " + isChecked;
                // Skips programmatic updates that already match the confirmed state.
                if (curVoiceLinkStatus != isChecked) {
                    changeVoiceChangeSwitch(isChecked);
                }
            }
        });
    }
}
