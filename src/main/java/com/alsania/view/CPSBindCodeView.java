/*
 * Inflates the invite-code binding panel into itself. When the bind view is clicked, it posts the
 * stored invite code and platformShowid to the API. setBindInfo must run before a click, or the
 * request carries a null code and 0. Only a non-zero result code is shown, as the server's
 * message; success shows nothing.
 */
package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.utils.Utils;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Cps推广 : 邀请码填写
 */

public class CPSBindCodeView extends RelativeLayout {
    private View bindView;
    private View cancelView;

    private String inviteCode;
    private int platformShowid;
    private Context context;

    public CPSBindCodeView(Context context) {
        super(context);
        initView(context);
    }

    public CPSBindCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CPSBindCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CPSBindCodeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Reads the fields at click time, so each click sends a new request with the latest values
     * from setBindInfo.
     */
    private void submitInviteCode(){
        Map<String,Object> requestData = new HashMap<>();
        requestData.put("inviteCode", inviteCode);
        requestData.put("platformShowid", platformShowid);
        ApiClient.post("/v2/ygames/click/like", requestData)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String message, BaseResponse data) {
                        // Code 0 counts as success and stays silent; any other code shows the
                        // server message.
                        if (code != 0){
                            Utils.showMessage(message);
                        }
                    }
                });
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout directly, so the findViewById calls
        // below find its children.
        inflate(context, R.layout.cps_bind_code_layout, this);
        bindView = findViewById(R.id.cps_bind_bind);
        bindView.setOnClickListener(this::onBindClicked);
        cancelView = findViewById(R.id.cps_bind_cancel);
    }

    public void setBindInfo(String inviteCode, int platformShowid) {
        this.inviteCode = inviteCode;
        this.platformShowid = platformShowid;
    }

    private void onBindClicked(View v){
        submitInviteCode();
    }
}
