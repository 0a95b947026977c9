/*
 * Lists friends with how often each was praised. Each row shows an avatar, a username, an age with
 * a gender symbol and background, an intro, and the total praise count. There is one row per
 * friend, recycled through a holder stored in the view's tag.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;

import java.util.List;

public class RelationPraiseAdapter extends BaseAdapter {

	ImageLoader imageLoader;
	LayoutInflater inflater;
	private List<FriendInfo> friends;

	public RelationPraiseAdapter(Context context, List<FriendInfo> friends) {
		this.friends = friends;
		imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// One row per friend, so the count and positions map directly onto the friends list.
		return friends.size();
	}

	@Override
	public Object getItem(int position) {
		return friends.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		RelationViewHolder holder;
		if (null == v) {
			holder = new RelationViewHolder();
			v = inflater.inflate(R.layout.relation_lv_prase_item, null);
			holder.avatar = (ImageView) v
					.findViewById(R.id.iv_relation_prase_avatar);
			holder.nickname = (TextView) v
					.findViewById(R.id.tv_relation_prase_nickname);
			holder.genderAge = (TextView) v
					.findViewById(R.id.tv_relation_prase_gender_age);
			holder.intro = (TextView) v
					.findViewById(R.id.tv_relation_prase_shuoshuo);
			holder.praiseNum = (TextView) v.findViewById(R.id.tv_num);
			// The count view is made visible once on inflation and stays visible across recycling.
			holder.praiseNum.setVisibility(View.VISIBLE);
			v.setTag(holder);
		} else {
			holder = (RelationViewHolder) v.getTag();
		}
		FriendInfo friend = friends.get(position);
		imageLoader.displayImage(friend.getAvatar(), holder.avatar);
		holder.nickname.setText(friend.getUsername());
		// 如果性别是男
		if (friend.getGender() == ShowConstants.GENDER_MALE) {
			// Any gender other than GENDER_MALE takes the female background and symbol. The age is
			// computed by Utils.getAge from the birthday.
			holder.genderAge.setBackgroundResource(R.drawable.male_age_bg);
			holder.genderAge.setText(Utils.getAge(friend.getBirthday()) + "♂");
		} else {
			holder.genderAge.setBackgroundResource(R.drawable.female_age_bg);
			holder.genderAge.setText(Utils.getAge(friend.getBirthday()) + "♀");

		}
		if (holder.birthdayLabel != null) {
			holder.birthdayLabel.setText(Utils.getBirthdayLabel(friend.getBirthday()) + "");
		}
		holder.intro.setText(friend.getIntro());
		if (holder.actionDay != null) {
			holder.actionDay.setText(Utils.formatActionDay(friend.getActionDay()));
		}
		// Shown as 赞 followed by the count and 次, e.g. 12 gives "赞12次".
		holder.praiseNum.setText("赞" + friend.getTotalpraisenum() + "次");

		return v;
	}

	private class RelationViewHolder {
		// 头像，昵称，性别年龄，生日，简介，日期，赞的次数
		ImageView avatar;
		TextView nickname, genderAge, birthdayLabel, intro, actionDay, praiseNum;
	}
}
