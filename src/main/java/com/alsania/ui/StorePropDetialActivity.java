/*
 * Shows the details of one prop passed in the "prop" extra and handles buying it. Tapping buy
 * compares the prop's VIP level with the user's level. If the prop's level is higher, a dialog
 * offers a way to get VIP; if not, a confirmation dialog leads to buyProp. buyProp queues request
 * task 10085, and refresh handles the reply. In refresh, code -300 offers a recharge, and any
 * other code broadcasts a store refresh and shows the server message.
 */
package com.alsania.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renmezo.ImageLoader;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PropInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.PropProvider;
import com.alsania.service.ServiceHelper;
import com.alsania.service.RequestTask;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DialogActionListener;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.pay.GoldHelper;
import com.dravanex.R;

import java.util.HashMap;

public class StorePropDetialActivity extends BaseActivity {
    private PropInfo propInfo;
    ImageLoader imageLoader;
    private PropProvider propProvider;
    private ImageView propImage;
    private ImageView vipImage;
    private ImageView previewImage;
    private TextView nameView;
    private TextView priceView;
    private TextView sellView;
    private TextView descView;
    private Button buyButton;
    /**
     * Blocks a second purchase while one is pending. It is set in buyProp and cleared at the start
     * of refresh.
     */
    private boolean requesting;
    private Button backButton;

    private void showBuyVipDialog(String content, final String buttonText, final String buttonCancel) {
        Utils.showCustomDialog(this, null, content, buttonText, getResources().getColor(R.color.custom_dialog_negative), buttonCancel, getResources().getColor(R.color.custom_dialog_positive), new DialogActionListener() {
            @Override
            public void userAction(boolean action) {
                if (action) {
                    // The positive action is chosen by the button text. The recharge text starts a
                    // recharge; any other text opens the store on its VIP tab.
                    if (getString(com.elbedex.ui.R.string.get_money_free).equals(buttonText)) {
                        GoldHelper.startRecharge(StorePropDetialActivity.this);
                    } else {
                        startActivity(new Intent(getApplicationContext(), StorActivity.class).putExtra("enter_vip", true));
                    }
                }
            }
        }, true);
    }

    /**
     * 购买道具请求
     */
    private void buyProp() {
        // Returns at once if a request is still pending, so repeated confirmations queue only one
        // task.
        if (requesting) {
            return;
        }
        requesting = true;
        LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(getApplicationContext());
        HashMap<Object, Object> paramsMap = new HashMap<Object, Object>();
        paramsMap.put("admin_pid", propInfo.getAdmin_pid());
        paramsMap.put("uid", loginResultInfo.getUserId());
        // Both the buyer and the target are the current user. "used" is always sent as 1.
        paramsMap.put("fuid", loginResultInfo.getUserId());
        paramsMap.put("used", 1);
        // 10085 is the task id that refresh checks for in params[0] before handling the reply.
        addTask(new RequestTask(10085, paramsMap), this);
        Utils.showProgressDialog(this);
    }

    /**
     * 确认购买道具
     */
    private void confirmBuyProp() {
        Utils.showCustomDialog(this, null, getString(com.elbedex.ui.R.string.buy_prop_prompt), getString(R.string.negative), getResources().getColor(R.color.custom_dialog_negative), getString(R.string.positive), getResources().getColor(R.color
                .custom_dialog_positive), new DialogActionListener() {
            @Override
            public void userAction(boolean action) {
                if (action) {
                    buyProp();
                }
            }
        }, true);
    }

