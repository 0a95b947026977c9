/*
 * Drives an ExpandableListView of ranking entries. Each group is one ranked user numbered from 4
 * upward, and its children come from that group's sub-list, with the first two children given
 * medal backgrounds. The adapter keeps its own CopyOnWriteArrayList of the data, refilled by the
 * constructor and updateData, and subtype decides whether the expand arrow shows. Group and child
 * rows bind the same way: live-status SVGA animation, cropped avatar, gift, level image, name and
 * value. An avatar click passes login and privacy checks before CardActivity opens.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.domain.EnterType;
import com.alsania.domain.RankListInfo;
import com.alsania.domain.RankListInfos;
import com.alsania.ui.CardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.PrivacyHelper;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoader2;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RankListAdapter extends BaseExpandableListAdapter {
    /**
     * Holds its own copy of the caller's entries, so later changes to the caller's list show only
     * after updateData.
     */
    private CopyOnWriteArrayList<RankListInfos> rankLists = new CopyOnWriteArrayList();
    LayoutInflater inflater;
    /**
     * rankType and subtype are sent as analytics parameters on child avatar clicks; subtype also
     * controls the group arrow.
     */
    private int rankType = 0;
    private Activity activity;
    ImageLoader imageLoader;
    private AssetManager assetManager;
    private Typeface typeface;
    private int subtype;
    /**
     * Forwarded to CardActivity only from child rows; group avatar clicks leave it out.
     */
    private final EnterType enterType;

    public RankListAdapter(Activity activity, ArrayList<RankListInfos> rankLists, int rankType, int subtype, EnterType type) {
        this.activity = activity;
        this.rankLists.clear();
        if (rankLists != null) { // null when the header holds every row
            this.rankLists.addAll(rankLists);
        }
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rankType = rankType;
        this.enterType = type;
        this.subtype = subtype;
        imageLoader = ImageLoader.getInstance(activity);
        assetManager = activity.getAssets();
        // The font is loaded once from assets and applied to every group's rank number; if the
        // asset is missing, createFromAsset throws and construction fails.
        typeface = Typeface.createFromAsset(assetManager, "fonts/OSWALDBOLD.TTF");
    }

    /**
     * Clears and refills the same list instance and may change subtype, so arrow visibility on
     * existing groups updates on the redraw.
     */
    public void updateData(List<RankListInfos> rankLists, int subtype) {
        this.rankLists.clear();
        if (rankLists != null) { // null when the header holds every row
            this.rankLists.addAll(rankLists);
        }
        this.subtype = subtype;
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the sub-list directly; getChildrenCount reports 0 when it is null, so the list
        // view asks no children of such a group.
        return rankLists.get(groupPosition).getSubList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.starrank_second_layout, null);
            childHolder.avatar = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_img);
            childHolder.rankNum = (TextView) convertView.findViewById(R.id.iv_anchor_rank_ranking);
            childHolder.gift = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_gift);
            childHolder.name = (TextView) convertView.findViewById(R.id.iv_anchor_rank_name);
            childHolder.level = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_lev);
            childHolder.value = (TextView) convertView.findViewById(R.id.iv_anchor_rank_value);
            RelativeLayout rl_child = (RelativeLayout) convertView.findViewById(R.id.rl_child);
            childHolder.liveStatus = (SVGAImageView) convertView.findViewById(R.id.svga_child_livestatus);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // Child data comes from the group's sub-list at childPosition. The live animation plays
        // only for role type 1 with live status 1; otherwise it is hidden and stopped so a
        // recycled row does not keep animating.
        final RankListInfo info = rankLists.get(groupPosition).getSubList().get(childPosition);
        //动画展示
        if (info.getRole_type() == 1 && info.getLiveStatus() == 1) {
            childHolder.liveStatus.setVisibility(View.VISIBLE);
            ImageLoader2.loadSvgaAnimation(activity, "living.svga", childHolder.liveStatus);
        } else {
            childHolder.liveStatus.setVisibility(View.GONE);
            ImageLoader2.stopSvgaAnimation(childHolder.liveStatus);
        }
        //奖杯展示
        if (childPosition == 0) {
            // Child 0 gets the second-place medal and child 1 the third; later children clear any
            // medal a recycled row carried.
            childHolder.rankNum.setBackgroundResource(R.drawable.icon_ranking_second_medal);
        } else if (childPosition == 1) {
            childHolder.rankNum.setBackgroundResource(R.drawable.icon_ranking_third_medal);
        } else {
            childHolder.rankNum.setBackgroundResource(0);
        }

        imageLoader.displayImage(info.getGift_image(), childHolder.gift);
        // Child rank text is pink while group rank text is gray, and each color is reapplied on
        // every bind.
        childHolder.rankNum.setTextColor(Color.parseColor("#f4647a"));
        ImageLoader2.loadCropped(activity, info.getAvatar(), childHolder.avatar);
        childHolder.value.setText(info.getRank_value() + "");
        Utils.setLevelImage(activity, info.getCredit_url(), childHolder.level, 15);
        childHolder.name.setText(info.getUsername());
        // A new listener is built on each bind so it captures this row's info rather than that of
        // an earlier row in the recycled view.
        childHolder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true result from the login helper ends the click here.
                if (LoginListDialogActivity.startActivity(activity))
                    return;

                // Without privacy consent the dialog is shown with an empty callback and the click
                // ends, so the card opens only on a later tap after agreement.
                if (!PrivacyHelper.isPrivacyAgreed()) {
                    PrivacyHelper.showPrivacyDialog(activity, new PrivacyHelper.PrivacyAgreeListener() {
                        @Override
                        public void userAction(boolean res) {
                        }
                    });
                    return;
                }

                // Records a Ranking / RankingList / Room click with rankType, subtype and roomId
                // before the card opens; group rows send no such event.
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();

                builder.setCategory("Ranking");
                builder.setPage("RankingList");
                builder.setElement("Room");
                builder.setAction(EventAction.Click);
                builder.addParam("rankTypeId", rankType);
                builder.addParam("subtype", subtype);
                builder.addParam("roomId", info.getRoomid());

                tracker.track(builder.build());

                //点击查看个人信息卡点击其他人头像，弹出个人资料框
                Intent intent = new Intent();
                intent.setClass(activity, CardActivity.class);
                // The card receives the user id and the adapter's enterType, packed in a Bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("id", info.getUid());
                bundle.putSerializable("enterType", enterType);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null sub-list counts as no children.
        return (rankLists.get(groupPosition).getSubList() == null) ? 0 : rankLists.get(groupPosition).getSubList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return rankLists.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return rankLists.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupHolder holder = null;

        if (convertView == null) {
            holder = new GroupHolder();
            convertView = inflater.inflate(R.layout.starrank_stair_layout, null);
            // 获取显示用户头像的 iv_anchor_rank_img 图片组建
            holder.avatar = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_img);
            holder.liveStatus = (SVGAImageView) convertView.findViewById(R.id.svga_anchor_livestatus);
            // 获取显示用户排名的 iv_anchor_rank_ranking_num 文本组建
            holder.rankNum = (TextView) convertView.findViewById(R.id.iv_anchor_rank_ranking_num);
            // 获取显示用户礼物的 iv_anchor_rank_gift 图片组建
            holder.gift = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_gift);
            // 获取显示用户名的 iv_anchor_rank_name 文本组建
            holder.name = (TextView) convertView.findViewById(R.id.iv_anchor_rank_name);
            // 获取显示用户等级的 iv_anchor_rank_lev 图片组建
            holder.level = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_lev);
            // 获取显示用户值的 iv_anchor_rank_value 文本组建
            holder.value = (TextView) convertView.findViewById(R.id.iv_anchor_rank_value);
            // 是否展开子列表的图片标识
            holder.arrow = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_arrow);

            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }

        // The typeface is set on every bind because a row view is reused across positions.
        holder.rankNum.setTypeface(typeface);
        // The shown rank is the position plus 4, so group 0 shows 4 and group 1 shows 5.
        holder.rankNum.setText("" + (groupPosition + 4));
        holder.rankNum.setTextColor(Color.parseColor("#c1c1c1"));
        // The arrow appears only for subtype 1, but its up or down image is still set to match
        // isExpanded.
        if (subtype == 1) {
            holder.arrow.setVisibility(View.VISIBLE);
        } else {
            holder.arrow.setVisibility(View.GONE);
        }
        if (isExpanded) {
            holder.arrow.setBackgroundResource(R.drawable.icon_ranking_list_up_arrow);
        } else {
            holder.arrow.setBackgroundResource(R.drawable.icon_ranking_list_down_arrow);
        }
        // Group rows bind from the group's own info entry rather than from its sub-list.
        final RankListInfo info = rankLists.get(groupPosition).getInfo();
        if (info.getRole_type() == 1 && info.getLiveStatus() == 1) {
            holder.liveStatus.setVisibility(View.VISIBLE);
            ImageLoader2.loadSvgaAnimation(activity, "living.svga", holder.liveStatus);
        } else {
            holder.liveStatus.setVisibility(View.GONE);
            ImageLoader2.stopSvgaAnimation(holder.liveStatus);
        }
        ImageLoader2.loadCropped(activity, info.getAvatar(), holder.avatar);
        imageLoader.displayImage(info.getGift_image(), holder.gift);
        Utils.setLevelImage(activity, info.getCredit_url(), holder.level, 15);
        holder.name.setText(info.getUsername());
        holder.value.setText(info.getRank_value() + "");
        // Uses the same login and privacy gates as child avatars, but sends no analytics event and
        // no enterType extra.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginListDialogActivity.startActivity(activity))
                    return;

                if (!PrivacyHelper.isPrivacyAgreed()) {
                    PrivacyHelper.showPrivacyDialog(activity, new PrivacyHelper.PrivacyAgreeListener() {
                        @Override
                        public void userAction(boolean res) {
                        }
                    });
                    return;
                }

                //点击查看个人信息卡点击其他人头像，弹出个人资料框
                Intent intent = new Intent();
                intent.setClass(activity, CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", info.getUid());
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are selectable, so they can receive child click events from the list view.
        return true;
    }

    /**
     * GroupHolder adds the expand arrow that ChildHolder lacks.
     */
    private class GroupHolder {
        TextView name, rankNum, value;
        ImageView avatar, gift, level, arrow;
        SVGAImageView liveStatus;
    }

    private class ChildHolder {
        ImageView avatar, gift, level;
        TextView rankNum, name, value;
        SVGAImageView liveStatus;
    }
}
