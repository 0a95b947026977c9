/*
 * Recharge screen that lists gold packages, lets the user pick one package and a payment channel,
 * and starts payment through PayHelper. Each onResume requests the product list as task 10008. The
 * reply comes back on the handler into handleResult, which refreshes the balance and the product
 * grid. Selection state lives in selectedProduct and in each product's isSelected flag, and
 * payType holds the chosen channel; submitRecharge combines the two to find the channel-specific
 * product id.
 */
package com.alsania.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.domain.ProductsInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.CustomerServiceHelper;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.PayHelper;

import app.ui.adapter.RechargeGridAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RechargeFragment extends BaseFragment {
    private BaseActivity activity;
    private Context context;

    private Button backButton;
    private TextView titleText;
    private TextView notificationText;
    private TextView moneyText;
    private GridView gridView;
    private TextView alipayText;
    private TextView wechatText;
    private ImageView serviceIcon;
    // 116: Alipay, 131: WeChat
    private int payType;
    private TextView rechargeButton;
    private TextView foreignCurrencyText;
    /**
     * Package the user picked, either by tapping the grid or through the default choice on the
     * first product load.
     */
    private ProductsInfo selectedProduct;

    private int money = 0;
    private List<ProductsInfo> products = new ArrayList<>();
    private RechargeGridAdapter productAdapter;
    /**
     * Created on the first payment attempt and reused afterwards.
     */
    private PayHelper payHelper;

    /**
     * onDestroy sets handler to null, so a task result delivered after destruction is dropped by
     * the check below instead of reaching the views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (handler == null)
                return;
            int taskid = msg.what;
            Object o = msg.obj;
            handleResult(taskid, o, msg.arg1);
        }
    };

    /**
     * True until the first product response, which is the only one that applies the default
     * selection.
     */
    private boolean firstLoad = true;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    private void initPayHelper() {
        if (payHelper == null) {
            payHelper = new PayHelper(activity);
        }
    }

    /**
     * Searches the selected package's per-channel entries for one whose type equals channel and
     * returns its productId, the first match winning. -1 means no package is selected or the
     * package has no entry for that channel. Example: entries {type 131, id 7} and {type 116, id
     * 9} give 9 for channel 116.
     */
    private int findProductId(int channel) {
        int productId = -1;
        if (selectedProduct != null) {
            List<ProductsInfo.RechargeType> list = selectedProduct.products;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (channel == list.get(i).type) {
                        productId = list.get(i).productId;
                        break;
                    }
                }
            }
        }
        return productId;
    }

    /**
     * Checks in order that a package is chosen, that the channel is one of the two known values,
     * and that the package offers that channel. Each failed check shows its own toast; only full
     * success calls payByProduct with the channel, product id and gold amount.
     */
    private void submitRecharge() {
        if (selectedProduct == null) {
            Utils.showShortToast(getResources().getString(R.string.unselect_product));
            return;
        }
        if (payType == 116) {
            int productId = findProductId(116);
            if (productId != -1) {
                initPayHelper();
                payHelper.payByProduct(116, productId, selectedProduct.gold);
            } else {
                Utils.showShortToast(getResources().getString(R.string.unsupport_alipay));
            }
        } else if (payType == 131) {
            int productId = findProductId(131);
            if (productId != -1) {
                initPayHelper();
                payHelper.payByProduct(131, productId, selectedProduct.gold);
            } else {
                Utils.showShortToast(getResources().getString(R.string.unsupport_wechat));
            }
        } else {
            Utils.showShortToast(getResources().getString(R.string.unselect_pay_type));
        }
    }


    private void requestProducts() {
        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("subcategory", "android");
        RequestTask task = new RequestTask(10008, map);
        activity.addTask(task, context, handler);
    }

    /**
     * On the first load, marks and stores the package worth 100 gold; if none is worth 100,
     * nothing is marked and selectedProduct is left unchanged. On later loads, the refilled list
     * keeps the earlier choice by marking whichever package has the same gold amount, matched by
     * value rather than by object.
     */
    private void selectDefaultProduct(boolean defaultSelect) {
        if (defaultSelect) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).gold == 100) {
                    products.get(i).isSelected = true;
                    selectedProduct = products.get(i);
                } else {
                    products.get(i).isSelected = false;
                }
            }
        } else {
            for (int i = 0; i < products.size(); i++) {
                if (selectedProduct != null && products.get(i).gold == selectedProduct.gold) {
                    products.get(i).isSelected = true;
                } else {
                    products.get(i).isSelected = false;
                }
            }
        }
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (Utils.isFastClick())
                return;
            int id = 0;
            // Views carrying an Integer tag are dispatched by that tag and the rest by their
            // resource id. The grid adapter receives this same listener.
            if (v.getTag() == null) {
                id = v.getId();
            } else {
                id = (Integer) v.getTag();
            }
            switch (id) {
                case R.id.btn_nav_left:
                    activity.finish();
                    break;
                case R.id.tv_recharge:
                    submitRecharge();
                    break;
                case R.id.tv_alipay:
                    payType = 116;
                    alipayText.setSelected(true);
                    wechatText.setSelected(false);
                    break;
                case R.id.tv_wechat:
                    payType = 131;
                    wechatText.setSelected(true);
                    alipayText.setSelected(false);
                    break;
                case R.id.iv_recharge_service:
                // The service icon and the foreign-currency link both open customer service.
                case R.id.tv_foreign_currency:
                    CustomerServiceHelper.getInstance().openService(activity);
                    break;
            }
        }
    };

    @Override
    protected void initViews() {
        backButton = (Button) findView(R.id.btn_nav_left);
        titleText = (TextView) findView(R.id.tv_nav_title);
        notificationText = (TextView) findView(R.id.tv_notification_num);
        moneyText = (TextView) findView(R.id.tv_product_my_money);
        gridView = (GridView) findView(R.id.gv_commodity);
        alipayText = (TextView) findView(R.id.tv_alipay);
        wechatText = (TextView) findView(R.id.tv_wechat);
        serviceIcon = (ImageView) findView(R.id.iv_recharge_service);
        rechargeButton = (TextView) findView(R.id.tv_recharge);
        foreignCurrencyText = (TextView) findView(R.id.tv_foreign_currency);
        // Underlines the foreign-currency link and smooths its text.
        foreignCurrencyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        foreignCurrencyText.getPaint().setAntiAlias(true);
        productAdapter = new RechargeGridAdapter(context, products, clickListener);
        gridView.setAdapter(productAdapter);
        titleText.setText("充值");
        // WeChat is preselected, matching the selected state set on its label.
        payType = 131;
        wechatText.setSelected(true);
        backButton.setOnClickListener(clickListener);
        alipayText.setOnClickListener(clickListener);
        wechatText.setOnClickListener(clickListener);
        serviceIcon.setOnClickListener(clickListener);
        rechargeButton.setOnClickListener(clickListener);
        foreignCurrencyText.setOnClickListener(clickListener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single selection: only the tapped package keeps isSelected, then the grid
                // redraws.
                selectedProduct = products.get(position);
                for (int i = 0; i < products.size(); i++) {
                    if (i == position) {
                        products.get(i).isSelected = true;
                    } else {
                        products.get(i).isSelected = false;
                    }
                }
                productAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    protected View createContentView() {
        return LayoutInflater.from(context).inflate(R.layout.fragment_recharge, null);
    }

    /**
     * Shows the shared unread-notification total in the badge, and hides the badge when the total
     * is null.
     */
    @Override
    public void onLazyLoad() {
        String notificationNum = NotificationNumber.getShareNotificationNum().getTotalNum();
        if (notificationNum == null) {
            notificationText.setVisibility(View.GONE);
        } else {
            notificationText.setVisibility(View.VISIBLE);
            notificationText.setText(notificationNum);
        }
    }

    /**
     * obj[0] is the task id and obj[1] the result map; only task 10008 is handled. On success, the
     * balance label is refreshed and the product list is refilled in place, so the adapter, which
     * was built with the same list, shows the new items.
     */
    public void handleResult(Object... obj) {
        Utils.dismissProgressDialog(null);
        int taskid = (Integer) obj[0];
        HashMap<Object, Object> result = (HashMap<Object, Object>) obj[1];
        if (result != null) {
            int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
            String message = (String) result.get(ApiEndpoints.messageKey);
            switch (taskid) {
                case 10008:
                    if (ApiEndpoints.defaultCode == statusCode) {
                        money = (Integer) result.get("money");
                        moneyText.setText(getString(R.string.my_money) + " " + money);
                        products.clear();
                        products.addAll((List<ProductsInfo>) result.get("product_list"));
                        selectDefaultProduct(firstLoad);
                        firstLoad = false;
                        productAdapter.notifyDataSetChanged();
                    } else {
                        Utils.showToast(context, message);
                    }
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches the balance and packages each time the screen comes back to the foreground.
        requestProducts();
    }

    @Override
    public void onDestroy() {
        // Makes the handler's own null check discard any later deliveries.
        handler = null;
        selectedProduct = null;
        if (products != null) {
            products.clear();
        }
        super.onDestroy();
    }
}
