/*
 * Shows search results as rows of FriendInfo, each with an avatar, name, gender-tinted age badge,
 * constellation label, intro and chat button. The logged-in user's info is loaded once in the
 * constructor, and each friend's uid is compared against it so that the chat button appears only
 * on other users' rows. setFriends swaps the backing list and triggers a redraw. getView reuses
 * inflated rows through FriendViewHolder tags and sets each visibility in both branches, so
 * recycled rows carry nothing over.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.ShowConstants;
import com.alsania.utils.Utils;

import app.chat.ChatManager;

import java.util.List;

public class FriendSearchAdapter extends BaseAdapter {

	private List<FriendInfo> friends;
	LayoutInflater inflater;
	ImageLoader imageLoader;

	Context context;
	/**
	 * Loaded once in the constructor, so a later change of login is not seen until a new adapter
	 * is created.
	 */
	private LoginResultInfo loginInfo;
	
	public FriendSearchAdapter(Context context, List<FriendInfo> friends) {
		this.context = context;
		this.friends = friends;
		this.imageLoader = ImageLoader.getInstance(context);
		this.inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.loginInfo = AppPreferences.loadLoginInfo(context);
	}

	public void setFriends(List<FriendInfo> friends) {
		this.friends = friends;
		// Notifying here makes the ListView query getCount again and rebind the visible rows
		// against the new list.
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike getItemId, this returns the FriendInfo itself, and it throws
		// IndexOutOfBoundsException outside 0..size-1, as List.get does.
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class FriendViewHolder {
		private ImageView avatar;
		private TextView nameText;
		private TextView ageText;
		private TextView constellationText;
		private TextView introText;
		private ImageView chatButton;
		private View bottomLine;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		FriendViewHolder holder;
		if (convertView == null) {
			// Inflated with a null parent, so layout params on the cell's root are not applied.
			convertView = inflater.inflate(R.layout.search_user_cell, null);
			holder = new FriendViewHolder();
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_search_user_avatar);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_search_user_name);
			holder.ageText = (TextView) convertView
					.findViewById(R.id.tv_search_user_age);
			holder.constellationText = (TextView) convertView
		            .findViewById(R.id.tv_search_user_constellation);
			holder.introText = (TextView) convertView.findViewById(R.id.tv_search_user_description);
			holder.chatButton = (ImageView) convertView
					.findViewById(R.id.iv_btn_chat);
			holder.bottomLine = convertView
			        .findViewById(R.id.view_bottom_line);

			convertView.setTag(holder);
		} else {
			holder = (FriendViewHolder) convertView.getTag();
		}

		// An empty list or a position past the end skips binding and leaves the row's views as
		// they were.
		if (friends != null && friends.size() > 0 && position < friends.size()) {
			final FriendInfo friend = friends.get(position);
			imageLoader.displayImage(friend.getAvatar(), holder.avatar,
			        new AvatarImageListener(holder.avatar));
			holder.nameText.setText(friend.getUsername());

            // An age of -1 means no usable age, and ageText is then hidden in this bind.
            int age = Utils.getAge(friend.getBirthday());
            if (age != -1) {
                holder.ageText.setVisibility(View.VISIBLE);
                // Any gender value other than GENDER_MALE gets the female tag and background.
                if (friend.getGender() == ShowConstants.GENDER_MALE) {
                    holder.ageText
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_card_male_tag, 0);
                    // Concatenating with "" turns the int into text, so setText(CharSequence) is
                    // called instead of the int overload, which treats its argument as a string
                    // resource id. For example, age 23 becomes "23".
                    holder.ageText.setText("" + age);
                    holder.ageText.setBackgroundResource(R.drawable.male_age_bg);
                } else {
                    holder.ageText
                            .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.user_card_female_tag, 0);
                    holder.ageText.setText("" + age);
                    holder.ageText.setBackgroundResource(R.drawable.female_age_bg);
                }
            } else {
                holder.ageText.setVisibility(View.GONE);
            }

            // A fixed suffix character is appended to whatever Utils.getConstellation returns for
            // the birthday.
            holder.constellationText.setText(Utils.getConstellation(friend.getBirthday()) + "座");

            holder.introText.setText(friend.getIntro());

			// The user's own row gets no chat button. The listener is also cleared in that branch
			// so that a recycled button cannot start a chat with the user it showed before.
			if (friend.getUid() != loginInfo.getUserId()) {
				holder.chatButton.setVisibility(View.VISIBLE);
				holder.chatButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The adapter's context is cast to Activity here, so the adapter must be
						// built with an Activity for this tap to work.
						ChatManager.startChat((Activity)context, friend.getUid(), friend.getAvatar(),
								friend.getUsername(), friend.getGender());
					}
				});
			} else {
				holder.chatButton.setVisibility(View.GONE);
				holder.chatButton.setOnClickListener(null);
			}
		}

		// The divider is hidden only under the final row. With five friends, position 4 hides it
		// and positions 0 to 3 show it.
		if (friends != null && position == friends.size() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
	    } else {
			holder.bottomLine.setVisibility(View.VISIBLE);
	    }
		
		return convertView;
	}

	/**
	 * Rounds each delivered bitmap with Utils.getRoundedBitmap and 0f before setting it on the
	 * held ImageView. An error response changes nothing.
	 */
	public class AvatarImageListener implements ImageLoader.ImageListener {
        private ImageView imageView;

        public AvatarImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        public void onErrorResponse(VolleyError error) {

        }

        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            imageView.setImageBitmap(Utils.getRoundedBitmap(response.getBitmap(), 0f));
        }
    }
}
