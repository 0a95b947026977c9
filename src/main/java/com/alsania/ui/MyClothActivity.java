/*
 * Shows the clothing items of one user, either the logged-in user or another user given by the
 * intent's "id" extra, in a list. onCreate reads that id and the saved login info, and init
 * compares them to set isSelf, the title and the empty-list hint before starting a GET for the
 * list. Tapping an item's use button posts a use or cancel request, and tapping a row opens a
 * detail popup, but only on the user's own list. Both requests end in handleResult, which swaps
 * the response's "entities" list into the adapter and adds an empty-state footer when nothing
 * comes back.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.GetCardClothParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.ClothInfoBean;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PopupDialog;
import com.renmezo.ImageLoader2;

import app.ui.adapter.ClothListAdapter;
import app.net.RequestParams;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 个人中心的我的时装的页面
 *
 */

public class MyClothActivity extends BaseActivity {

    private Button backButton;
    private TextView titleView;
    private ListView clothListView;
    private ArrayList<ClothInfoBean> clothes = new ArrayList<ClothInfoBean>();
    private ClothListAdapter adapter;
    private ClothClickListener clickListener;
    private LoginResultInfo userInfo;
    /**
     * User whose clothes are listed; 0 when the intent has no "id" extra.
     */
    private int targetUserId;
    /**
     * 1 when targetUserId equals the logged-in user's id, else 0; it is passed to the adapter and
     * checked before opening the detail popup.
     */
    private int isSelf = 0;
    /**
     * Text for the empty-state footer, chosen in init to match whose list is shown.
     */
    private String emptyHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_cloth);
        targetUserId = getIntent().getIntExtra("id", 0);
        // Both the target id and the login info must be set before init, which compares them.
        userInfo = AppPreferences.loadLoginInfo(this);
        clickListener = new ClothClickListener();
        init();
    }

    @Override
    public void init() {
        backButton = (Button) findViewById(R.id.btn_nav_left);
        titleView = (TextView) findViewById(R.id.tv_nav_title);
        clothListView = (ListView) findViewById(R.id.lv_cloth);
        // For example, opening with id 42 while logged in as user 42 gives isSelf 1 and the
        // own-list title; any other id keeps isSelf 0.
        if (targetUserId == userInfo.getUserId()) {
            isSelf = 1;
            titleView.setText("我的时装");
            emptyHint = "您还木有炫酷的时装呢~";
        } else {
            titleView.setText("TA的时装");
            emptyHint = "TA还木有炫酷的时装呢~";
        }
        backButton.setOnClickListener(clickListener);
        adapter = new ClothListAdapter(this, isSelf, clickListener);
        clothListView.setAdapter(adapter);
        // The adapter starts with the empty field list; handleResult later hands it the list from
        // the response.
        adapter.setCloths(clothes);
        loadClothList();
    }

    @Override
    public void refresh(Object... params) {
    }

    private class ClothClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The use buttons and rows handled below rely on each such view carrying its
            // ClothInfoBean as its tag.
            Object object = v.getTag();
            switch (v.getId()) {
                case R.id.btn_nav_left:
                    MyClothActivity.this.finish();
                    break;
                case R.id.user_card_motoring_use1:
                case R.id.user_card_motoring_use2:
                    ClothInfoBean clothInfoBean = (ClothInfoBean) object;
                    useCloth(clothInfoBean);
                    break;
                case R.id.rl_motoring1:
                case R.id.rl_motoring2:
                    // Rows on another user's list do nothing when tapped.
                    if (isSelf == 0) {
                        return;
                    }
                    ClothInfoBean info = (ClothInfoBean) object;
                    showClothDialog(info);
                    break;
            }
        }

    }

    /**
     * 显示时装的弹出框
     *
     * @param info 背包的时装信息
     */
    private void showClothDialog(ClothInfoBean info) {
        final PopupDialog dialog = new PopupDialog();
        View view = View.inflate(this, R.layout.show_cloth_dialog, null);
        ImageView ivClothPic = (ImageView) view.findViewById(R.id.iv_cloth_pic);
        TextView tvClothName = (TextView) view.findViewById(R.id.tv_cloth_name);
        ImageView ivUseLevel = (ImageView) view.findViewById(R.id.iv_use_level);

        tvClothName.setText(info.getName());
        ImageLoader2.loadImageFromView(info.getIcon(), ivClothPic);
        // The second image comes from the URL that ResourceManager.getWealthUrl gives for the
        // item's use level.
        ImageLoader2.loadImageFromView(ResourceManager.getWealthUrl(info.getUseLevel()), ivUseLevel);
        //关闭
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show(this, view, 1.0f, Gravity.CENTER, com.dravanex.R.style.anim_sclae_inout_style);
    }

    /**
     * 使用时装或者取消使用
     */
    private void useCloth(ClothInfoBean clothInfo) {
        RequestParams params = new RequestParams();
        params.putInt("adminPropId", clothInfo.getAdminPropId());
        String urlAddress;
        // Status 1 means the item is in use, so the same button cancels it; any other status sends
        // the use request. Only adminPropId is posted.
        if (clothInfo.getStatus() == 1) {
            urlAddress = HttpRequest.buildUrl(ApiEndpoints.cancelClothesUrl, 1);
        } else {
            urlAddress = HttpRequest.buildUrl(ApiEndpoints.useClothesUrl, 1);
        }
        GetCardClothParser clothParser = new GetCardClothParser();
        HttpRequest httpRequest = new HttpRequest(urlAddress, params, clothParser, MyClothActivity.this);
        httpRequest.sendPost(new OnRequestFinishListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                // Passing true makes handleResult toast on success; the shown list is then rebuilt
                // from this response's entities.
                handleResult(hashMap, true);
            }
        });
    }

    /**
     * 请求数据
     */
    private void loadClothList() {
        RequestParams params = new RequestParams();
        // targetUserId is formatted into the endpoint template before buildUrl runs on the result.
        String urlAddress = String.format(ApiEndpoints.myClothesUrl, targetUserId);
        urlAddress = HttpRequest.buildUrl(urlAddress, 1);
        GetCardClothParser clothParser = new GetCardClothParser();
        HttpRequest httpRequest = new HttpRequest(urlAddress, params, clothParser, MyClothActivity.this);
        httpRequest.sendGet(new OnRequestFinishListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                HashMap<Object, Object> hashMap = (HashMap<Object, Object>) result;
                // Passing false means the first load gives no success toast.
                handleResult(hashMap, false);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void handleResult(HashMap<Object, Object> parserResult, boolean show) {
        // A null parser result is ignored, with no toast and no footer.
        if (parserResult != null) {
            int resultStatusCode = (Integer) parserResult.get(ApiEndpoints.statusCodeKey);
            String resultMessage = (String) parserResult.get(ApiEndpoints.messageKey);
            // A status equal to ApiEndpoints.defaultCode is treated as success. Any other value
            // shows the server's message as a toast.
            if (resultStatusCode == ApiEndpoints.defaultCode) {
                if (clothes != null) {
                    // Clearing empties the list the adapter held before it is handed the new one.
                    clothes.clear();
                }
                ArrayList<ClothInfoBean> temp = (ArrayList<ClothInfoBean>) parserResult.get("entities");
                clothes = temp;
                adapter.setCloths(clothes);
                if (show) {
                    Utils.showToast(this, "操作成功");
                }
                // An absent or empty entities list shows the empty-state footer with the hint
                // chosen in init.
                if (clothes == null || clothes.size() == 0) {
                    LoadMoreFooter footer = new LoadMoreFooter(this);
                    clothListView.addFooterView(footer.getView());
                    footer.setEmptyState(R.drawable.fish_nothing, emptyHint, 175);
                }
            } else {
                // On failure the old list is kept, so the footer is added only when nothing was
                // shown yet.
                if (clothes == null || clothes.size() == 0) {
                    LoadMoreFooter footer = new LoadMoreFooter(this);
                    clothListView.addFooterView(footer.getView());
                    footer.setEmptyState(R.drawable.fish_nothing, emptyHint, 175);
                }
                Utils.showToast(this, resultMessage);
            }
        }
    }
}
