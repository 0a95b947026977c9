/*
 * Shows the rooms of one tab two to a row. setRooms stores the list and computes the row count;
 * getView takes each row's rooms through getRowRooms, which also writes the tab id and list
 * position into those room objects. Tab 10 gets a PK row bound here, with win-streak, grade and
 * corner markers and click handlers that log an event before entering a room; any other tab hands
 * the row's rooms to a RoomThemeItem view. The height of each PK half is computed once from the
 * screen width in the constructor.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.EnterType;
import com.alsania.resource.ResourceManager;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AvatarLoader;
import com.alsania.utils.DensityUtils;
import com.renmezo.ImageLoader2;
import com.alsania.view.PkLeftImageView;
import com.alsania.view.PkRightImageView;
import com.alsania.view.RoomThemeItem;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;

public class RoomGridAdapter extends BaseAdapter {

	/**
	 * Pixel height given to each PK half, fixed at construction.
	 */
	private int itemHeight;
	/**
	 * Row count from the last setRooms call; getCount only returns it.
	 */
	private int count = 0;
	private ArrayList<AttentionRoomInfo> rooms;
	private Activity activity;
	/**
	 * Chooses the row layout in getView and is also written into every room as its tab name.
	 */
	int tabId;

	public RoomGridAdapter(Activity activity,int tabId) {
		this.activity = activity;
		this.tabId = tabId;
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		// With a width of 1080 and dipToPx(10) giving 30, (1080 - 60) * 1.25 / 2 = 637.5, cast
		// down to 637: half the width left after two 10dp margins, scaled by 1.25.
		itemHeight = (int) ((screenWidth - DensityUtils.dipToPx(10.0F) * 2) * 1.25 / 2);
	}

	// 每行两个房间，并记录tab及排名
	private ArrayList<AttentionRoomInfo> getRowRooms(int position,ArrayList<AttentionRoomInfo> rooms) {
		// A new list on every call, so the PK branch can pad it without touching rooms; the rooms
		// put in it are the shared objects, and the tab and rank written here are what the click
		// handlers later log.
		ArrayList<AttentionRoomInfo> rowRooms = new ArrayList<AttentionRoomInfo>();
		int startIndex = position * 2;
		for (int i = 0; i < 2; i++) {
			// Bounds the second slot: with 5 rooms, row 2 starts at index 4 and adds only that
			// room.
			if (rooms.size() > startIndex + i) {
				rowRooms.add(rooms.get(startIndex + i));
				AttentionRoomInfo attentionRoomInfo = rooms.get(startIndex + i);
				attentionRoomInfo.setTabName(tabId);
				// The rank comes from indexOf, which gives the first matching entry, so a room
				// listed twice gets the rank of its first place.
				attentionRoomInfo.setCal_rank(rooms.indexOf(attentionRoomInfo));
			}
		}
		return rowRooms;
	}
    /**
     * Row count is half the size rounded up, 7 rooms giving 4 rows, and 0 for a null or empty
     * list; nothing here notifies observers, so the list redraws only when notified elsewhere.
     */
    public void  setRooms(ArrayList<AttentionRoomInfo> rooms){
        this.rooms= rooms;
        if (rooms!=null&&rooms.size()>0){
            int size = rooms.size();
            if (size % 2 == 0){
                count = rooms.size() / 2;
            }else {
                count = rooms.size() / 2 + 1;
            }
        }else {
            count= 0;
        }

    }
	@Override
	public int getCount() {

		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The PK branch reads both rooms of every row; the last row of an odd PK list reads a blank
		// second room and leaves its right side empty.
		if (tabId == 10) {//pk房间
			RoomPkViewHolder holder = null;
			if (convertView == null) {
				holder = new RoomPkViewHolder();
				convertView = LayoutInflater.from(activity)
						.inflate(R.layout.layout_room_pk, parent,false);
				holder.leftImage = (PkLeftImageView) convertView.findViewById(R.id.left_pk_image);
				holder.pkCorner = (ImageView) convertView.findViewById(R.id.room_pk_conner);
                holder.rightImage = (PkRightImageView)convertView.findViewById(R.id.right_pk_image);
				holder.pkBackground = (RelativeLayout)convertView.findViewById(R.id.rl_pk_bg);
				holder.leftLayout = (RelativeLayout)convertView.findViewById(R.id.rl_left_pk);
				holder.rightLayout = (RelativeLayout)convertView.findViewById(R.id.rl_right_pk);
				holder.leftNickname = (TextView)convertView.findViewById(R.id.tv_left_nickname);
				holder.rightNickname = (TextView)convertView.findViewById(R.id.tv_right_nickname);
				holder.leftLevel = (ImageView)convertView.findViewById(R.id.iv_left_level);
				holder.rightLevel = (ImageView)convertView.findViewById(R.id.iv_right_level);
				holder.leftWinLayout = (RelativeLayout)convertView.findViewById(R.id.rl_pk_left_win_times);
				holder.leftWinTimes = (TextView)convertView.findViewById(R.id.tv_left_pk_win_times);
				holder.rightWinLayout = (RelativeLayout)convertView.findViewById(R.id.rl_pk_right_win_times);
				holder.rightWinTimes = (TextView)convertView.findViewById(R.id.tv_right_pk_win_times);

				holder.leftPkLevel = (ImageView) convertView.findViewById(R.id.iv_left_chunhuang_pk_level);
				holder.leftPkWinTimes = (ImageView) convertView.findViewById(R.id.iv_left_chunhuang_pk_win_times);
				holder.rightPkLevel = (ImageView) convertView.findViewById(R.id.iv_right_chunhuang_pk_level);
				holder.rightPkWinTimes = (ImageView) convertView.findViewById(R.id.iv_right_chunhuang_pk_win_times);
				// Both halves get the computed height only when the row is inflated; recycled rows
				// keep it.
				ViewGroup.LayoutParams lp = holder.leftLayout.getLayoutParams();
				lp.height = itemHeight;
				holder.leftLayout.setLayoutParams(lp);
				ViewGroup.LayoutParams rp = holder.rightLayout.getLayoutParams();
				rp.height = itemHeight;
				holder.rightLayout.setLayoutParams(rp);
				convertView.setTag(holder);
			} else {
				holder = (RoomPkViewHolder) convertView.getTag();
			}

			final ArrayList<AttentionRoomInfo> rowRooms = getRowRooms(position, rooms);
			holder.rightLayout.setVisibility(rowRooms.size() > 1 ? View.VISIBLE : View.INVISIBLE);
			if (rowRooms.size() < 2) rowRooms.add(new AttentionRoomInfo());
			ImageLoader2.loadWithRoundCorners(activity,rowRooms.get(0).getBig_avatar(),holder.leftImage,24,true,false);
			ImageLoader2.loadWithRoundCorners(activity,rowRooms.get(1).getBig_avatar(),holder.rightImage,24,false,true);
			holder.leftNickname.setText(rowRooms.get(0).getNick_name());
			holder.rightNickname.setText(rowRooms.get(1).getNick_name());
			AvatarLoader.loadImage(activity, rowRooms.get(0).level_url, holder.leftLevel);
			AvatarLoader.loadImage(activity, rowRooms.get(1).level_url, holder.rightLevel);
			// Only the left room decides video PK; when it holds, both halves show grade and
			// streak images and the text streak layouts are hidden.
			if (rowRooms.get(0).getIsVideoPk()==1){
				holder.pkBackground.setBackgroundResource(R.drawable.icon_chunhuang);
				AvatarLoader.loadImage(activity, rowRooms.get(0).getPkGradeImage(), holder.leftPkLevel);
				AvatarLoader.loadImage(activity, rowRooms.get(1).getPkGradeImage(), holder.rightPkLevel);
				AvatarLoader.loadImage(activity, ResourceManager.getChunhuangPKWinningStreakUrl(rowRooms.get(0).getWinTimes()), holder.leftPkWinTimes);
				AvatarLoader.loadImage(activity, ResourceManager.getChunhuangPKWinningStreakUrl(rowRooms.get(1).getWinTimes()),holder.rightPkWinTimes);
				holder.leftPkLevel.setVisibility(View.VISIBLE);
				holder.rightPkLevel.setVisibility(View.VISIBLE);
				holder.leftPkWinTimes.setVisibility(View.VISIBLE);
				holder.rightPkWinTimes.setVisibility(View.VISIBLE);
				holder.leftWinLayout.setVisibility(View.GONE);
				holder.rightWinLayout.setVisibility(View.GONE);
			}else {
				holder.pkBackground.setBackgroundResource(R.drawable.icon_room_pk_line);
				if (rowRooms.get(0).getPkType()==1){
					// Text streaks show only for pk type 1: 1200 wins read "999+连胜", 5 read "5连胜",
					// and a side with 0 wins hides its layout.
					holder.leftWinTimes.setText(rowRooms.get(0).getWinTimes() > 999 ? "999+连胜" : rowRooms.get(0).getWinTimes() + "连胜");
					holder.leftWinLayout.setVisibility(rowRooms.get(0).getWinTimes() > 0 ? View.VISIBLE : View.GONE);
					holder.rightWinTimes.setText(rowRooms.get(1).getWinTimes() > 999 ? "999+连胜" : rowRooms.get(1).getWinTimes() + "连胜");
					holder.rightWinLayout.setVisibility(rowRooms.get(1).getWinTimes() > 0 ? View.VISIBLE : View.GONE);
				}else {
					holder.leftWinLayout.setVisibility(View.GONE);
					holder.rightWinLayout.setVisibility(View.GONE);
				}
				holder.leftPkLevel.setVisibility(View.GONE);
				holder.rightPkLevel.setVisibility(View.GONE);
				holder.leftPkWinTimes.setVisibility(View.GONE);
				holder.rightPkWinTimes.setVisibility(View.GONE);
			}

			// Placed after the branches above so it overrides them: a left room with a pk room
			// count above 2 hides both text streak layouts and shows the corner mark.
			if (rowRooms.get(0).getPkRoomCount() > 2) {//房间数大于2
				holder.leftWinLayout.setVisibility(View.GONE);
				holder.rightWinLayout.setVisibility(View.GONE);
				holder.pkCorner.setVisibility(View.VISIBLE);
			} else {
				holder.pkCorner.setVisibility(View.GONE);
			}
			// New listeners on each bind capture this row's list and replace the previous row's
			// listeners on a recycled view; the logged rank is cal_rank + 1, so index 0 is logged
			// as 1.
			holder.leftLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setModule("Navigation");
					builder.setPage("Tabs");
					builder.setElement("Room");
					builder.setAction(EventAction.Click);
					builder.addParam("cal_rank", rowRooms.get(0).cal_rank+1);
					builder.addParam("tabName", rowRooms.get(0).tabName);
					builder.addParam("roomId", rowRooms.get(0).getRoomid());
					tracker.track(builder.build());
					AudioShowLauncher.enterRoomWithTypeProtocol(activity, rowRooms.get(0).getRoomid(), rowRooms.get(0).getBig_avatar(), EnterType.HOME_TAB_PK);
				}
			});
			// An INVISIBLE view does not get touch events, so this listener is only reached when
			// the row has a real second room.
			holder.rightLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setModule("Navigation");
					builder.setPage("Tabs");
					builder.setElement("Room");
					builder.setAction(EventAction.Click);
					builder.addParam("cal_rank", rowRooms.get(1).cal_rank+1);
					builder.addParam("tabName", rowRooms.get(1).tabName);
					builder.addParam("roomId", rowRooms.get(1).getRoomid());
					tracker.track(builder.build());
					AudioShowLauncher.enterRoomWithTypeProtocol(activity, rowRooms.get(1).getRoomid(), rowRooms.get(1).getBig_avatar(), EnterType.HOME_TAB_PK);
				}
			});
		} else {//其他房间
			RoomThemeItem anchor;
			// tabId is set in the constructor and nothing in this class changes it, so every row
			// of one adapter takes this branch and a recycled view is already a RoomThemeItem.
			if (convertView == null) {
				anchor = (RoomThemeItem) LayoutInflater.from(activity)
						.inflate(R.layout.room_list_adapter_anchor, parent,false);
			} else {
				anchor = (RoomThemeItem) convertView;
			}
			anchor.setTagId(tabId);
			// position * 2 passes the index of the row's first room in the full list.
			anchor.setAnchorData(getRowRooms(position, rooms),true,false,position * 2);
			convertView = anchor;
		}
		return convertView;
	}

	/**
	 * Caches the PK row's views so lookups run only on inflate.
	 */
	public class RoomPkViewHolder {
		public PkLeftImageView leftImage;
		public PkRightImageView rightImage;
		public RelativeLayout pkBackground;
		public RelativeLayout leftLayout;
		public RelativeLayout rightLayout;
		public RelativeLayout leftWinLayout;
		public RelativeLayout rightWinLayout;
		public TextView leftNickname;
		public TextView rightNickname;
		public TextView leftWinTimes;
		public TextView rightWinTimes;
		public ImageView leftLevel;
		public ImageView rightLevel;
		public ImageView pkCorner;

		public ImageView leftPkLevel;
		public ImageView rightPkLevel;
		public ImageView leftPkWinTimes;
		public ImageView rightPkWinTimes;

	}
}
