/*
 * Binds a list of ShowPosterInfo records into ListView rows, reusing inflated rows through a view
 * holder kept in each row's tag. getView loads the poster image through the shared ImageLoader and
 * picks the state label, text colors and label background from the activity status. It then shows
 * a start-end range that formatDate builds from second-based timestamps. getCount treats a null
 * list as empty, while getItem and getItemId both return the position rather than the poster.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ShowPosterInfo;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ActivityListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ImageLoader imageLoader;
	private List<ShowPosterInfo> posters;

	public ActivityListAdapter(Context context, List<ShowPosterInfo> posters) {
		this.posters = posters;
		this.imageLoader = ImageLoader.getInstance(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private class ActivityViewHolder {
		private ImageView icon;
		private TextView titleView;
		private TextView stateView;
		private TextView timeView;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is never asked to index into it.
		return posters != null ? posters.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the ShowPosterInfo at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ActivityViewHolder holder = null;
		// Only a fresh row is inflated and has its child views looked up; a recycled row gets its
		// holder back from the tag, so findViewById runs once per row view.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_list_new, null);
			holder = new ActivityViewHolder();
			holder.titleView = (TextView) convertView
					.findViewById(R.id.tv_action_name);
			holder.stateView = (TextView) convertView
					.findViewById(R.id.tv_action_state);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.tv_action_time);
			holder.icon = (ImageView) convertView
					.findViewById(R.id.iv_action_icon);
			convertView.setTag(holder);
		} else {
			holder = (ActivityViewHolder) convertView.getTag();
		}
		ShowPosterInfo poster = posters.get(position);
		// A null entry skips all binding, so a recycled row keeps whatever it showed last.
		if (poster != null) {
			imageLoader.displayImage(poster.getImage(), holder.icon,
							R.drawable.larg_image);
			// Cases 0 and 1 set the dark gray colors again because a recycled row may still carry
			// the light gray of an ended item; a status other than 0, 1 or -1 matches no case and
			// leaves label, background and colors from the row's previous use.
			switch (poster.getActivity_status()) {
			case 0:
				// 未开始
				holder.stateView.setText("未开始");
				holder.titleView.setTextColor(Color.parseColor("#404040"));
				holder.timeView.setTextColor(Color.parseColor("#404040"));
				holder.stateView
						.setBackgroundResource(R.drawable.icon_action_state_unbegin);
				break;
			case 1:
				// 进行中
				holder.stateView.setText("进行中");
				holder.titleView.setTextColor(Color.parseColor("#404040"));
				holder.timeView.setTextColor(Color.parseColor("#404040"));
				holder.stateView
						.setBackgroundResource(R.drawable.icon_action_state_being);
				break;
			case -1:
				// 已结束
				holder.stateView.setText("已结束");
				holder.stateView
						.setBackgroundResource(R.drawable.icon_action_state_finish);
				holder.titleView.setTextColor(Color.parseColor("#ababab"));
				holder.timeView.setTextColor(Color.parseColor("#ababab"));
				break;
			}
			holder.titleView.setText(poster.getTitle());
			// Each end of the range is formatted separately; month 3 and day 5 give "03/05",
			// joined to the other end with "-".
			holder.timeView.setText(formatDate(poster.getActivity_start_date())
					+"-"+ formatDate(poster.getActivity_end_date()));
		}
		return convertView;
	}

	private String formatDate(long timestamp) {
		StringBuffer sb = new StringBuffer();
		String month;
		String day;
		// The timestamp is taken as seconds and multiplied by 1000 in long arithmetic to get the
		// milliseconds Date expects.
		Date date = new Date(timestamp * 1000);
		// Calendar.getInstance uses the device's default time zone, so the same timestamp can show
		// a different day on devices in other zones.
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int d = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so 1 is added to get the usual month number.
		int m = cal.get(Calendar.MONTH) + 1;
		// Month and day are padded to two digits, so 7 becomes "07" while 12 stays "12".
		if (m < 10) {
			month = "0" + m;
		} else {
			month = m + "";
		}
		if (d < 10) {
			day = "0" + d;
		} else {
			day = d + "";
		}
		return sb.append(month).append("/").append(day).toString();
	}
}
