/*
 * Singleton recharge dialog that shows a coin count and lets the user pick between two payment
 * types. show() builds a new PopupDialog and PayHelper each time. bindViews() fills the count,
 * wires the click handlers and selects Alipay. onClick() switches the selection highlight and
 * passes the chosen type code and the coin count to PayHelper.payByPrice.
 */
package com.alsania.utils.pay;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtils;
import com.alsania.view.PopupDialog;

public class RechargeDialog implements View.OnClickListener{
    private int payType;
    /**
     * These codes are passed straight to PayHelper, and payType always holds one of them.
     */
    private static int WECHAT_TYPE = 131;
    private static int ALIPAY_TYPE = 116 ;
    private int coinCount;
    private PopupDialog dialog;
    private View wxView;
    private View aliView;
    private PayHelper payHelper;
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile RechargeDialog instance;

    public static RechargeDialog getInstance(){
        if(instance == null){
            synchronized (RechargeDialog.class){
                if(instance == null){
                    instance = new RechargeDialog();
                }
            }
        }
        return instance;
    }

    private void bindViews(View view){
        TextView number = (TextView) view.findViewById(R.id.dialog_direct_recharge_num);
        number.setText(coinCount+"");
        aliView = view.findViewById(R.id.dialog_direct_recharge_ali);
        wxView = view.findViewById(R.id.dialog_direct_recharge_wx);
        // dialog_direct_recharge_layout may have no back view.
        View back = view.findViewById(R.id.iv_back);
        if (back != null) back.setOnClickListener(this);
        view.findViewById(R.id.dialog_direct_recharge_pay).setOnClickListener(this);
        aliView.setOnClickListener(this);
        wxView.setOnClickListener(this);
        // Each show starts with Alipay selected, whatever the previous choice was.
        payType = ALIPAY_TYPE;
    }

    public void show(Activity activity,int num){
        // Calls made while the dialog is showing are ignored, so the dialogs don't stack and the
        // coin count is not replaced.
        if(dialog != null && dialog.isShowing()){
            return;
        }
        coinCount = num;
        payHelper = new PayHelper(activity);
        dialog = new PopupDialog();
        View view = View.inflate(activity, R.layout.dialog_direct_recharge_layout,null);
        bindViews(view);
        // A fixed dialog size of 290 by 256 dp, converted to pixels.
        int width = DensityUtils.dipToPx(290);
        int height = DensityUtils.dipToPx(256);
        dialog.show(activity,view,1f,Gravity.CENTER,width,height,0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                if(dialog != null){
                    dialog.dismiss();
                }
                break;
            case R.id.dialog_direct_recharge_ali:
                // The backgrounds are repainted only when the selection actually changes.
                if(payType != ALIPAY_TYPE){
                    payType = ALIPAY_TYPE;
                    aliView.setBackgroundResource(R.drawable.dialog_direct_recharge_type_selected);
                    wxView.setBackgroundResource(R.drawable.dialog_direct_recharge_type_unselected);
                }
                break;
            case R.id.dialog_direct_recharge_wx:
                if(payType != WECHAT_TYPE){
                    payType = WECHAT_TYPE;
                    wxView.setBackgroundResource(R.drawable.dialog_direct_recharge_type_selected);
                    aliView.setBackgroundResource(R.drawable.dialog_direct_recharge_type_unselected);
                }
                break;
            case R.id.dialog_direct_recharge_pay:
                // Uses payHelper and coinCount from the most recent show().
                payHelper.payByPrice(payType,coinCount);
                break;
        }
    }
}
