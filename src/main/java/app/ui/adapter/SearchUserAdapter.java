/*
 * Lists user search results, each row with avatar, VIP and level badges, nickname, intro and a
 * follow button. One shared itemClickListener serves avatar, row and follow button, reading the
 * clicked user from view tags. It opens CardActivity or calls followUser on the host. Images load
 * through ImageLoader with listeners: AvatarImageListener runs bitmaps through
 * Utils.processBitmap, and LevelImageListener sizes the level badge to 15 dp tall. The logged-in
 * user's info is loaded once in the constructor and used to hide the follow button on that user's
 * own row.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SearchUserInfo;
import com.alsania.ui.CardActivity;
import com.alsania.ui.SearchRoomActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;

import java.util.List;

public class SearchUserAdapter extends BaseAdapter {
	private Activity activity;
	private List<SearchUserInfo> users;
	/**
	 * Kept as Object, but a follow click casts it to SearchRoomActivity, so the host passed in
	 * must be one.
	 */
	private Object host;
	ImageLoader imageLoader;
	LoginResultInfo loginInfo;

	public SearchUserAdapter(Activity activity, Context context, Object host,
			List<SearchUserInfo> objects) {
		this.host = host;
		this.activity = activity;
		this.users = objects;
		this.imageLoader = ImageLoader.getInstance(context);
		loginInfo = AppPreferences.loadLoginInfo(context);
	}

	private class SearchUserViewHolder {
		ImageView levelView;
		ImageView vipView;
		ImageView avatar;
		TextView nickname;
		TextView genderAge;
		TextView intro;
		RelativeLayout userLayout;
		Button followButton;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SearchUserViewHolder holder = null;
		if (convertView == null) {
			holder = new SearchUserViewHolder();
			// Inflating against the parent without attaching lets the row root's layout parameters
			// apply while the ListView still adds the view itself.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.relation_lv_prase_item, parent, false);
			holder.levelView = (ImageView) convertView
					.findViewById(R.id.iv_attention_level);
			holder.vipView = (ImageView) convertView
					.findViewById(R.id.iv_attention_v_avatar);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_relation_prase_avatar);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.tv_relation_prase_nickname);
			holder.genderAge = (TextView) convertView
					.findViewById(R.id.tv_relation_prase_gender_age);
			holder.intro = (TextView) convertView
					.findViewById(R.id.tv_relation_prase_shuoshuo);
			holder.followButton = (Button) convertView
					.findViewById(R.id.iv_both_follow);
			holder.userLayout = (RelativeLayout) convertView
					.findViewById(R.id.rl_search_user);
			convertView.setTag(holder);
		} else {
			holder = (SearchUserViewHolder) convertView.getTag();
		}
		SearchUserInfo user = users.get(position);
		imageLoader.displayImage(user.getAvatar(), holder.avatar,
				new AvatarImageListener(holder.avatar));
		imageLoader.displayImage(user.getVip_url(), holder.vipView,
				new AvatarImageListener(holder.vipView));
		Utils.processUrl(user.getLevel_url());
		imageLoader.displayImage(user.getLevel_url(),
				holder.levelView, new LevelImageListener(
						holder.levelView));
		// Tags are keyed by resource ids so one view can carry several values; the click listener
		// later reads the user back from the R.id.btn_chatting key.
		holder.avatar.setTag(R.id.audio_play, user.getUid());
		holder.avatar.setOnClickListener(itemClickListener);
		holder.userLayout.setOnClickListener(itemClickListener);
		holder.userLayout.setTag(R.id.audio_play,
				user.getUid());
		// Visibility is restored on every bind because the own-row case below hides it and a
		// recycled row would otherwise stay hidden.
		holder.followButton.setVisibility(View.VISIBLE);
		// Relation 0 or 1 shows the not-followed image, 2 the followed image and 3 the friend
		// image; any other value keeps the recycled row's background.
		if (user.getRelation() == 0
				|| user.getRelation() == 1) { // 未关注状态
			holder.followButton
					.setBackgroundResource(R.drawable.usercard_no_focus_on);
			holder.followButton.setClickable(true);
		} else if (user.getRelation() == 2) {
			holder.followButton
					.setBackgroundResource(R.drawable.usercard_focused_on);
		} else if (user.getRelation() == 3) {
			holder.followButton
					.setBackgroundResource(R.drawable.friend_relation_image);
		}
		holder.followButton.setOnClickListener(itemClickListener);
		// The follow button carries both its position and its user; the avatar and row layout
		// carry only the user, which is all the click listener needs from them.
		holder.followButton.setTag(R.id.iv_both_follow, position);
		holder.followButton.setTag(R.id.btn_chatting, user);
		if (user.getUid() == loginInfo.getUserId()) {
			holder.followButton.setVisibility(View.GONE);
		}
		// Any gender value other than ShowConstants.GENDER_MALE gets the female background.
		if (user.getGender() == ShowConstants.GENDER_MALE) {
			holder.genderAge.setBackgroundResource(R.drawable.male_age);
		} else {
			holder.genderAge.setBackgroundResource(R.drawable.female_age);
		}
		holder.nickname.setText(user.getNick_name());
		holder.intro.setText(user.getIntro());
		holder.avatar.setTag(R.id.btn_chatting, user);
		holder.userLayout.setTag(R.id.btn_chatting, user);
		return convertView;
	}

	/* 显示头像图片 */
	public class AvatarImageListener implements ImageLoader.ImageListener {
		private ImageView imageView;

		public AvatarImageListener(ImageView imageView) {
			this.imageView = imageView;
		}

		public void onErrorResponse(VolleyError error) {
		}

		/**
		 * Every delivered bitmap goes through Utils.processBitmap with 0 before it is shown in the
		 * view this listener was built for.
		 */
		public void onResponse(ImageLoader.ImageContainer imageContainer, boolean isImmediate) {
			Bitmap bitmap = imageContainer.getBitmap();
			bitmap = Utils.processBitmap(bitmap, 0);
			imageView.setImageBitmap(bitmap);
		}
	}

	private class LevelImageListener implements ImageLoader.ImageListener {
		private RelativeLayout.LayoutParams layoutParams;
		private ImageView imageView;

		public LevelImageListener(ImageView imageView) {
			this.imageView = imageView;
			// The layout params are captured when the listener is built and changed in place when
			// the image arrives.
			layoutParams = (RelativeLayout.LayoutParams) imageView
					.getLayoutParams();
		}

		public void onErrorResponse(VolleyError error) {
		}

		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			// Nothing changes unless a bitmap actually arrived, so the badge keeps its old size
			// and image until then.
			if (response != null && response.getBitmap() != null) {
				int height = 15;
				// Height is fixed at 15 dp and width keeps the bitmap's aspect ratio in integer
				// dp: a 60x20 bitmap gives 60*15/20 = 45 dp, and a 50x20 one gives 37 dp after
				// truncation, both then converted to pixels.
				layoutParams.height = DensityUtils.dipToPxWithContext(
						activity, height);
				layoutParams.width = DensityUtils
						.dipToPxWithContext(activity,
								(response.getBitmap().getWidth() * height)
										/ response.getBitmap().getHeight());
				imageView.setLayoutParams(layoutParams);
				imageView.setImageBitmap(response.getBitmap());
			}
		}

	}

	private View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Defaults to 0 for views that carry no position tag, such as the avatar and the row
			// layout.
			int currentPosition = 0;
			final SearchUserInfo user;
			if (v.getTag(R.id.iv_both_follow) != null) {
				currentPosition = (Integer) v.getTag(R.id.iv_both_follow);
			}
			if (v.getTag(R.id.btn_chatting) == null) {
				user = null;
			} else {
				user = (SearchUserInfo) v.getTag(R.id.btn_chatting);
			}
			// A view without a user tag ignores the click.
			if (user == null) {
				return;
			}
			int id = v.getId();
			// The avatar and the whole row both open the user's card.
			if (id == R.id.iv_relation_prase_avatar || id == R.id.rl_search_user) {
				// 点击头像
				Intent intent = new Intent(activity, CardActivity.class);
				intent.putExtra("id", user.getUid());
				activity.startActivity(intent);
			} else if (id == R.id.iv_both_follow) {
				// 点击互相关注
				int action;
				// Action 1 is sent when relation is 0 or 1 and action 2 otherwise, together with
				// the user's uid and current relation.
				if (user.getRelation() == 0
						|| user.getRelation() == 1) {
					action = 1;
				} else {
					action = 2;
				}
				((SearchRoomActivity) host).followUser(action, user.getUid(),
						user.getRelation());
			}
		}
	};
}
