/*
 * Feeds a list view with room member avatars. setMembers swaps in the list and triggers a redraw,
 * and getView inflates or reuses a row, then loads the avatar, the frame and an optional tag
 * image. A tap on the avatar logs an analytics event, then asks the owning activity to refresh for
 * that member's uid. The uid travels through a view tag rather than the captured position, so a
 * recycled row reports the member it currently shows.
 */
package app.show.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.RoomMemberInfo;
import com.alsania.ui.avatarFrame.AvatarFrameView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;
import com.renmezo.ImageLoader2;

import java.util.ArrayList;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

public class AudienceListAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private AudioShowActivity activity;
	private ArrayList<RoomMemberInfo> members;

    /**
     * Keeps the activity so avatar taps can call refreshRoomMode on it.
     */
    public AudienceListAdapter(AudioShowActivity activity) {
		super();
		this.activity = activity;
        inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressWarnings("unused")
		ImageLoader imageLoader = ImageLoader.getInstance(this.activity);
	}
    
    /**
     * Stores the list by reference; null is allowed and makes getCount report zero rows.
     */
    public void setMembers(ArrayList<RoomMemberInfo> members) {
    	this.members = members;
    	this.notifyDataSetChanged();
    }
	
	@Override
	public int getCount() {
		if (null!= members) {
			return members.size();
		}
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Precondition: setMembers has supplied a non-null list and position is in range.
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AudienceHolder holder = null;
		View view;
		// First use of a row: inflate it once and cache its child views in a holder kept as the
		// view's tag, so reuse skips findViewById.
		if (convertView == null) {
           holder = new AudienceHolder();
           view = inflater.inflate(R.layout.live_audience_list_item, null);
           holder.avatar = (ImageView)view.findViewById(R.id.iv_audience_item_avatar);
           holder.avatarFrame = (AvatarFrameView)view.findViewById(R.id.iv_audience_item_avatar_frame);
           holder.tag = (ImageView) view.findViewById(R.id.iv_audience_item_tag);
		   RelativeLayout rl_xiang_lian = (RelativeLayout) view.findViewById(R.id.rl_xiang_lian);
           view.setTag(holder);
		} else {
			holder = (AudienceHolder) convertView.getTag();
			view = convertView;
		}
		RoomMemberInfo memberInfo = members.get(position);
		// Stores the uid on the avatar itself; the click handler reads it back, so the listener
		// needs no position or member reference.
		holder.avatar.setTag(R.id.iv_tag, memberInfo.uid);
		holder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventTracker tracker = EventTracker.getInstance();
				EventBuilder builder = EventBuilder.create();
				builder.setCategory("TopRoomMember");
				builder.setScreen("RoomHome");
				builder.setType("UserProfile");
				builder.setAction(EventAction.Click);
				tracker.track(builder.build());
				// The cast to int relies on the uid having been stored as an integer in getView.
				int uid = (int) v.getTag(R.id.iv_tag);
				activity.refreshRoomMode(uid);
			}
		});

		ImageLoader2.load(memberInfo.headUrl, holder.avatar);
		holder.avatarFrame.setAvatarFrameData(memberInfo.avatarFrameIcon);
		// An empty or null tag URL hides the tag view, so a recycled row does not keep a previous
		// member's tag image.
		if (!TextUtils.isEmpty(memberInfo.tagUrl)) {
			Utils.getTagWidth(memberInfo.tagUrl);
			Utils.loadTagImage(activity, memberInfo.tagUrl, holder.tag, 7);
			holder.tag.setVisibility(View.VISIBLE);
		}else {
			holder.tag.setVisibility(View.GONE);
		}
		return view;
	}
	
	/**
	 * Caches one inflated row's child views; there is one instance per row.
	 */
	class AudienceHolder {
		ImageView avatar;
		AvatarFrameView avatarFrame;
		ImageView tag;
	}

}
