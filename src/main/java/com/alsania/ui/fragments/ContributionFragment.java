/*
 * Lists either fans' contributions (tab 0) or gift details (any other tab) in a RecyclerView.
 * initViews creates one shared dataList and, depending on the tab, only one of the two adapters
 * over it. loadData picks the matching request, so each load method touches only the adapter that
 * exists. Data reloads on every onResume and on refresh, and every response body that parses is
 * also posted on EventBus as a REFRESH_CONTRIBUTION event.
 */
package com.alsania.ui.fragments;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.domain.ContributionBean;
import com.alsania.domain.ContributionData;
import com.alsania.event.NewsClickEvent;
import com.alsania.fragment.BaseFragment;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import app.ui.adapter.ContributionAdapter;
import app.ui.adapter.GiftDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ContributionFragment extends BaseFragment {
    private int tabType;
    private List<ContributionBean> dataList;
    private RecyclerView recyclerView;
    private ContributionAdapter fansAdapter;
    private GiftDetailAdapter giftAdapter;
    private LinearLayout emptyView;
    /**
     * Set before a request starts and cleared in its response callback, so a load asked for while
     * one is in flight is dropped rather than queued.
     */
    private boolean loading;//正在加载数据


    private void loadGiftList() {
        if (loading) {
            return;
        }
        loading = true;
        Map<String, Object> params = new HashMap<>();
        ApiClient.get("/v2/yrooms/this/show/gift/detail", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                loading = false;
                if (code == 0) {
                    ContributionData data = response.toObject(ContributionData.class);
                    // The event is posted whenever the body parses, even when the list inside it
                    // is empty.
                    if (data!=null){
                        //更新贡献数据
                        EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.REFRESH_CONTRIBUTION, data));
                    }
                    // A non-empty gift list replaces the old rows; an empty or missing list, or a
                    // non-zero code, clears them and shows the empty view, so old rows do not
                    // survive a failed load.
                    if (data != null && data.getGiftList() != null && data.getGiftList().size() > 0) {
                        dataList.clear();
                        dataList.addAll(data.getGiftList());
                        emptyView.setVisibility(View.GONE);
                    } else {
                        dataList.clear();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    dataList.clear();
                    emptyView.setVisibility(View.VISIBLE);
                }
                // giftAdapter holds the same dataList instance, so notifying it redraws the
                // refilled rows; it exists only when tabType is non-zero, the only case in which
                // loadData calls this method.
                giftAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stores the tab type under "tag", the key onCreate reads back.
     */
    public static ContributionFragment newInstance(int tag) {
        ContributionFragment fragment = new ContributionFragment();
        //创建 bundle 对象 和传递数据 key-value
        Bundle bundle = new Bundle();
        bundle.putInt("tag", tag);
        //设置参数
        fragment.setArguments(bundle);
        return fragment;
    }


    private void loadFansList() {
        if (loading) {
            return;
        }
        loading = true;
        Map<String, Object> params = new HashMap<>();
        ApiClient.get("/v2/yrooms/this/show/contribute", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int code, String msg, BaseResponse response) {
                loading = false;
                if (code == 0) {
                    ContributionData data = response.toObject(ContributionData.class);
                    if (data!=null){
                        //更新贡献数据
                        EventBus.getDefault().post(new NewsClickEvent(NewsClickEvent.Type.REFRESH_CONTRIBUTION, data));
                    }
                    // Same replace-or-clear rule as the gift list, applied to the fans list.
                    if (data != null && data.getFansList() != null && data.getFansList().size() > 0) {
                        dataList.clear();
                        dataList.addAll(data.getFansList());
                        emptyView.setVisibility(View.GONE);
                    } else {
                        dataList.clear();
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } else {
                    dataList.clear();
                    emptyView.setVisibility(View.VISIBLE);
                }
                fansAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Tab 0 loads fans and any other value loads gifts, matching the adapter chosen in initViews.
     */
    private void loadData() {
        if (tabType == 0) {
            loadFansList();
        } else {
            loadGiftList();
        }
    }

    @Override
    protected void initViews() {
        // dataList must exist before either adapter is built, because the adapter receives this
        // same list and the load methods later refill it in place.
        dataList = new ArrayList<>();
        recyclerView = (RecyclerView) findView(R.id.contribution_recycler);
        emptyView = (LinearLayout) findView(R.id.ll_no_contribution_data);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (tabType == 0) {
            fansAdapter = new ContributionAdapter(getContext(), dataList);
            recyclerView.setAdapter(fansAdapter);
        } else {
            giftAdapter = new GiftDetailAdapter(getContext(), dataList);
            recyclerView.setAdapter(giftAdapter);
        }
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.fragment_contribution, null);
    }

    @Override
    public void onLazyLoad() {

    }

    public void refresh() {
        loadData();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabType = getArguments().getInt("tag");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume fetches fresh data whenever the tab comes back; a resume during
        // a pending request is dropped by the loading guard.
        loadData();
    }
}
