/*
 * Renders ranking rows into a ListView and opens a user card when a row is tapped. The constructor
 * and updateList copy the caller's list into a CopyOnWriteArrayList, and getCount, getItem and
 * getView read from that copy. getView reuses a cached RankItemHolder for each row and fills in
 * the avatar, level, name and rank number. It shows the room number and the live animation only
 * for role type 1. A tap passes a login check and then a privacy check, logs a tracking event and
 * then starts CardActivity.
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
import com.alsania.domain.RankListInfo;
import com.alsania.domain.RankListInfos;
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

public class AnchorRankListAdapter extends BaseAdapter{

	private Activity activity;
	/**
	 * Holds a copy of the rows. The constructor and updateList both clear it and add the new
	 * items, so later changes to the caller's list don't appear until updateList is called again.
	 */
	private CopyOnWriteArrayList<RankListInfos> rankList = new CopyOnWriteArrayList<RankListInfos>();
	/**
	 * rankTypeId and subtype are sent unchanged as fields of the click tracking event.
	 */
	private int rankTypeId = 0;
	private int subtype = 0;

	LayoutInflater inflater;
	private Typeface typeface;
	private AssetManager assets;
	private EnterType enterType;

	public AnchorRankListAdapter(Activity activity, List<RankListInfos> list, int rankTypeId, int subtype, EnterType enterType) {
		this.activity = activity;
		rankList.clear();
		rankList.addAll(list);
		this.rankTypeId = rankTypeId;
		this.subtype = subtype;
		ImageLoader.getInstance(activity);
		inflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		AppPreferences.loadLoginInfo(activity).getUserId();
		assets = activity.getAssets();
		// Loads the bold font from the app's assets once, and getView applies it to every rank
		// number.
		typeface = Typeface.createFromAsset(assets, "fonts/OSWALDBOLD.TTF");
		this.enterType = enterType;
	}
	/**
	 * Replaces all rows and redraws the list. A null list leaves the adapter empty here, while the
	 * constructor passes its list straight to addAll.
	 */
	public void updateList(List<RankListInfos> list){
		rankList.clear();
		if (list != null) rankList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rankList.size();
	}

	@Override
	public Object getItem(int position) {
		return rankList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		RankItemHolder holder = null;
		// Only a new row inflates and caches its child views; a recycled row gets its holder back
		// through the tag set below.
		if (convertView == null) {
			holder = new RankItemHolder();
			convertView = inflater.inflate(R.layout.anchorrankadapter_layout, parent, false);
			holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_img);
			holder.rankText = (TextView) convertView.findViewById(R.id.iv_anchor_rank_ranking_num);
			holder.nameText = (TextView) convertView.findViewById(R.id.iv_anchor_rank_name);
			holder.levelImage = (ImageView) convertView.findViewById(R.id.iv_anchor_rank_lev);
			holder.liveBadge = (SVGAImageView) convertView.findViewById(R.id.svga_anchor_livestatus);
			holder.roomInfoText = (TextView) convertView.findViewById(R.id.iv_anchor_room_info);
			convertView.setTag(holder);
		} else {
			holder = (RankItemHolder) convertView.getTag();
		}
		final RankListInfo rankListInfo = rankList.get(location).getInfo();
		holder.rankText.setTypeface(typeface);
		// Rank numbers start at 4, so position 0 shows 4 and position 5 shows 9.
		holder.rankText.setText(""+(location+4));
		holder.rankText.setTextColor(Color.parseColor("#c1c1c1"));

		holder.avatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader2.loadAvatar(activity, rankListInfo.getAvatar(), holder.avatarImage);
		if (Utils.getLevelIconIndex(rankListInfo.getCredit_url()) != -1) {
			Utils.displayLevelImage(activity,
					rankListInfo.getCredit_url(), holder.levelImage,15);
		}else{
			Utils.displayLevelImage(activity,
					rankListInfo.getCredit_url(), holder.levelImage,15);
		}
		holder.nameText.setText(rankListInfo.getUsername());

		// Each branch sets the room text and the live badge explicitly, because a recycled row may
		// still show them from an earlier user. Role type 1 shows the room number, and the badge
		// plays only when live status is also 1. Every other case hides the badge and stops its
		// animation.
		if (rankListInfo.getRole_type() == 1) {
			holder.roomInfoText.setVisibility(View.VISIBLE);
			holder.roomInfoText.setText("房间号:"+rankListInfo.getRoomid());
			if(rankListInfo.getLiveStatus()==1){
				holder.liveBadge.setVisibility(View.VISIBLE);
				ImageLoader2.playAssetSvga(activity,"living.svga", holder.liveBadge);
			}else{
				holder.liveBadge.setVisibility(View.GONE);
				ImageLoader2.stopSvga(holder.liveBadge);
			}
		} else {
			holder.liveBadge.setVisibility(View.GONE);
			ImageLoader2.stopSvga(holder.liveBadge);
			holder.roomInfoText.setVisibility(View.GONE);
		}
		// The listener is replaced on each bind, so it captures this row's info and not the info
		// of the row the view showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When this returns true, the tap ends here, before the privacy check.
				if (LoginListDialogActivity.startActivity(activity)) {
					return;
				}
				if (!PrivacyHelper.isPrivacyAgreed()) {
					// The agree callback is empty, so even after agreeing the user must tap the
					// row again to open the card.
					PrivacyHelper.showPrivacyDialog(activity, new PrivacyHelper.PrivacyAgreeListener() {
						@Override
						public void userAction(boolean agree) {
						}
					});
					return;
				}
				// The click is tracked before the card opens, tagged with this adapter's rank type
				// and subtype and the tapped user's uid.
				EventTracker eventTracker = EventTracker.getInstance();
				EventBuilder eventBuilder = EventBuilder.create();
				eventBuilder.setCategory("Ranking");
				eventBuilder.setZone("RankingList");
				eventBuilder.setBlock("User");
				eventBuilder.setAction(EventAction.Click);
				eventBuilder.put("rankTypeId", rankTypeId);
				eventBuilder.put("subtype", subtype);
				eventBuilder.put("uid", rankListInfo.getUid());
				eventTracker.track(eventBuilder.build());
				Intent intent = new Intent();
				intent.setClass(activity, CardActivity.class);
				// CardActivity receives the uid under the key id and the adapter's enter type as a
				// serializable extra.
				Bundle bundle = new Bundle();
				bundle.putInt("id", rankListInfo.getUid());
				bundle.putSerializable("enterType", enterType);
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});

		return convertView;
	}

	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	private class RankItemHolder{
		ImageView avatarImage;
		TextView rankText;
		TextView nameText;
		ImageView levelImage;
		TextView roomInfoText;
		SVGAImageView liveBadge;
	}

}
