/*
 * Lays out a list of prop cards two to a row: setProps stores the list and refreshes, getCount
 * turns its size into a row count, and getView fills the left and right halves of one recycled row
 * from items position*2 and position*2+1. The mode given to the constructor decides whether the
 * use and cancel buttons and the remaining-days text appear. Every button shares the one listener
 * passed in and carries its card as the view tag, so the listener tells cards apart by reading
 * that tag.
 */
package app.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.ChatSpanBuilder;
import com.alsania.utils.LoginPrefs;

import java.util.List;

/**
 * 我的卡片列表adapter
 * */

public class PropCardAdapter extends BaseAdapter {
	/**
	 * Held by reference and null until setProps is first called; getCount returns 0 while it is
	 * null, so getView is not asked for any row then.
	 */
	private List<PropShallBean> props;
	private ImageLoader imageLoader;
	/**
	 * One listener for the use and cancel buttons of every card; it finds the tapped card through
	 * the clicked view's tag.
	 */
	private View.OnClickListener clickListener;
	private Activity activity;
	/**
	 * Only the value 1 shows the buttons and the remaining-days text; any other value hides both.
	 */
	private int mode;

	public PropCardAdapter(Activity activity, int mode,
			View.OnClickListener listener) {
		this.clickListener = listener;
		this.activity = activity;
		this.mode = mode;
		LoginPrefs.getInstance();
		imageLoader = ImageLoader.getInstance(activity
				.getApplicationContext());
	}

