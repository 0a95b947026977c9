/*
 * Binds a list of ApplyVoiceLinkBean requests to rows that show an avatar, a wealth badge, a
 * nickname and accept and refuse buttons. getView reuses row views through a holder kept in each
 * view's tag. It then writes each request's id, its video flag and the sender's uid into tags on
 * the clickable views. One click listener from the caller receives taps on accept, refuse and
 * avatar, and must read those tags to know which request or user was tapped.
 */
package com.alsania.voicelink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.voicelink.bean.ApplyVoiceLinkBean;
import com.renmezo.ImageLoader2;

import java.util.List;

/**
 * Description:主播端审核申请语音连麦列表
 */
public class ApplyVoiceLinkAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied, so the caller's later edits show up once the adapter is told
     * its data changed.
     */
    private List<ApplyVoiceLinkBean> list;
    private Context mContext;
    private View.OnClickListener mClickListener;
    public ApplyVoiceLinkAdapter(Context context, List<ApplyVoiceLinkBean> list, View.OnClickListener clickListener){
        this.mContext = context;
        this.list = list;
        this.mClickListener = clickListener;
    }


    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        if (list != null){
            return list.size();
        }else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0; the request id travels in view tags instead.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ApplyVoiceLinkHolder applyVoiceLinkHolder;

        // Inflation and findViewById run only for new rows; a recycled row gets its holder back
        // from the tag set below.
        if (view == null){
            view = LayoutInflater.from(mContext).inflate(R.layout.adapter_apply_voice_link,null);
            applyVoiceLinkHolder = new ApplyVoiceLinkHolder();
            applyVoiceLinkHolder.iv_avatar = view.findViewById(R.id.iv_avatar);
            applyVoiceLinkHolder.iv_wealth = view.findViewById(R.id.iv_wealth);
            applyVoiceLinkHolder.tv_nickname = view.findViewById(R.id.tv_nickname);
            applyVoiceLinkHolder.iv_accept = view.findViewById(R.id.iv_item_accept);
            applyVoiceLinkHolder.iv_refuse = view.findViewById(R.id.iv_item_refuse);
            view.setTag(applyVoiceLinkHolder);
        }else {
            applyVoiceLinkHolder = (ApplyVoiceLinkHolder)view.getTag();
        }

        ApplyVoiceLinkBean applyVoiceLinkBean = list.get(position);
        ImageLoader2.loadCroppedFromView(applyVoiceLinkBean.getFromAvator(),applyVoiceLinkHolder.iv_avatar);
        ImageLoader2.loadImageFromView(ResourceManager.getWealthUrl(applyVoiceLinkBean.getFromCreditLevel()),applyVoiceLinkHolder.iv_wealth);
        applyVoiceLinkHolder.tv_nickname.setText(applyVoiceLinkBean.getFromNickname());
        // Accept and refuse both carry the request id as the plain tag, and a Boolean under
        // voice_link_is_video_pk that is true only when type is 1; for example, type 1 gives true
        // and type 0 gives false.
        applyVoiceLinkHolder.iv_refuse.setTag(applyVoiceLinkBean.getId());
        applyVoiceLinkHolder.iv_refuse.setTag(R.id.voice_link_is_video_pk, applyVoiceLinkBean.getType() == 1);
        applyVoiceLinkHolder.iv_accept.setTag(applyVoiceLinkBean.getId());
        applyVoiceLinkHolder.iv_accept.setTag(R.id.voice_link_is_video_pk, applyVoiceLinkBean.getType() == 1);
        // Tags and the listener are set on every bind because a recycled view still holds the
        // previous row's values.
        applyVoiceLinkHolder.iv_accept.setOnClickListener(mClickListener);
        applyVoiceLinkHolder.iv_refuse.setOnClickListener(mClickListener);
        applyVoiceLinkHolder.iv_avatar.setOnClickListener(mClickListener);
        // The avatar's uid goes under its own key, separate from the request id tag used on the
        // two buttons.
        applyVoiceLinkHolder.iv_avatar.setTag(R.id.voice_link_userid_id, applyVoiceLinkBean.getFromUid());
        return view;
    }

    private class ApplyVoiceLinkHolder{
         ImageView iv_avatar;//用户头像
         ImageView iv_wealth;//用户财富
         TextView tv_nickname;//用户昵称
         ImageView iv_accept;//用户点击接收语音连麦
         ImageView iv_refuse;//用户点击拒绝语音连麦

    }

}