    @Override
    public void init() {
        TextView title = (TextView) findViewById(com.elbedex.ui.R.id.tv_nav_title);
        title.setText(com.elbedex.ui.R.string.product_info);
        backButton = (Button) findViewById(com.elbedex.ui.R.id.btn_nav_left);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorePropDetialActivity.this.finish();
            }
        });
        propImage = (ImageView) findViewById(com.elbedex.ui.R.id.iv_prop_image);
        // propInfo and imageLoader must already be set, which onCreate does before calling init.
        imageLoader.displayImage(propInfo.getImage(), propImage);
        vipImage = (ImageView) findViewById(com.elbedex.ui.R.id.iv_prop_vip);
        // The VIP badge is loaded and shown only for a nonzero prop level.
        if (propInfo.getVip_level() != 0) {
            imageLoader.displayImage(propProvider.getVipImageUrl(propInfo.getVip_level(), 0), vipImage);
            vipImage.setVisibility(View.VISIBLE);
        }
        previewImage = (ImageView) findViewById(com.elbedex.ui.R.id.iv_propt_preview);
        // The preview is hidden when its URL is null or empty.
        if (TextUtils.isEmpty(propInfo.getPreview_image())) {
            previewImage.setVisibility(View.GONE);
        } else {
            imageLoader.displayImage(propInfo.getPreview_image(), previewImage);
        }
        nameView = (TextView) findViewById(com.elbedex.ui.R.id.tv_prop_name);
        nameView.setText(propInfo.getName());
        priceView = (TextView) findViewById(com.elbedex.ui.R.id.tv_prop_price);
        priceView.setText(propInfo.getSpend() + "蜜钻/个");
        sellView = (TextView) findViewById(com.elbedex.ui.R.id.tv_prop_sell);
        sellView.setText("" + propInfo.getRecent_num());
        descView = (TextView) findViewById(com.elbedex.ui.R.id.tv_prop_desc);
        descView.setText(propInfo.getDescr());
        buyButton = (Button) findViewById(com.elbedex.ui.R.id.btn_buy);
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a level 2 prop and a user at level 1 gives 2 > 1, so the VIP dialog
                // opens. If the user's level is equal or higher, the purchase confirmation opens
                // instead.
                int userVipLevel = LoginPrefs.getInstance().getVip();

                String vipText = null;
                // Only levels 1, 2 and 3 have a label text; any other level leaves vipText as
                // null.
                if (propInfo.getVip_level() == 1) {
                    vipText = getString(com.elbedex.ui.R.string.card_vip_level1);
                } else if (propInfo.getVip_level() == 2) {
                    vipText = getString(com.elbedex.ui.R.string.card_vip_level2);
                } else if (propInfo.getVip_level() == 3) {
                    vipText = getString(com.elbedex.ui.R.string.card_vip_level3);
                }

                String promptMessage = getString(com.elbedex.ui.R.string.card_prop_alert1) + vipText + getString(com.elbedex.ui.R.string.card_prop_alert2) + vipText + getString(com.elbedex.ui.R.string.card_prop_alert3);
                if (propInfo.getVip_level() > userVipLevel) {
                    showBuyVipDialog(promptMessage, getString(com.elbedex.ui.R.string.buy_vip), getString(R.string.negative));
                } else {
                    confirmBuyProp();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.elbedex.ui.R.layout.prop_detial_of_store);
        Intent intent = getIntent();
        // Read before init, which reads propInfo on many lines.
        propInfo = (PropInfo) (intent.getSerializableExtra("prop"));
        imageLoader = ImageLoader.getInstance(getApplicationContext());
        propProvider = PropProvider.getInstance();
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void refresh(Object... params) {
        // Clears the pending flag and the progress dialog before looking at the reply, so the user
        // can try again whatever the outcome.
        requesting = false;
        Utils.dismissProgressDialog(this);
        ServiceHelper.unregister(this);
        int totalCount = (Integer) (params[0]);
        @SuppressWarnings("unchecked")
        HashMap<Object, Object> hashMapObject = (HashMap<Object, Object>) (params[1]);
        // The reply map must contain the status code as an Integer; unboxing a missing value would
        // throw.
        int statusCode = (Integer) hashMapObject.get(ApiEndpoints.statusCodeKey);
        String message = (String) hashMapObject.get(ApiEndpoints.messageKey);
        if (totalCount == 10085) {
            // -300 opens the dialog with the recharge button text, so its positive action starts a
            // recharge. Any other code sends the store refresh broadcast and a toast with the
            // server message.
            if (statusCode == -300) {
                showBuyVipDialog(message, getString(com.elbedex.ui.R.string.get_money_free), getString(R.string.negative));
            } else {
                sendBroadcast(new Intent("com.alsania.refresh.stor"));
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
