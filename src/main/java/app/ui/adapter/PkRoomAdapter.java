/*
 * Lists rooms to pick for a PK match. convert binds the avatar, nickname, level image and on-seat
 * count, then chooses the row's state. The room whose id equals selectedRoomId is shown checked
 * and live, and other rooms show live or not-live according to getOnshow. setSelectedRoomId
 * redraws every row, and a tap on the check view is passed to the registered OnRoomClickListener.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.elbedex.ui.R;
import com.alsania.cylara.bean.PkRoomDetail;
import com.alsania.utils.DebugLog;
import com.renmezo.ImageLoader2;
import app.show.ui.adapter.holder.PkSelectViewHolder;

import java.util.List;

/**
 * PK房间列表Adapter
 */
public class PkRoomAdapter extends BaseListAdapter<PkRoomDetail, PkSelectViewHolder> {
    /**
     * Null until setOnRoomClickListener is called, and clicks are dropped while it is null.
     */
    private OnRoomClickListener listener;
    private String selectedRoomId;


    public PkRoomAdapter(Context context, List<PkRoomDetail> dataList) {
        super(context, dataList);
    }

    private void notifyRoomClicked(PkRoomDetail detail, View view) {
        if (listener != null) {
            listener.onRoomClick(detail);
        }
    }

    /**
     * Makes the live indicator visible and starts its Lottie animation only if it is not already
     * running, so rebinding a live row does not restart it.
     */
    private void startLiveAnimation(LottieAnimationView view, int position){
        DebugLog.logWarning("PK_FOLLOW_LIST", "load position is " + position);

        view.setVisibility(View.VISIBLE);
        if (!view.isAnimating()) {
            ImageLoader2.playLottie(view, "lottie/live_new.json", -1);
            DebugLog.logWarning("PK_FOLLOW_LIST", "load position is playAnimation=" + position);
        }
    }

    /**
     * Hides the indicator and cancels the animation only when it is running.
     */
    private void stopLiveAnimation(LottieAnimationView view, int position){
        DebugLog.logWarning("PK_FOLLOW_LIST", "stop position is " + position);

        view.setVisibility(View.GONE);
        if (view.isAnimating()) {
            ImageLoader2.cancelLottie(view);
            DebugLog.logWarning("PK_FOLLOW_LIST", "stop position is cancelAnimation=" + position);
        }
    }

    @Override
    protected void convert(PkSelectViewHolder holder, final PkRoomDetail detail, int position) {
        ImageLoader2.loadCropped(context, detail.getAnchorAvatar(), holder.avatar);
        holder.nickname.setText(detail.getAnchorNickName());
        ImageLoader2.loadNoCache(context, detail.getAnchorLevelUrl(), holder.level);
        // The room id is turned into a string with "" + so it can be compared with the stored text
        // id; a null or empty selection matches no row.
        if (!TextUtils.isEmpty(selectedRoomId) && ("" + detail.getRoomId()).equals(selectedRoomId)) {
            // The selected row is shown as live and checked whatever getOnshow returns.
            holder.check.setChecked(true);
            holder.check.setVisibility(View.VISIBLE);

            startLiveAnimation(holder.liveStatus, position);
            holder.liveTag.setVisibility(View.VISIBLE);
            holder.count.setVisibility(View.VISIBLE);
            holder.unliving.setVisibility(View.GONE);

        }else {
            // Every branch sets every view's visibility, because rows are recycled and would
            // otherwise keep an earlier room's state.
            holder.check.setChecked(false);
            if (detail.getOnshow()){
                startLiveAnimation(holder.liveStatus, position);
                holder.liveTag.setVisibility(View.VISIBLE);
                holder.count.setVisibility(View.VISIBLE);
                holder.unliving.setVisibility(View.GONE);
                holder.check.setVisibility(View.VISIBLE);
            }else {
                stopLiveAnimation(holder.liveStatus, position);
                holder.liveTag.setVisibility(View.GONE);
                holder.count.setVisibility(View.GONE);
                holder.unliving.setVisibility(View.VISIBLE);
                holder.check.setVisibility(View.GONE);
            }

        }



        // The lambda captures this bind's detail, so a recycled row reports the room it now shows.
        holder.check.setOnClickListener(v -> {
            notifyRoomClicked(detail, v);
        });

        holder.count.setText("麦上人数：" + detail.getOnSeatNum());


    }

    @Override
    protected PkSelectViewHolder createViewHolder(View convertView) {
        return new PkSelectViewHolder(convertView,1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_cylara_pk_select_item;
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies the whole list because both the newly selected row and the previously selected row
     * have to change.
     */
    public void setSelectedRoomId(String roomId) {
        this.selectedRoomId = roomId;
        notifyDataSetChanged();
    }

    public interface OnRoomClickListener {
        void onRoomClick(PkRoomDetail room);
    }

}
