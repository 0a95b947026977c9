/*
 * Builds the discovery tab as a vertical list of rows whose set and order come from a
 * comma-separated id string stored in preferences. Three parallel arrays map each known id to an
 * icon and a label. Each row carries its numeric id as a tag, and one shared click listener
 * switches on that tag to open the matching screen or web page. On every resume the fragment
 * requests the activity list to show a recommended-event title on the row with id 1. It also reads
 * the army notification count to toggle a dot on the row with id 5508, and either step does
 * nothing when its row was not created.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.domain.GetActivityListParser;
import com.alsania.fragment.ActivitytFragment;
import com.alsania.fragment.BaseFragment;
import com.alsania.fragment.StoreShowFragment;
import com.alsania.net.ApiEndpoints;
import com.alsania.net.PortalConfig;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.ArmyActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.HtmlX5DisplayActivity;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.ui.ServiceCenterActivity;
import com.alsania.utils.AppConfig;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.view.ImmersiveStatusBar;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import java.util.HashMap;

public class SearchFindFragment extends BaseFragment {
    /**
     * Host activity and its application context, both set in onCreate before super.onCreate;
     * initViews and the click listener read context, while recharge is opened with the activity
     * itself.
     */
    private BaseActivity activity;
    private Context context;
    /**
     * Badge views that are found only when the rows with ids 1 and 5508 are created; otherwise
     * they stay null, and the update methods check for that.
     */
    private TextView messageView, dotView;
    private LinearLayout container;
    private ImmersiveStatusBar statusBar;
    private FindItemClickListener itemClickListener;

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.find_layout, null);
    }

    @Override
    protected void initViews() {
        RelativeLayout relativeLayout = (RelativeLayout) findView(R.id.btn_title_relative);
        TextView tvTitle = (TextView) findView(R.id.tv_nav_title);
        tvTitle.setText(getResources().getString(R.string.tab_find));
        findView(R.id.btn_nav_left).setVisibility(View.GONE);
        container = (LinearLayout) findView(R.id.ll_find_container);
        relativeLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        itemClickListener = new FindItemClickListener();
        // The three arrays are parallel: index j pairs an id with its icon and label, so they must
        // keep the same length and order, and the inner loop below hard-codes seven entries.
        String[] itemId = new String[]{"1", "4", "5", "6", "5508", "5509", "5510"};
        int[] imageId = new int[]{R.drawable.discover_activity, R.drawable.item_search_user, R.drawable.item_hongren_store, R.drawable.red_diamond_activity, R.drawable.discovery_army, R.drawable.icon_find_customer_service_center, R.drawable.public_number};
        int[] textId = new int[]{R.string.find_activity_text, R.string.find_search_text, R.string.find_store_text, R.string.find_money_text, R.string.find_army_text, R.string.find_service_text, R.string.follow_public_number};
        // Comma-separated list of item ids that decides which entries are shown and in which order
        String findItemSwitch = AppPreferences.getElbedexSearchSwitch(getActivity());
        // An empty or missing switch string leaves the container with no rows at all.
        if (!TextUtils.isEmpty(findItemSwitch)) {
            String[] itemList = findItemSwitch.split(",");
            if (itemList != null && itemList.length > 0) {
                for (int i = 0; i < itemList.length; i++) {
                    View view = View.inflate(context, R.layout.find_item_layout, null);
                    // Only the first two rows get a 16dp top margin, and the divider is hidden on
                    // the first and last row. For a switch of "4,1", row 0 is search-user with a
                    // margin and no divider, and row 1 is activity with a margin and, being last,
                    // no divider either.
                    if (i == 0 || i == 1) {
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.findViewById(R.id.ll_find_item).getLayoutParams();
                        params.topMargin = DensityUtils.dipToPxWithContext(context, 16.0F);
                    }
                    if (i == 0 || i == itemList.length - 1) {
                        view.findViewById(R.id.tv_find_item_divider).setVisibility(View.GONE);
                    }
                    LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_find_item);
                    // The tag is the parsed id, which the click listener reads back as an int; a
                    // non-numeric entry makes parseInt throw while the row is being built.
                    ll.setTag(Integer.parseInt(itemList[i]));
                    ll.setOnClickListener(itemClickListener);
                    // An id that is not in itemId still gets a row with the layout's default image
                    // and text, and a click on it matches no case in the listener.
                    for (int j = 0; j < 7; j++) {
                        if (itemList[i].equals(itemId[j])) {
                            ((ImageView) view.findViewById(R.id.iv_find_item)).setImageResource(imageId[j]);
                            ((TextView) view.findViewById(R.id.tv_find_item)).setText(textId[j]);
                        }
                    }
                    if (itemList[i].equals(itemId[0])) {
                        messageView = (TextView) view.findViewById(R.id.tv_find_item_message);
                    }
                    if (itemList[i].equals(itemId[4])) {
                        dotView = (TextView) view.findViewById(R.id.tv_find_item_message_dote);
                    }
                    container.addView(view);
                }
            }
        }
        statusBar = (ImmersiveStatusBar) findView(R.id.status_bar);
        updateStatusBar();
    }

    public void updateStatusBar() {
        if (statusBar != null) {
            StatusBarUtils.setStatusBarColor(getActivity(), statusBar, R.color.WhiteColor, true);
        }
    }

    private class FindItemClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent;
            // The tag holds the Integer set in initViews, so this unboxes to the row's id.
            int itemId = (int) v.getTag();
            switch (itemId) {
                case 1:
                    intent = new Intent();
                    intent.setClass(context, FragmentContainerActivity.class);
                    intent.putExtra("className", ActivitytFragment.class.getName());
                    startActivity(intent);
                    break;
                case 4:
                    intent = new Intent();
                    // Opens the room search screen with searchType 2 and a hint asking for a
                    // nickname or ID.
                    intent.putExtra("hint", "输入用户昵称或星河ID");
                    intent.putExtra("searchType", 2);
                    intent.setClass(context, SearchRoomActivity.class);
                    startActivity(intent);
                    break;
                case 5:
                    intent = new Intent();
                    // With the new store enabled, the page opens in HtmlX5DisplayActivity with the
                    // user id and an activity parameter appended, for example storeUrl followed by
                    // "?uid=42&activity=..."; if no store URL is set, the tap does nothing.
                    // Otherwise the native store fragment is hosted in the container activity.
                    if (ResourceManager.getUseNewStore()) {
                        String storeUrl = ResourceManager.getStoreUrl();
                        if (!TextUtils.isEmpty(storeUrl)) {
                            String url = storeUrl + String.format("?uid=%d&activity=%s", AppPreferences.loadLoginInfo(context).getUserId(), Utils.getActivityParam(context));
                            intent.setClass(context, HtmlX5DisplayActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("noTitleBar", true);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                    } else {
                        intent.setClass(context, FragmentContainerActivity.class);
                        intent.putExtra("className", StoreShowFragment.class.getName());
                        startActivity(intent);
                    }
                    break;
                case 6:
                    GoldHelper.openRecharge(activity);
                    break;
                case 5508:
                    intent = new Intent(context, ArmyActivity.class);
                    startActivity(intent);
                    break;
                case 5509:
                    // The service-center and official-account pages are both built by appending a
                    // path to the portal's base web URL.
                    intent = new Intent();
                    intent.setClass(context, ServiceCenterActivity.class);
                    intent.putExtra("title", getResources().getText(R.string.find_service_text));
                    intent.putExtra("url", PortalConfig.webUrl + AppConfig.serviceUrl);
                    startActivity(intent);
                    break;
                case 5510:
                    intent = new Intent();
                    intent.setClass(context, HtmlDisplayActivity.class);
                    intent.putExtra("title", getResources().getText(R.string.follow_public_number));
                    intent.putExtra("supportPicDownload", true);
                    intent.putExtra("url", PortalConfig.webUrl + AppConfig.officialAccountUrl);
                    startActivity(intent);
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both fields are assigned before super.onCreate; the application context is what every
        // Intent and inflate call in this class uses.
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();
        super.onCreate(savedInstanceState);
    }

    private void updateRecommend(HashMap<Object, Object> data) {
        int statusCode;
        // A null result, or any status code other than 0, leaves the message badge as it is.
        if (data == null) {
            return;
        }
        statusCode = (int) data.get(ApiEndpoints.statusCodeKey);
        if (statusCode == 0) {
            int hasRecommend = (int) data.get("has_recommend");
            String recommendTitle = (String) data.get("recommend_hotact_title");
            if (messageView != null) {
                // A nonzero has_recommend shows the title; zero makes the badge INVISIBLE, which
                // keeps its space in the row instead of collapsing it.
                if (hasRecommend != 0) {
                    messageView.setText(recommendTitle);
                    messageView.setVisibility(View.VISIBLE);
                } else {
                    messageView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void requestActivityList() {
        RequestParams params = new RequestParams();
        params.putInt("type", 13);
        // Asks the activities endpoint for type 13 and hands the parsed HashMap reply to
        // updateRecommend.
        String url = HttpRequest.buildUrl(ApiEndpoints.getActivitiesUrl, 0);
        GetActivityListParser parser = new GetActivityListParser();
        new HttpRequest(url, params, parser, context).execute(new OnRequestFinishListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                HashMap<Object, Object> data = (HashMap<Object, Object>) result;
                updateRecommend(data);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Both badges are refreshed on every resume, so returning from another screen picks up new
        // recommend and army data.
        super.onResume();
        requestActivityList();
        updateArmyDot();
    }

    private void updateArmyDot() {
        // The dot shows for any positive army notification count; for zero or less it is hidden
        // but keeps its space.
        int shareNum = NotificationNumber.getShareNotificationNum().getArmyNum();
        if (dotView != null) {
            if (shareNum > 0) {
                dotView.setVisibility(View.VISIBLE);
            } else {
                dotView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onLazyLoad() {

    }
}
