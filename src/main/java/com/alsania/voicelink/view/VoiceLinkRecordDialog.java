/*
 * Bottom-sheet dialog listing the voice-link history of a room, 20 records per page. The
 * constructor builds the views and requests the first page, and the adapter's load-more listener
 * calls the same request again. The offset in start only advances after a full page arrives, so a
 * failed or short page is not skipped. isAnchor picks both the column title and which nickname
 * each row shows.
 */
package com.alsania.voicelink.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alsania.utils.DensityUtils;
import com.alsania.voicelink.bean.VoiceLinkRecord;
import com.dravanex.R;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoiceLinkRecordDialog extends Dialog {

    private int roomId;
    private boolean isAnchor;
    private VoiceLinkedRecordAdapter voiceLinkedRecordAdapter;
    /**
     * Offset of the next page to request; it grows by 20 after each full page.
     */
    private int start = 0;
    private LinearLayout llEmptyView;
    private LinearLayout llList;

    public VoiceLinkRecordDialog(@NonNull Context context, boolean isAnchor, int roomId) {
        super(context, R.style.dialog);
        setContentView(com.elbedex.ui.R.layout.dialog_voice_link_record);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        // Full width with a fixed height of 299 dp, anchored to the bottom.
        mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dipToPx(299.0F));
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.isAnchor = isAnchor;
        this.roomId = roomId;
        // Views and adapter must exist before the request, because its response updates them.
        initView();
        requestVoiceLinkRecord();
    }

    private void initView() {
        findViewById(com.elbedex.ui.R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        llEmptyView = findViewById(com.elbedex.ui.R.id.llEmptyView);
        llList = findViewById(com.elbedex.ui.R.id.llList);
        TextView tvNicknameTile = findViewById(com.elbedex.ui.R.id.tvNicknameTile);
        // The title matches the nickname chosen in convert: an anchor sees users, and a user sees
        // anchors.
        if (isAnchor) {
            tvNicknameTile.setText("用户昵称");
        } else {
            tvNicknameTile.setText("主播昵称");
        }
        RecyclerView rvVoiceLinkRecord = findViewById(com.elbedex.ui.R.id.rvVoiceLinkRecord);
        voiceLinkedRecordAdapter = new VoiceLinkedRecordAdapter();
        // Each load-more request uses the current start, which the previous response has already
        // advanced.
        voiceLinkedRecordAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestVoiceLinkRecord();
            }
        });
        rvVoiceLinkRecord.setLayoutManager(new LinearLayoutManager(getContext()));
        rvVoiceLinkRecord.setAdapter(voiceLinkedRecordAdapter);
    }

    private void requestVoiceLinkRecord() {
        Map<String, Object> params = new HashMap<>();
        params.put("roomId", roomId);
        params.put("start", start);
        params.put("count", 20);
        ApiClient.get("/v2/ygames/chat/history", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int requestCode, String msg, BaseResponse response) {
                boolean hasMore = false;
                if (requestCode == 0){
                    List<VoiceLinkRecord> list = response.parseList(VoiceLinkRecord.class
                            ,response.getJsonText("entities"));
                    if (list != null && !list.isEmpty()){
                        // A full page of 20 means more may follow. With 20 records, start goes
                        // from 0 to 20; with 7, loading ends.
                        hasMore = list.size() == 20;
                        llEmptyView.setVisibility(View.GONE);
                        llList.setVisibility(View.VISIBLE);
                        voiceLinkedRecordAdapter.addData(list);
                    } else {
                        // An empty page only shows the empty view when nothing was loaded before,
                        // so earlier pages stay visible.
                        if (voiceLinkedRecordAdapter.getData().isEmpty()) {
                            llEmptyView.setVisibility(View.VISIBLE);
                            llList.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (voiceLinkedRecordAdapter.getData().isEmpty()) {
                        llEmptyView.setVisibility(View.VISIBLE);
                        llList.setVisibility(View.GONE);
                    }
                    // The early return leaves start unchanged, so a retry asks for the same page.
                    voiceLinkedRecordAdapter.loadMoreFail();
                    return;
                }
                voiceLinkedRecordAdapter.loadMoreComplete();
                if (!hasMore) {
                    // With no more data, the adapter stops further load-more requests, and true
                    // hides its end footer.
                    voiceLinkedRecordAdapter.loadMoreEnd(true);
                } else {
                    start += 20;
                }
            }
        });
    }

    private class VoiceLinkedRecordAdapter extends BaseQuickAdapter<VoiceLinkRecord, BaseViewHolder> {

        public VoiceLinkedRecordAdapter() {
            super(com.elbedex.ui.R.layout.item_voice_link_record);
            // Required for the load-more listener set in initView to be called.
            setEnableLoadMore(true);
        }

        @Override
        protected void convert(BaseViewHolder helper, VoiceLinkRecord item) {
            TextView tvCreateTime = helper.getView(com.elbedex.ui.R.id.tvCreateTime);
            TextView tvEndTime = helper.getView(com.elbedex.ui.R.id.tvEndTime);
            TextView tvNickname = helper.getView(com.elbedex.ui.R.id.tvNickname);
            // Times are taken as epoch milliseconds and shown as month.day hour:minute.
            tvCreateTime.setText(TimeUtils.millis2String(item.getCreateTime(), "MM.dd HH:mm"));
            tvEndTime.setText(TimeUtils.millis2String(item.getEndTime(), "MM.dd HH:mm"));
            // An anchor sees the requesting user (the from side), and a user sees the anchor (the
            // to side).
            if (isAnchor) {
                tvNickname.setText(item.getFromNickname());
            } else {
                tvNickname.setText(item.getToNickName());
            }
        }
    }
}
