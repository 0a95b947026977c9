/*
 * Renders PK ranking rows from PKListBean items. Each row shows a positional rank number in a bold
 * asset font, an avatar, grade icon, nickname, score label and an animated live badge. The
 * constructor and updateList both clear the adapter's own list and copy the given items in, so
 * later changes to the caller's list are not seen. Tapping a row needs a completed login check and
 * agreed privacy terms; it then records a click event carrying the rank type, subtype and room id,
 * and opens CardActivity for the entry's uid with the adapter's EnterType.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.opensource.svgaplayer.SVGAImageView;
import com.alsania.domain.EnterType;
import com.alsania.domain.PKListBean;
import com.alsania.ui.CardActivity;
import com.alsania.ui.login.LoginListDialogActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.PrivacyHelper;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoader2;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PkRankAdapter extends BaseAdapter {
    private Activity activity;
    private final EnterType enterType;
    /**
     * Owned by the adapter and never aliased to a caller's list; its contents are only replaced as
     * a whole.
     */
    private CopyOnWriteArrayList<PKListBean> pkList = new CopyOnWriteArrayList();
    private int rankTypeId = 0;
    private int subtype = 0;
    LayoutInflater inflater;

    public PkRankAdapter(Activity activity, List<PKListBean> pkList, int rankTypeId, int subtype, EnterType enterType) {
        this.activity = activity;
        this.rankTypeId = rankTypeId;
        this.subtype = subtype;
        this.pkList.clear();
        this.pkList.addAll(pkList);
        this.enterType = enterType;
        ImageLoader.getInstance(activity);
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        AppPreferences.loadLoginInfo(activity).getUserId();
        assets = activity.getAssets();
        // The typeface is loaded once per adapter from the app's assets and reused on every rank
        // number.
        typeface = Typeface.createFromAsset(assets, "fonts/OSWALDBOLD.TTF");
    }
    private AssetManager assets;
    private Typeface typeface;

    /**
     * Clears and refills the same list object rather than swapping it, then notifies so that the
     * visible rows rebind.
     */
    public void updateList(List<PKListBean> rankList) {
        this.pkList.clear();
        this.pkList.addAll(rankList);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pkList.size();
    }

    @Override
    public Object getItem(int position) {
        return pkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class RankViewHolder {
        ImageView avatar;
        TextView rankNumText;
        TextView nameText;
        ImageView gradeIcon;
        SVGAImageView liveStatusView;
        TextView roomInfoText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View rootView;
        RankViewHolder holder;
        if (convertView == null) {
            holder = new RankViewHolder();
            // Inflated against parent with attachToRoot false, so the root keeps its XML layout
            // params but is not added to the list by the inflater.
            rootView = inflater.inflate(R.layout.anchorrankadapter_layout, parent, false);
            holder.avatar = (ImageView) rootView.findViewById(R.id.iv_anchor_rank_img);
            holder.rankNumText = (TextView) rootView.findViewById(R.id.iv_anchor_rank_ranking_num);
            holder.nameText = (TextView) rootView.findViewById(R.id.iv_anchor_rank_name);
            holder.gradeIcon = (ImageView) rootView.findViewById(R.id.iv_anchor_rank_lev);
            holder.liveStatusView = (SVGAImageView) rootView.findViewById(R.id.svga_anchor_livestatus);
            holder.roomInfoText = (TextView) rootView.findViewById(R.id.iv_anchor_room_info);
            rootView.setTag(holder);
        } else {
            rootView = convertView;
            holder = (RankViewHolder) convertView.getTag();
        }
        final PKListBean item = pkList.get(position);
        // The typeface and text colour are reapplied on every bind, not only at inflation.
        holder.rankNumText.setTypeface(typeface);
        holder.rankNumText.setTextColor(Color.parseColor("#c1c1c1"));
        // rows of this list start at rank 4
        holder.rankNumText.setText("" + (position + 4));
        // Position 0 shows 4 and position 6 shows 10.
        ImageLoader2.loadCropped(activity, item.avatar, holder.avatar);
        Utils.loadIcon(activity, item.gradeIcon, holder.gradeIcon, 15);
        holder.nameText.setText(item.nickname);
        holder.roomInfoText.setVisibility(View.VISIBLE);
        // The score text is a fixed label followed by rankValue as is.
        holder.roomInfoText.setText("积分:"+item.rankValue);
        // Only a liveStatus of exactly 1 shows the view and plays living.svga. Any other value
        // hides the view and stops its animation, so a recycled row does not keep animating.
        if (item.liveStatus == 1) {
            holder.liveStatusView.setVisibility(View.VISIBLE);
            ImageLoader2.loadSvgaAnimation(activity, "living.svga",  holder.liveStatusView);
        } else {
            holder.liveStatusView.setVisibility(View.GONE);
            ImageLoader2.stopSvgaAnimation( holder.liveStatusView);
        }
        // A new listener on each bind captures this row's item, so a recycled row opens the card
        // of the entry it now shows.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If LoginListDialogActivity.startActivity returns true, the tap ends here and
                // nothing below runs.
                if (LoginListDialogActivity.startActivity(activity)) {
                    return;
                }
                // Without prior agreement, the privacy dialog is shown and the tap ends. The
                // listener ignores the answer, so the card opens only on a later tap made after
                // agreement.
                if(!PrivacyHelper.isPrivacyAgreed()){
                    PrivacyHelper.showPrivacyDialog(activity, new PrivacyHelper.PrivacyAgreeListener() {
                        @Override
                        public void userAction(boolean isAgree) {

                        }
                    });
                    return;
                }

                // The click event is tracked before navigation, with page, section, element and
                // action fixed and the three row values added as params.
                EventTracker tracker = EventTracker.getInstance();
                EventBuilder builder = EventBuilder.create();
                builder.setPage("Ranking");
                builder.setSection("RankingList");
                builder.setElement("Room");
                builder.setAction(EventAction.Click);
                builder.putParam("rankTypeId", rankTypeId);
                builder.putParam("subtype", subtype);
                builder.putParam("roomId", item.roomid);
                tracker.track(builder.build());

                // The uid goes in through a Bundle under "id", and enterType goes in as a separate
                // extra on the same intent.
                Intent intent = new Intent();
                intent.setClass(activity, CardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", item.uid);
                intent.putExtra("enterType", enterType);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

        return rootView;
    }

}
