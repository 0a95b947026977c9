/*
 * Lists praise notifications held as FriendInfo entries. Type 1 rows show a praised photo, plus an
 * audio duration when the photo has an audio URL. Type 5 rows show a video thumbnail with a play
 * icon. Each bind attaches fresh listeners: PhotoClickListener puts the single praised photo in
 * MediaCache and opens PhotoScrollActivity. PraiseClickListener tells the thanks button from the
 * avatar by view id, then starts a chat or opens CardActivity. The Context must be an Activity
 * because the chat call casts it.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.ui.CardActivity;
import com.alsania.ui.MediaCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import app.chat.ChatManager;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {

	private List<FriendInfo> friends;
	ImageLoader imageLoader;
    LayoutInflater inflater;
	private Context context;

	public FriendAdapter(Context context,List<FriendInfo> friends) {
		this.context = context;
        this.friends=friends;
        imageLoader = ImageLoader.getInstance(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if(friends!=null){
			return friends.size();
		}else{
			return 0;
		}
		
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the FriendInfo, so callers wanting the entry
		// must index the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		if(v==null){
			// Inflated with a null parent, so the row root's XML layout parameters are not
			// resolved against the list.
			v=inflater.inflate(R.layout.parise_notification_cell, null);
			holder=new ViewHolder();
			holder.avatar=(ImageView) v.findViewById(R.id.iv_parise_notification_avatar);
			holder.name=(TextView) v.findViewById(R.id.tv_parise_notification_name);
			holder.date=(TextView) v.findViewById(R.id.tv_parise_notification_dateline);
			holder.audioTime = (TextView) v.findViewById(R.id.tv_audio_time);
			holder.photo=(ImageView) v.findViewById(R.id.iv_parise_notification_photo);
			holder.statements=(TextView) v.findViewById(R.id.tv_parise_notification_statements);
			holder.thanksButton=(Button) v.findViewById(R.id.bt_parise_back_thanks);
			holder.playIcon=(ImageView) v.findViewById(R.id.iv_parise_notification_video_play);
			v.setTag(holder);
		}else{
			holder = (ViewHolder) v.getTag();
		}
		//音频标示
		holder.audioTime.setVisibility(View.GONE);
		// audioTime was hidden just above because a recycled row may still show a duration; only
		// the type 1 branch turns it back on.
		FriendInfo info;
		// A position outside the list leaves the recycled row's content as it was, apart from the
		// hidden duration, and returns it.
		if(friends!=null&&friends.size()>0&&position<friends.size()){
			info = friends.get(position);
			if(info.getType()== 1){
                holder.playIcon.setVisibility(View.GONE);
                imageLoader.displayImage(info.getAvatar(),holder.avatar);
                holder.name.setText(info.getUsername());
                if (!TextUtils.isEmpty(info.getPraisePhoto().getAudio_url())) {
                    holder.audioTime.setVisibility(View.VISIBLE);
                    // The duration is followed by a double quote, so 12 displays as 12".
                    holder.audioTime.setText(info.getPraisePhoto().getDuration() + "\"");
                }else{
                    holder.audioTime.setVisibility(View.GONE);
                }
                holder.statements.setText(R.string.parise_photo);
                holder.date.setText(Utils.formatDate(info.getActionDay()));
                imageLoader.displayImage(info.getPraisePhoto().getUrl(),holder.photo);
                holder.photo.setOnClickListener(new PhotoClickListener(info));
            }else if (info.getType() ==5) {
                holder.playIcon.setVisibility(View.VISIBLE);
                imageLoader.displayImage(info.getAvatar(),holder.avatar);
                holder.name.setText(info.getUsername());
                holder.statements.setText(R.string.parise_video);
                holder.date.setText(Utils.formatDate(info.getActionDay()));
                imageLoader.displayImage(info.getVedio_image(), holder.photo);
                holder.photo.setOnClickListener(new PhotoClickListener(info));
            }
			// Both views get the same listener class; its onClick decides what to do from the
			// clicked view's id.
			holder.thanksButton.setOnClickListener(new PraiseClickListener(info));
			holder.avatar.setOnClickListener(new PraiseClickListener(info));
		}
		return v;
	}
	private class ViewHolder {
		private ImageView avatar;
		private TextView name;
		private TextView date;
        private TextView audioTime;
		private ImageView photo;
		private TextView statements;
		private Button thanksButton;
		private ImageView playIcon;
	}
	
	private class PhotoClickListener implements View.OnClickListener{
		private FriendInfo friend;
		private int selfUserId;
		
		public PhotoClickListener(FriendInfo info){
			friend = info;
			// The current user's id is read once, when the listener is built at bind time, and is
			// later compared with the photo owner's uid.
			selfUserId = AppPreferences.loadLoginInfo(context).getUserId();
		}
		
		@Override
		public void onClick(View v) {
			// Only type 1 entries open the viewer; a listener built for a type 5 entry does
			// nothing on click.
			if(friend.getType()==1){
                List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                photos.add(friend.getPraisePhoto());
                // The one-item list is placed in MediaCache before PhotoScrollActivity starts, and
                // index 0 picks its only photo.
                MediaCache.setPhotoList(photos);
                Intent intent=new Intent();
                intent.setClass(context, PhotoScrollActivity.class);
                intent.putExtra("index", 0);
                // phototype is 1 when the praised photo's uid equals the logged-in user's id and 2
                // otherwise; relation is always sent as 3.
                if(selfUserId==friend.getPraisePhoto().getUid()){
                    //自己的照片
                    intent.putExtra("phototype", 1);
                }else{
                    //别人的照片
                    intent.putExtra("phototype", 2);
                }
                intent.putExtra("relation", 3);
                intent.putExtra("fnickname", friend.getPraisePhoto().getNickName());
                intent.putExtra("fuid", friend.getPraisePhoto().getUid());
                intent.putExtra("favatar", friend.getPraisePhoto().getAvatar());
                intent.putExtra("gender", friend.getPraisePhoto().getGender());
                context.startActivity(intent);
            }
		}
	}
	
	
	private class PraiseClickListener implements View.OnClickListener{
		private FriendInfo friend;
		
		public PraiseClickListener(FriendInfo friend){
			this.friend = friend;
		}
		
		@Override
		public void onClick(View v) {
			// The id matches either the thanks button or the avatar; a click on any other view
			// falls through with no action.
			int i = v.getId();
			if (i == R.id.bt_parise_back_thanks) {
                //感谢关心私信
                ChatManager.startChat((Activity) context, friend.getUid(), friend.getAvatar(), friend.getUsername(), friend.getGender());
            } else if (i == R.id.iv_parise_notification_avatar) {
                Intent intent = new Intent();
                intent.setClass(context, CardActivity.class);
                intent.putExtra("id", friend.getUid() );
                context.startActivity(intent);
            }
		}
	}
}
