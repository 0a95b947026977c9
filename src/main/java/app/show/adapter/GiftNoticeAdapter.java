/*
 * Shows received-gift notices. Each row loads the sender's avatar (rounded on arrival), the
 * nickname, the time, the gift icon, the name with price, and the quantity. The notice is attached
 * as a tag to both the avatar and the action button. One shared click listener reads it back and
 * branches on the tapped view: the button opens a chat that auto-sends a thanks message, and the
 * avatar logs an event and opens the sender's card unless the gift was anonymous. The action
 * button shows only when the logged-in user owns the room.
 */
package app.show.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.GiftNotice;
import com.alsania.ui.CardActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import java.util.ArrayList;
import java.util.Date;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import app.chat.ChatManager;

public class GiftNoticeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity activity;
	private ArrayList<GiftNotice> notices;
	private ImageLoader imageLoader;
	private int ownerId;
	private int currentUserId;
	
	/**
	 * Reads the logged-in user id once, so owner visibility is fixed for this adapter's lifetime.
	 */
	public GiftNoticeAdapter(ArrayList<GiftNotice> notices,  Activity activity,
			int roomOwnerId) {
		super();
		inflater = LayoutInflater.from(activity);
		this.activity = activity;
		this.notices = notices;
		imageLoader = ImageLoader.getInstance(this.activity);
		this.ownerId = roomOwnerId;
		currentUserId = AppPreferences.loadLoginInfo(activity).getUserId();
	}
	
	@Override
	public GiftNotice getItem(int position) {
		return notices.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		// Expects notices to be non-null; there is no empty fallback here.
		return notices.size();
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		GiftNoticeHolder holder;
		// New row: inflate it and cache its children in a holder on the tag; a reused row reads
		// the holder back.
		if (view == null) {
			holder = new GiftNoticeHolder();
			view = inflater.inflate(R.layout.gift_notification_cell, null);
			holder.avatar = (ImageView) view.findViewById(R.id.iv_gift_notification_send_avatar);
			holder.nickname = (TextView) view.findViewById(R.id.tv_gift_send_name);
			holder.giftIcon = (ImageView) view.findViewById(R.id.iv_gift_icon);
			holder.nameAndPrice = (TextView) view.findViewById(R.id.tv_gift_name_price);
			holder.wealthChange = (TextView) view.findViewById(R.id.tv_gift_wealth_change);
			holder.dateline = (TextView) view.findViewById(R.id.tv_gift_send_dateline);
			holder.actionButton = (Button) view.findViewById(R.id.btn_action);
			view.setTag(holder);
		} else {
			holder = (GiftNoticeHolder )view.getTag();
		}	
		GiftNotice notify = getItem(position);
		// The listener rounds the avatar when the bitmap arrives; its error handler is empty, so a
		// failed load changes nothing.
		imageLoader.displayImage(notify.avatar, holder.avatar,
				new AvatarLoadListener(holder.avatar));
		// Tags carry the notice so the shared clickListener knows which row was tapped without
		// tracking positions.
		holder.avatar.setTag(R.id.ann_content, notify);
		holder.avatar.setOnClickListener(clickListener);
		holder.nickname.setText(notify.nickname);
		// Prefers the ready-made time text; when it is empty, formats the raw dateline as epoch
		// milliseconds via Utils.formatDate.
		if (TextUtils.isEmpty(notify.datelineStr)) {
			holder.dateline.setText(Utils.formatDate(new Date(
					notify.dateline)));
		} else {
			holder.dateline.setText(notify.datelineStr);
		}
		
		imageLoader.displayImage(notify.pic_url, holder.giftIcon);
		holder.actionButton.setTag(R.id.ann_content, notify);
		holder.actionButton.setOnClickListener(clickListener);
		// Only the room owner gets the thank-you button; everyone else has it hidden.
		if (currentUserId == ownerId) {
			holder.actionButton.setVisibility(View.VISIBLE);
		} else {
			holder.actionButton.setVisibility(View.GONE);
		}
		holder.nameAndPrice.setText(notify.name + activity.getString(R.string.gift_price)
				+ notify.price);
		holder.wealthChange.setText("数量" + "      +" + notify.num);
		return view;
	}
	
	private class GiftNoticeHolder {
		private ImageView avatar;
		private TextView nickname;
		private ImageView giftIcon;
		private TextView nameAndPrice;
		private TextView wealthChange;
		private TextView dateline;
		private Button actionButton;
	}
	
	/**
	 * Image callback that rounds the loaded bitmap before setting it on its view.
	 */
	public class AvatarLoadListener implements ImageLoader.ImageListener {
		
		private ImageView imageView;
		
		public AvatarLoadListener(ImageView imageView) {
			super();
			this.imageView = imageView;
		}

		@Override
		public void onErrorResponse(VolleyError e) {
			
		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			Bitmap bitmap = response.getBitmap();
			bitmap = Utils.toRoundBitmap(bitmap, 0.0F);
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Single listener shared by every row; it depends on getView having set the notice tag on both
	 * tappable views.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			GiftNotice notify = (GiftNotice) v.getTag(R.id.ann_content);
			// Dispatches on the tapped view's id; any other id does nothing.
			switch (v.getId()) {
			case R.id.btn_action:
				ChatManager.startChatWithAutoSend(activity, notify.fuid,
						notify.avatar, notify.nickname, notify.gender,
						activity.getString(R.string.gift_for_thanks));
				break;
			case R.id.iv_gift_notification_send_avatar:
				// An anonymous sender's avatar tap neither logs nor opens a card.
				if (!notify.anonymous) {
					EventTracker tracker = EventTracker.getInstance();
					EventBuilder builder = EventBuilder.create();
					builder.setCategory("TreasureBox");
					builder.setScreen("GiftPage");
					builder.setType("User");
					builder.setAction(EventAction.Click);
					tracker.track(builder.build());
					Intent intent = new Intent(activity, CardActivity.class);
					intent.putExtra("id", notify.fuid);
					activity.startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};
}