	/**
	 * Replaces the list and notifies observers, so the list redraws with the new row count.
	 */
	public void setProps(List<PropShallBean> props) {
		this.props = props;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (props != null) {
			int size = props.size();
			if (0 == size % 2) {
				return size / 2;
			} else {
				return (size / 2) + 1;
			}
		} else {
			return 0;
		}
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
		PropCardViewHolder holder = null;
		// The holder is built once per inflated row and kept as the view's tag; recycled rows
		// reuse it, so every branch below sets visibility and text again rather than relying on
		// the defaults.
		if (convertView == null) {
			holder = new PropCardViewHolder();
			convertView = View.inflate(activity.getApplicationContext(),
					R.layout.card_show_motoring_list_item, null);
			holder.layout1 = (RelativeLayout)convertView.findViewById(R.id.rl_motoring1);
			holder.icon1 = (ImageView) convertView
					.findViewById(R.id.iv_card_motoring_icon1);
			holder.isUser1 = (TextView) convertView
					.findViewById(R.id.tv_isuser_motoring1);
			holder.name1 = (TextView) convertView
					.findViewById(R.id.rv_card_motoring_name1);
			holder.effective1 = (TextView) convertView
					.findViewById(R.id.rv_card_motoring_effective1);
			holder.useButton1 = (TextView) convertView
					.findViewById(R.id.user_card_motoring_use1);
			holder.cancelButton1 = (TextView) convertView
					.findViewById(R.id.user_card_motoring_cancleuser1);
			
			holder.layout2 = (RelativeLayout)convertView.findViewById(R.id.rl_motoring2);
			holder.icon2 = (ImageView) convertView
					.findViewById(R.id.iv_card_motoring_icon2);
			holder.isUser2 = (TextView) convertView
					.findViewById(R.id.tv_isuser_motoring2);
			holder.name2 = (TextView) convertView
					.findViewById(R.id.rv_card_motoring_name2);
			holder.effective2 = (TextView) convertView
					.findViewById(R.id.rv_card_motoring_effective2);
			holder.useButton2 = (TextView) convertView
					.findViewById(R.id.user_card_motoring_use2);
			holder.cancelButton2 = (TextView) convertView
					.findViewById(R.id.user_card_motoring_cancleuser2);
			convertView.setTag(holder);
		} else {
			holder = (PropCardViewHolder) convertView.getTag();
		}
		// Row 2 reads items 4 and 5; with 5 props index2 is 5, which is not below the size, so
		// only the left half is filled.
		int index1 = position * 2;
		if(index1 < props.size()){
			holder.layout1.setVisibility(View.VISIBLE);
			final PropShallBean prop = props.get(index1);
			holder.isUser1.setVisibility(View.GONE);
			// Status 1 shows a red cancel-style button plus the in-use label; any other status
			// shows the green use-style button and hides the label.
			if (prop.getStatus() == 1) {
				holder.useButton1.setText("取消");
				holder.useButton1.setTextColor(Color.parseColor("#fc3d50"));
				holder.useButton1
				.setBackgroundResource(R.drawable.user_card_motoring_use_red);
				holder.isUser1.setVisibility(View.VISIBLE);
			} else {
				holder.isUser1.setVisibility(View.GONE);
				holder.useButton1.setText("使用");
				holder.useButton1.setTextColor(Color.parseColor("#7bb956"));
				holder.useButton1
				.setBackgroundResource(R.drawable.user_card_motoring_use_green);
			}
			imageLoader.displayImage(prop.getPic_url(), holder.icon1);
			if (!TextUtils.isEmpty(prop.getName())) {
				holder.name1.setVisibility(View.VISIBLE);
				holder.name1.setText(prop.getName());
			} else {
				holder.name1.setVisibility(View.GONE);
			}
			// A remaining count of 7 gives the text "有效期: 7天" built from three spans, with the
			// number in its own color; the line is hidden when the count is 0 or less or mode is
			// not 1.
			if (prop.getRemain() > 0 && mode == 1) {
				holder.effective1.setVisibility(View.VISIBLE);
				SpannableString s = ChatSpanBuilder.buildColoredText3("有效期: ",
						Color.parseColor("#737373"), prop.getRemain() + "",
						Color.parseColor("#af41cf"), "天",
						Color.parseColor("#737373"));
				holder.effective1.setText(s);
			} else {
				holder.effective1.setVisibility(View.GONE);
			}
			// Tagging both buttons with the card lets the shared listener act on the right card.
			holder.useButton1.setOnClickListener(clickListener);
			holder.useButton1.setTag(prop);
			holder.cancelButton1.setOnClickListener(clickListener);
			holder.cancelButton1.setTag(prop);
			if (mode == 1) {
				holder.useButton1.setVisibility(View.VISIBLE);
				holder.cancelButton1.setVisibility(View.VISIBLE);
			} else {
				holder.useButton1.setVisibility(View.GONE);
				holder.cancelButton1.setVisibility(View.GONE);
			}
		}else{
			holder.layout1.setVisibility(View.INVISIBLE);
		}
		int index2 = index1 + 1;
		// Same steps as the left half, for the card after it.
		if(index2 < props.size()){
			holder.layout2.setVisibility(View.VISIBLE);
			final PropShallBean prop = props.get(index2);
			holder.isUser2.setVisibility(View.GONE);
			if (prop.getStatus() == 1) {
				holder.useButton2.setText("取消");
				holder.useButton2.setTextColor(Color.parseColor("#fc3d50"));
				holder.useButton2
				.setBackgroundResource(R.drawable.user_card_motoring_use_red);
				holder.isUser2.setVisibility(View.VISIBLE);
			} else {
				holder.isUser2.setVisibility(View.GONE);
				holder.useButton2.setText("使用");
				holder.useButton2.setTextColor(Color.parseColor("#7bb956"));
				holder.useButton2
				.setBackgroundResource(R.drawable.user_card_motoring_use_green);
			}
			imageLoader.displayImage(prop.getPic_url(), holder.icon2);
			if (!TextUtils.isEmpty(prop.getName())) {
				holder.name2.setVisibility(View.VISIBLE);
				holder.name2.setText(prop.getName());
			} else {
				holder.name2.setVisibility(View.GONE);
			}
			if (prop.getRemain() > 0 && mode == 1) {
				holder.effective2.setVisibility(View.VISIBLE);
				SpannableString s = ChatSpanBuilder.buildColoredText3("有效期: ",
						Color.parseColor("#737373"), prop.getRemain() + "",
						Color.parseColor("#af41cf"), "天",
						Color.parseColor("#737373"));
				holder.effective2.setText(s);
			} else {
				holder.effective2.setVisibility(View.GONE);
			}
			holder.useButton2.setOnClickListener(clickListener);
			holder.useButton2.setTag(prop);
			holder.cancelButton2.setOnClickListener(clickListener);
			holder.cancelButton2.setTag(prop);
			if (mode == 1) {
				holder.useButton2.setVisibility(View.VISIBLE);
				holder.cancelButton2.setVisibility(View.VISIBLE);
			} else {
				holder.useButton2.setVisibility(View.GONE);
				holder.cancelButton2.setVisibility(View.GONE);
			}
		}else{
			// INVISIBLE, unlike GONE, still takes up the half's space in the row layout.
			holder.layout2.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	/**
	 * Keeps the view lookups for both halves so findViewById runs only when a row is inflated.
	 */
	private class PropCardViewHolder {
		RelativeLayout layout1;
		ImageView icon1;
		TextView isUser1;
		TextView name1;
		TextView effective1;
		TextView useButton1;
		TextView cancelButton1;
		RelativeLayout layout2;
		ImageView icon2;
		TextView isUser2;
		TextView name2;
		TextView effective2;
		TextView useButton2;
		TextView cancelButton2;
	}
}
