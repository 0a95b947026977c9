/*
 * Fetches the list of room tags from the server and shows one ViewPager page per tag, with a
 * HallFragment for tag id 8 and a RoomTagFragment for every other tag, tied to a sliding tab
 * strip. initViews lays out the header, registers a broadcast receiver and calls requestTags. The
 * response goes to onTagsLoaded, which either shows the error layout or installs a new adapter and
 * calls setupViewPager, which records the hall tab's index. Page-change callbacks and HallEvent
 * messages from EventBus share currentPosition, hallTabPosition and statusBarTransparent to choose
 * the tab colors and the status-bar style. EventBus registration happens in onCreate and is
 * undone, together with the receiver, in onDestroy.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import com.alsania.domain.BoardTagPerson;
import com.alsania.domain.GetBoardTagParser;
import com.alsania.net.ApiEndpoints;
import com.alsania.show.fragment.HallFragment;
import com.alsania.show.fragment.RoomTagFragment;
import com.alsania.ui.HistoryRecordActivity;
import com.alsania.ui.RankingListActivity;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.PrivacyHelper;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.UserPermissionUtils;
import com.alsania.view.hall.HallEvent;
import com.alsania.view.hall.PagerSlidTab;
import com.alsania.ui.show.AudioShowLauncher;

import app.core.live.event.AccountChangeEvent;
import app.net.RequestParams;
import app.net.HttpRequest;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

public class LiveShowsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Written only by onPageSelected and starts at 0, so until the user changes pages it is
     * compared against hallTabPosition as 0.
     */
    private int currentPosition;
    /**
     * Index of the tag with id 8. It defaults to 0 and is only overwritten when a loaded list
     * contains that id, so a list without it keeps the previous value.
     */
    private int hallTabPosition;
    private Activity activity;
    /**
     * Replaced by each successful response. getPageTitle reads this field, while the adapter's own
     * count and ids come from the list handed to its constructor, which is the same list after
     * onTagsLoaded.
     */
    private ArrayList<BoardTagPerson> tagList = new ArrayList<>();
    private View guideView;
    private HotRoomReceiver hotRoomReceiver;
    private RelativeLayout networkErrorLayout;
    private TextView networkErrorText;
    private ImageView historyButton;
    private PagerSlidTab slidingTab;
    private PageChangeListener pageChangeListener;
    private Handler handler;
    private RelativeLayout topLayout;
    private ImageView rankButton;
    private ImageView topBgView;
    private View statusBarView;
    private ViewPager viewPager;
    private TagPagerAdapter tagAdapter;

    /**
     * Last status-bar mode chosen by a CHANGE_TEXT_COLOR event; onPageSelected reapplies it when
     * the user returns to the hall tab.
     */
    private boolean statusBarTransparent = true;
    public static LiveShowsFragment newInstance() {
        LiveShowsFragment fragment = new LiveShowsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The parser turns the response into a HashMap that the callback hands to onTagsLoaded. Called
     * from initViews, refresh and the network-error text, so each call rebuilds the pager.
     */
    private void requestTags() {
        RequestParams params = new RequestParams();
        String url = HttpRequest.buildUrl("v2/homepage/alltags", 1);

        GetBoardTagParser parser = new GetBoardTagParser(activity);

        HttpRequest request = new HttpRequest(url, params, parser, getBaseActivity());
        request.execute((httpRequest, object) -> {
            HashMap<Object, Object> result = (HashMap<Object, Object>)object;

            onTagsLoaded(result);
        });
    }

    /**
     * A null result or a status code other than 0 leaves the tabs untouched and shows the error
     * layout. An empty list still installs an adapter, giving zero pages.
     */
    private void onTagsLoaded(HashMap<Object, Object> result) {
        if (result != null) {
            int statusCode = (int)result.get(ApiEndpoints.statusCodeKey);
            if (statusCode == 0) {
                this.networkErrorLayout.setVisibility(View.GONE);
                tagList = (ArrayList<BoardTagPerson>)result.get("tag");
                if (tagList != null && tagList.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (int i = 0; i < tagList.size(); i++) {
                        BoardTagPerson tagPerson = tagList.get(i);
                        // The name of tag 10 is replaced before both the analytics event and the
                        // adapter read it, so the tab shows the replacement label.
                        if (ResourceManager.isAudioChatEnable() && tagPerson.getTag_id() == 10) {
                            tagPerson.setTag_name("互动");
                        }
                        // A tag with id 8 named Hall becomes the entry "8:Hall" in the reported
                        // array.
                        jsonArray.put((tagPerson.getTag_id() + ":" + tagPerson.getTag_name()));
                    }
                    // report the loaded tabs as "id:name" entries
                    EventTracker tracker = EventTracker.getInstance();
                    EventBuilder builder = EventBuilder.create();
                    builder.setCategory("Navigation");
                    builder.setPage("Tabs");
                    builder.setElement("RoomList");
                    builder.setAction(EventAction.View);
                    builder.putParam("tabName", jsonArray.toString());
                    tracker.track(builder.build());
                }
                tagAdapter = new TagPagerAdapter(getChildFragmentManager(), tagList);
                this.viewPager.setAdapter(tagAdapter);
                // Runs after the adapter is installed and gets the same tagList, so the tab strip
                // and the hall index match the new pages.
                this.setupViewPager();
                return;
            }
        }
        this.networkErrorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Default palette with the bottom line hidden; used whenever a non-hall tab is shown and on a
     * status-bar-mode event.
     */
    private void applyTabColors() {
        this.slidingTab.setTextColor(getResources().getColor(R.color.color_hall_tab_unselect));
        this.slidingTab.setSelectTextColor(getResources().getColor(R.color.color_hall_tab_select));
        this.slidingTab.setBottomLineColor(false, 1.0F);
    }

    private void setupViewPager() {
        // ViewPager raises any limit below 1 to 1, so one page on each side is still kept.
        this.viewPager.setOffscreenPageLimit(0);
        // Converts 4 dp to pixels; at density 3.0 this gives a 12 px gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        this.viewPager.setPageMargin(pageMargin);
        // Removing before adding keeps a single listener even though every reload calls this
        // method.
        this.viewPager.removeOnPageChangeListener(this.pageChangeListener);
        this.viewPager.addOnPageChangeListener(this.pageChangeListener);
        this.slidingTab.setDefaultTextPadding(DensityUtils.dipToPx(10));
        this.slidingTab.setWithViewPager(this.viewPager, this.tagList);
        if (this.tagList != null && this.tagList.size() > 0) {
            // No break, so if several tags had id 8 the last index would win.
            for (int i = 0; i < this.tagList.size(); ++i) {
                if (this.tagList.get(i).getTag_id() == 8) {
                    this.hallTabPosition = i;
                }
            }


        }
    }

    /**
     * Shows the overlay, hides it on tap and stores false through AppPreferences at once, not when
     * the overlay is dismissed.
     */
    private void showGuide() {
        this.guideView = this.findView(R.id.home_living_guide);
        this.guideView.setVisibility(View.VISIBLE);
        this.guideView.setOnClickListener((v) -> {
            v.setVisibility(View.GONE);
        });
        AppPreferences.saveHomeHallLivingGuide(false);
    }

    @Override
    protected void initViews() {
        StatusBarUtils.fitStatusBar(findView(R.id.rl_live_shows_root));

        // activity must be set before the receiver is registered and before requestTags, whose
        // parser is built from it.
        this.activity = this.getBaseActivity();
        this.handler = new Handler();

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.show.ui.slidingTab");
        intentFilter.addAction("com.show.ui.updateHotRoom");
        this.hotRoomReceiver = new HotRoomReceiver();
        // Registered on the host activity; onDestroy unregisters it from the same field, so the
        // two calls must stay paired.
        this.activity.registerReceiver(this.hotRoomReceiver, intentFilter);

        this.slidingTab = (PagerSlidTab) this.findView(R.id.tabs);
        this.viewPager = (ViewPager) this.findView(R.id.pager);
        this.historyButton = (ImageView) this.findView(R.id.iv_history);
        this.networkErrorLayout = (RelativeLayout) this.findView(R.id.rl_network_error);
        this.networkErrorText = (TextView) this.findView(R.id.tv_network_error);
        this.historyButton.setOnClickListener(this);
        this.findView(R.id.tv_search).setOnClickListener(this);

        this.networkErrorText.setOnClickListener(this);
        this.topLayout = (RelativeLayout) this.findView(R.id.rl_room_list_top);
        // Header height is 76 dp plus the status bar; at density 3.0 with a 72 px status bar that
        // is 228 + 72 = 300 px.
        int topLayoutHeight = DensityUtils.dipToPx(76) + StatusBarUtils.getStatusBarHeight();
        // -1 is MATCH_PARENT width.
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(-1, topLayoutHeight);
        this.topLayout.setLayoutParams(topParams);
        this.rankButton = (ImageView) this.findView(R.id.iv_rank);
        if (!UserPermissionUtils.isCreditQualified()) {
            this.rankButton.setVisibility(View.GONE);
        } else {
            this.rankButton.setVisibility(View.VISIBLE);
        }
        this.rankButton.setOnClickListener(this);
        this.findView(R.id.iv_live).setOnClickListener(this);
        // Multiplies before dividing to keep integer precision. A 1080 px screen at density 3.0
        // gives (1080 - 15) * 88 / 365 = 256, plus 18 for 6 dp, so 274 px is added below the
        // header.
        int topBgHeight = DensityUtils.dipToPx(6) + (Utils.getScreenWidth() - DensityUtils.dipToPx(5)) * 88 / 365;
        this.topBgView = (ImageView) this.findView(R.id.live_show_top_bg);
        this.topBgView.setLayoutParams(new RelativeLayout.LayoutParams(-1,
                topLayoutHeight + topBgHeight));
        this.topBgView.setBackgroundResource(R.drawable.home_top_bg);
        this.statusBarView = this.findView(R.id.v_room_list_status);
        this.statusBarView.setLayoutParams(new RelativeLayout.LayoutParams(-1, StatusBarUtils.getStatusBarHeight()));
        // Created before requestTags because setupViewPager attaches this listener once tags
        // arrive.
        this.pageChangeListener = new PageChangeListener();
        if (AppPreferences.isHomeHallLivingGuideShown()) {
            this.showGuide();
        }

        this.requestTags();
    }

    @Override
    protected View createContentView() {
        return View.inflate(this.getActivity(), R.layout.roomslist_layout, null);
    }

    /**
     * Both values start at 0, so this returns true before any tags load or page change.
     */
    public boolean isHallTabSelected() {
        return this.currentPosition == this.hallTabPosition;
    }

    public void refresh() {
        this.requestTags();
    }

    /**
     * Matches the tag id as a string, takes the first hit and switches pages after a 200 ms delay.
     * Nothing happens when no tag matches or after onDestroy has cleared the handler.
     */
    public void selectTag(String tagIndex) {
        if (this.tagList != null && this.viewPager != null) {
            for (int i = 0; i < this.tagList.size(); ++i) {
                if (tagIndex.equals(this.tagList.get(i).getTag_id() + "")) {
                    if (this.handler != null) {
                        final int position = i;
                        this.handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LiveShowsFragment.this.viewPager.setCurrentItem(position);
                            }
                        }, 200L);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Runs on the main thread because of ThreadMode.MAIN, since every branch touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("Range")
    public void getMessage(HallEvent messageEvent) {
        switch (messageEvent.getType()) {
            case "LIVE_SHOW_FRAGMENT_SELECT_TAB":
                if (this.tagList != null && this.tagList.size() != 0) {
                    // The event data must be the tag id as a String; the loop has no break and
                    // selects through the tab strip rather than the pager.
                    String selectedTagID = (String) messageEvent.getData();

                    for (int i = 0; i < this.tagList.size(); ++i) {
                        if (selectedTagID.equals(String.valueOf(this.tagList.get(i).getTag_id()))) {
                            this.slidingTab.selectPosition(i);
                        }
                    }

                    return;
                }

                return;
            case "LIVE_SHOW_FRAGMENT_CHANGE_TEXT_COLOR":
                // Color changes only apply while the hall tab is current, so events from the hall
                // page cannot recolor other tabs.
                if (this.currentPosition != this.hallTabPosition) {
                    return;
                }

                // Argument order is a contract with the sender: 0 selected color, 1 unselected
                // color, 2 bottom-line flag, 3 a float for the bottom line. A different type at
                // any slot throws ClassCastException.
                boolean bottomLineVisible = (boolean) messageEvent.getArgs()[2];
                this.slidingTab.setTextColor((int) messageEvent.getArgs()[1]);
                this.slidingTab.setSelectTextColor((int) messageEvent.getArgs()[0]);
                this.slidingTab.setBottomLineColor(bottomLineVisible, (float) messageEvent.getArgs()[3]);
                // A visible bottom line pairs with a light status bar; the choice is stored in
                // statusBarTransparent for onPageSelected.
                if (bottomLineVisible) {
                    StatusBarUtils.setLightStatusBar(this.getActivity(), this.statusBarView, com.dravanex.R.color.transparent, true);
                    this.statusBarTransparent = true;
                } else {
                    StatusBarUtils.setDarkStatusBar(this.getActivity(), this.statusBarView, com.dravanex.R.color.transparent, true);
                    this.statusBarTransparent = false;
                }
                break;

            // Resets colors and the dark status bar whatever tab is current, without changing
            // statusBarTransparent.
            case "LIVE_SHOW_FRAGMENT_CHANGE_STATUS_BAR_MODE":
                this.applyTabColors();
                StatusBarUtils.setDarkStatusBar(this.getActivity(), this.statusBarView, com.dravanex.R.color.transparent, true);

        }
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onClick(View v) {
        // When this returns true the click is consumed and no action runs.
        if (LoginListDialogActivity.startActivity(this.getActivity())) {
            return;
        }

        if (!PrivacyHelper.isPrivacyAgreed()) {
            // The dialog callback ignores its result, so after agreeing the user must tap again to
            // get the action.
            PrivacyHelper.showPrivacyDialog(this.getActivity(), (bool) -> {
            });
            return;
        }
        switch (v.getId()) {
            case R.id.iv_history: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("");
                builder.setPage("Home");
                builder.setElement("HistoryButton");
                builder.setAction(EventAction.Click);
                tracker.track(builder.build());
                this.startActivity(new Intent(this.getActivity(), HistoryRecordActivity.class));
                break;
            }
            case R.id.iv_live: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("CustomerService");
                builder.setPage("DiscoveryHome");
                builder.setElement("CustomerService");
                builder.setAction(EventAction.Click);
                tracker.track(builder.build());
                // Opening the live room also dismisses the guide and stores false, as tapping the
                // overlay does.
                if (this.guideView != null && this.guideView.getVisibility() == View.VISIBLE) {
                    this.guideView.setVisibility(View.GONE);
                    AppPreferences.saveHomeHallLivingGuide(false);
                }

                // Enters the room whose id comes from the stored login info.
                AudioShowLauncher.enterRoomSimple(this.activity, AppPreferences.getLoginInfo().getRoomId(), 0, null);
                break;
            }
            case R.id.iv_rank:
                this.startActivity(new Intent(this.getActivity(), RankingListActivity.class));
                break;
            case R.id.tv_network_error:
                // Repeated taps within the fast-click window are dropped, so a burst of taps sends
                // one request.
                if (Utils.isFastClick()) {
                    return;
                }

                this.requestTags();
                break;
            case R.id.tv_search: {
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("RoomSearch");
                builder.setPage("Home");
                builder.setElement("SearchButton");
                builder.setAction(EventAction.Click);
                tracker.track(builder.build());
                Intent intent = new Intent(this.getActivity(), SearchRoomActivity.class);
                // The search screen receives a fixed hint and searchType 1.
                intent.putExtra("hint", "输入主播名称、ID、房间号");
                intent.putExtra("searchType", 1);
                this.getActivity().startActivity(intent);
            }
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here, before initViews, so HallEvents can arrive while the views are still
        // being set up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Relies on initViews having set activity and hotRoomReceiver.
        this.activity.unregisterReceiver(this.hotRoomReceiver);
        if (this.handler != null) {
            // Drops any pending selectTag switch; nulling handler makes later selectTag calls do
            // nothing.
            this.handler.removeCallbacksAndMessages((Object) null);
            this.handler = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Null until initViews has run. Visibility is checked again on every resume, so a change
        // in isCreditQualified shows when the screen returns.
        if (this.rankButton == null) {
            return;
        }

        // Same rule as in initViews: the rank button shows only when isCreditQualified returns
        // true.
        if (!UserPermissionUtils.isCreditQualified()) {
            this.rankButton.setVisibility(View.GONE);
        } else {
            this.rankButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both actions are registered in initViews, but only the hot-room update acts, by jumping to
     * the first page.
     */
    private class HotRoomReceiver extends BroadcastReceiver {
        private HotRoomReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.show.ui.updateHotRoom")) {
                LiveShowsFragment.this.viewPager.setCurrentItem(0);
            }
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        PageChangeListener() {
            DensityUtils.getScreenDensity();
        }

        @Override
        public void onPageScrollStateChanged(int position) {
        }

        /**
         * Called on every scroll frame. While the hall tab is current the strip and status bar are
         * left as set; otherwise they are reset to defaults.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (LiveShowsFragment.this.isHallTabSelected()) {
                return;
            }
            LiveShowsFragment.this.applyTabColors();
            StatusBarUtils.setDarkStatusBar(LiveShowsFragment.this.getActivity(), LiveShowsFragment.this.statusBarView, com.dravanex.R.color.transparent, true);
        }

        @Override
        public void onPageSelected(int position) {
            // currentPosition changes here, before the colors are chosen, so isHallTabSelected
            // sees the new page on later scroll frames.
            LiveShowsFragment.this.currentPosition = position;
            // Leaving the hall tab resets colors and the dark status bar and posts OTHER_TAB;
            // entering it restores the stored light or dark mode and posts HALL_TAB.
            if (position != LiveShowsFragment.this.hallTabPosition) {
                LiveShowsFragment.this.applyTabColors();
                StatusBarUtils.setDarkStatusBar(LiveShowsFragment.this.getActivity(), LiveShowsFragment.this.statusBarView, com.dravanex.R.color.transparent, true);
                EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.OTHER_TAB));
            } else {
                if (LiveShowsFragment.this.statusBarTransparent) {
                    StatusBarUtils.setLightStatusBar(LiveShowsFragment.this.getActivity(), LiveShowsFragment.this.statusBarView, com.dravanex.R.color.transparent, true);
                } else {
                    StatusBarUtils.setDarkStatusBar(LiveShowsFragment.this.getActivity(), LiveShowsFragment.this.statusBarView, com.dravanex.R.color.transparent, true);
                }
                EventBus.getDefault().post(new AccountChangeEvent(AccountChangeEvent.AccountChangeType.HALL_TAB));
            }

        }
    }

    /**
     * FragmentPagerAdapter looks up existing page fragments in the child fragment manager by pager
     * id and item id, which is the tag id. After a reload, getItem runs only for tags that have no
     * fragment yet.
     */
    public class TagPagerAdapter extends FragmentPagerAdapter {
        private ArrayList<BoardTagPerson> tags;

        public TagPagerAdapter(FragmentManager fm, ArrayList<BoardTagPerson> tags) {
            super(fm);
            this.tags = tags;
        }

        @Override
        public int getCount() {
            return this.tags.size();
        }

        @Override
        public long getItemId(int position) {
            // Pages are keyed by tag id rather than position, so a reordered tag list keeps each
            // tag's fragment.
            return this.tags.get(position).getTag_id();
        }

        @Override
        public Fragment getItem(int position) {
            int tag_id = this.tags.get(position).getTag_id();
            String tag_name = this.tags.get(position).getTag_name();
            Fragment fragment;
            // Id 8 is the same id setupViewPager uses for hallTabPosition, so the HallFragment
            // page and the hall index always point to the same tag.
            if (tag_id == 8) {
                fragment = HallFragment.newInstance(tag_id, tag_name);
            } else {
                fragment = RoomTagFragment.newInstance(tag_id, tag_name);
            }

            return fragment;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // Reads the outer tagList; it matches tags because onTagsLoaded passes that same list
            // to the constructor.
            BoardTagPerson tag = LiveShowsFragment.this.tagList.get(position);
            return tag.getTag_name();
        }
    }
}
