/*
 * Fills a ListView with auction records, each row showing the bidder's and the target's avatars
 * and nicknames plus the record's day and month. getView inflates a row once, caches its views in
 * a GloryViewHolder and reuses them through the row tag. The dateline, stored in seconds, is
 * turned into a Date and formatted by the two helpers. Tapping either avatar opens CardActivity
 * for that user, using the position captured when the row was bound.
 */
package app.ui.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.AuctionInfo;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GloryAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<AuctionInfo> auctions;
	ImageLoader imageLoader;
	
	public GloryAdapter(BaseActivity a, List<AuctionInfo> datas, int showStatus) {
		activity = a;
		auctions  = datas;
		imageLoader =ImageLoader.getInstance(a);
		
	}
	
	/**
	 * Only swaps the list reference, so the caller has to call notifyDataSetChanged for the list
	 * to redraw.
	 */
	public void setAuctions(List<AuctionInfo> auctions) {
		this.auctions = auctions;
	}

	@Override
	public int getCount() {
		if (auctions == null) {
			return 0;
		}
		return auctions.size();
	}

	@Override
	public Object getItem(int position) {
		return auctions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only the first row gets type 0, which getView uses to give its month and day a highlight
	 * colour; every other row gets type 1.
	 */
	@Override  
	public int getItemViewType(int position) {  
		if(position==0)
			return 0;
		return 1;  
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GloryViewHolder holder;
		View view = convertView;
		int type=getItemViewType(position);
		// A recycled row already carries its holder in its tag, so findViewById runs only when a
		// row is first inflated.
		if(convertView==null){
			holder = new GloryViewHolder();
			view=View.inflate(activity, R.layout.avenue_of_stars_secondary_item_c, null);
			holder.avatarUserView=(ImageView)view.findViewById(R.id.iv_glory_avatar_user);
			holder.avatarMasterView=(ImageView)view.findViewById(R.id.iv_glory_avatar_master);
			holder.nameMasterView=(TextView)view.findViewById(R.id.tv_glory_name_master);
			holder.nameUserView=(TextView)view.findViewById(R.id.tv_glory_name_user);
			holder.monthView=(TextView)view.findViewById(R.id.tv_glory_item_month);
			holder.dayView=(TextView)view.findViewById(R.id.tv_glory_item_day);
			view.setTag(holder);
		}else{
			holder = (GloryViewHolder) view.getTag();
		}
        // Colours are set in both branches because a recycled row may earlier have been the
        // highlighted first row.
        if(type==0){
			holder.monthView.setTextColor(Color.parseColor("#dc4160"));
			holder.dayView.setTextColor(Color.parseColor("#dc4160"));
		}else{
			holder.monthView.setTextColor(Color.parseColor("#333333"));
			holder.dayView.setTextColor(Color.parseColor("#333333"));
		}
		AuctionInfo mGloryInfo = auctions.get(position);
		holder.nameMasterView.setText(mGloryInfo.getTarget_nickname());
		holder.nameUserView.setText(mGloryInfo.getAuctor_nickname());
		imageLoader.displayImage(mGloryInfo.getAuctor_avatar(), holder.avatarUserView);
        imageLoader.displayImage(mGloryInfo.getTarget_avatar(), holder.avatarMasterView);
		holder.dayView.setText(formatDayOfMonth(toDate(mGloryInfo.getDateline())));
		holder.monthView.setText(formatMonthName(toDate(mGloryInfo.getDateline())));
		// A new listener is attached on every bind so it carries this row's current position, not
		// the position the recycled view was first built for.
		holder.avatarUserView.setOnClickListener(new GloryClickListener(position));
		holder.avatarMasterView.setOnClickListener(new GloryClickListener(position));
		return view;
	}
	
	private Date toDate(Long l){
		// Multiplying seconds by 1000 gives the milliseconds Date expects, e.g. 86400 becomes
		// 86,400,000. The product is computed as a long, and a null value fails when it is
		// unboxed.
		return new Date(l*1000);
	}


	private String formatDayOfMonth(Date date){
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(date);
		int day=mCalendar.get(Calendar.DAY_OF_MONTH);
		// Pads single-digit days to two characters: 5 becomes "05", while 12 stays "12".
		return day<10?"0"+day:"" + day;
	}
	
	private String formatMonthName(Date date){
		String dateString=null;
		Calendar mCalendar = Calendar.getInstance();
		mCalendar.setTime(date);
		// Calendar.MONTH counts from 0, so adding 1 makes January match case 1 and December case
		// 12.
		switch (mCalendar.get(Calendar.MONTH)+1) {
		case 1:
			dateString="一月";
			break;
		case 2:
			dateString="二月";
			break;
		case 3:
			dateString="三月";
			break;
		case 4:
			dateString="四月";
			break;
		case 5:
			dateString="五月";
			break;
		case 6:
			dateString="六月";
			break;
		case 7:
			dateString="七月";
			break;
		case 8:
			dateString="八月";
			break;
		case 9:
			dateString="九月";
			break;
		case 10:
			dateString="十月";
			break;
		case 11:
			dateString="十一月";
			break;
		case 12:
			dateString="十二月";
			break;
		}
		return dateString;
	}
	
	private class GloryViewHolder {
		ImageView avatarUserView;
		ImageView avatarMasterView;
		TextView nameUserView;
		TextView nameMasterView;
		TextView monthView;
		TextView dayView;

	}
	
	private class GloryClickListener implements View.OnClickListener {
		private int position;
		public GloryClickListener(int position) {
			this.position=position;
		}

		@Override
		public void onClick(View v) {
			// One listener class serves both avatars and tells them apart by view id. The bidder
			// avatar opens the bidder's card and the target avatar opens the target's card, each
			// id passed as the "id" extra.
			switch (v.getId()) {
			case R.id.iv_glory_avatar_user:
				Intent intent = new Intent();
			    intent.setClass(activity, CardActivity.class);
			    intent.putExtra("id",auctions.get(position).getAuctor());
			    activity.startActivity(intent);
				break;
			case R.id.iv_glory_avatar_master:
				Intent intent_1 = new Intent();
			    intent_1.setClass(activity, CardActivity.class);
			    intent_1.putExtra("id",auctions.get(position).getTarget_uid());
			    activity.startActivity(intent_1);
				break;
			}
		}

	}
}
