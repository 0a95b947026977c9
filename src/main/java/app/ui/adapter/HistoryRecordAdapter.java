/*
 * Shows browsing history grouped by date. Each outer row carries a date label and a nested
 * vertical RecyclerView, whose SearchRoomAdapter lists that date's rooms. Tapping a room enters it
 * with the home-page-history enter type.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.domain.HistoryRecordBean;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.ui.show.AudioShowLauncher;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HistoryRecordAdapter extends BaseQuickAdapter<HistoryRecordBean, BaseViewHolder> {

    private Context context;

    public HistoryRecordAdapter(int layoutResId, @Nullable List<HistoryRecordBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryRecordBean item) {
        TextView tvHistory = helper.getView(R.id.tv_history_date);
        RecyclerView historyRecyclerView = helper.getView(R.id.history_record_recycler);
        // A fresh layout manager and inner adapter are built on every bind, so a recycled row
        // never keeps the previous date's rooms.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyRecyclerView.setLayoutManager(linearLayoutManager);
        //历史记录
        ArrayList<RecommendAnchorInfo> rooms = new ArrayList<>();
        // The rooms are copied into a local list that the click listener reads, so the position it
        // receives indexes the same list the inner adapter shows.
        rooms.addAll(item.getRooms());
        SearchRoomAdapter roomAdapter = new SearchRoomAdapter(R.layout.layout_search_item, rooms, context);
        roomAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioShowLauncher.enterRoomWithTypeProtocol(context, rooms.get(position).getRoomid(),
                        rooms.get(position).getBig_avatar(), EnterType.HOME_PAGE_HISTORY);
            }
        });
        // indexOf relies on equals, so when two entries are equal both get the index of the first.
        roomAdapter.setParentPosition(getData().indexOf(item));
        historyRecyclerView.setAdapter(roomAdapter);
        roomAdapter.notifyDataSetChanged();
        tvHistory.setText(item.getDate());
    }
}
