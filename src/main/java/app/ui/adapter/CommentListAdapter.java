/*
 * Shows comments on photos (type 1) and videos (type 5) as list rows and wires each row to
 * navigation and a reply dialog. The constructor reads the logged-in user's id once, and getView
 * compares it with each comment's owner to decide whether the dialog offers delete. A click on the
 * avatar opens CardActivity. A click on a type-1 photo passes a one-item photo list through
 * MediaCache to PhotoScrollActivity. A click on the action area opens showReplyDialog, whose
 * buttons start LeaveMessageActivity or queue a delete request on the host activity.
 */
package app.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.CommentInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.service.RequestTask;
import com.alsania.ui.CardActivity;
import com.alsania.ui.MediaCache;
import com.alsania.ui.PhotoScrollActivity;
import com.alsania.ui.notificationbox.DiscussNotificationAcitvity;
import com.alsania.ui.activity.LeaveMessageActivity;
import com.alsania.utils.AppPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommentListAdapter extends BaseAdapter {
	private Activity activity;
	private List<CommentInfo> comments;
	LayoutInflater inflater;
	ImageLoader imageLoader;
	private int currentUserId;
	/**
	 * Holds the dialog most recently built by showReplyDialog; its button listeners close it
	 * through this field.
	 */
	private Dialog dialog;

	public CommentListAdapter(Activity activity, List<CommentInfo> comments) {
		this.activity = activity;
		this.comments = comments;
		this.imageLoader = ImageLoader.getInstance(activity);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LoginResultInfo info = AppPreferences.loadLoginInfo(activity);
		// The id is read only here, so every row is compared against the user logged in when the
		// adapter was created.
		currentUserId = info.getUserId();
	}

	private class CommentViewHolder {
		ImageView avatar;
		TextView nickname;
		TextView content;
		ImageView photo;
		ImageView videoPlay;
		LinearLayout actionLayout;
		TextView commentTag; // 评论类型
		TextView audioTime;
	}

	@Override
	public int getCount() {
		// There is no null guard here, so the list given to the constructor or to updateComments
		// must be non-null.
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Swaps in the caller's list reference and calls notifyDataSetChanged so the ListView asks
	 * getCount and getView again.
	 */
	public void updateComments(List<CommentInfo> comments) {
		this.comments = comments;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder holder = null;
		// Declared final so the anonymous listeners below can capture the comment for this
		// position; new listeners are set on every bind, so a recycled row never acts on its old
		// comment.
		final CommentInfo commentInfo;
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.comment_list_item, null);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_notification_comment_avatar);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.tv_notification_comment_nickname);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_notification_comment_content);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.iv_notification_comment_item_photo);
			holder.audioTime = (TextView) convertView
					.findViewById(R.id.tv_audio_time);
			holder.actionLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLayout3);
			holder.commentTag = (TextView) convertView
					.findViewById(R.id.tv_comment_pricrible);
			holder.videoPlay = (ImageView) convertView
					.findViewById(R.id.iv_comment_notification_video_play);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		commentInfo = comments.get(position);
		// The duration label appears only for comments with an audio URL; a duration of 12 shows
		// as 12 followed by a double quote.
		if (!TextUtils.isEmpty(commentInfo.getAudio_url())) {
			holder.audioTime.setVisibility(View.VISIBLE);
			holder.audioTime.setText(commentInfo.getDuration() + "\"");
		} else {
			holder.audioTime.setVisibility(View.GONE);
		}
		// The play overlay is hidden on every bind and only a type-5 comment shows it again, so a
		// recycled video row does not leak it onto a photo row.
		holder.videoPlay.setVisibility(View.GONE);
		holder.avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(activity, CardActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", commentInfo.getA_uid());
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		// Only types 1 and 5 set avatar, tag, nickname, content and preview; any other type keeps
		// those views as the recycled row left them.
		if (commentInfo.getType() == 1) {
			imageLoader.displayImage(commentInfo.getA_avatar(), holder.avatar);
			holder.commentTag.setText(R.string.discuss_photo);
			holder.nickname.setText(comments.get(position).getA_nickname());
			// The content reads the discuss_to string, the target nickname in parentheses, the say
			// string and then the comment text.
			holder.content.setText(activity
					.getString(R.string.discuss_to)
					+ "("
					+ comments.get(position).getB_nickname()
					+ ")"
					+ activity.getString(R.string.say)
					+ comments.get(position).getComment());
			imageLoader.displayImage(comments.get(position).getPhoto_url(),
					holder.photo);
			holder.photo.setOnClickListener(new PhotoClickListener(commentInfo));
		} else if (commentInfo.getType() == 5) {
			holder.videoPlay.setVisibility(View.VISIBLE);
			holder.commentTag.setText(R.string.discuss_video);
			imageLoader.displayImage(commentInfo.getA_avatar(), holder.avatar);
			holder.nickname.setText(commentInfo.getA_nickname());
			holder.content.setText(activity
					.getString(R.string.discuss_to)
					+ "("
					+ commentInfo.getB_nickname()
					+ ")"
					+ activity.getString(R.string.say)
					+ commentInfo.getComment());
			// Video rows show the video's preview image in the photo view, but PhotoClickListener
			// opens nothing for them because it acts only on type 1.
			imageLoader.displayImage(commentInfo.getVedio_image(), holder.photo);
			holder.photo.setOnClickListener(new PhotoClickListener(commentInfo));
		}
		// Both branches open the same dialog; the last argument is true only when the viewer owns
		// the commented work, which keeps the delete button visible.
		if (currentUserId == commentInfo.getOwner_uid()) {
			// 本人作品下的评论
			holder.actionLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showReplyDialog(commentInfo.getType(),
							commentInfo.getVedio_id(),
							commentInfo.getComment_id(),
							commentInfo.getPhoto_id(),
							commentInfo.getA_uid(),
							commentInfo.getA_nickname(), true);
				}
			});
		} else {
			// 他人作品下的评论
			holder.actionLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showReplyDialog(commentInfo.getType(),
							commentInfo.getVedio_id(),
							commentInfo.getComment_id(),
							commentInfo.getPhoto_id(),
							commentInfo.getA_uid(),
							commentInfo.getA_nickname(), false);
				}
			});
		}
		return convertView;
	}

	class PhotoClickListener implements View.OnClickListener {
		private CommentInfo comment;

		public PhotoClickListener(CommentInfo comment) {
			this.comment = comment;
		}

		@Override
		public void onClick(View v) {
			// 点击图片事件
			if (comment.getType() == 1) {
				openPhotoScroll(comment);
			}
		}
	}

	/**
	 * 打开照片
	 */
	private void openPhotoScroll(CommentInfo comment) {
		// The photo data goes through the static MediaCache rather than the intent, and the
		// intent's index 0 points at the single entry placed there.
		List<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
		PhotoInfo photoInfo = new PhotoInfo();
		photoInfo.setUid(comment.getOwner_uid());
		photoInfo.setNickName(comment.getOwner_nickname());
		photoInfo.setUrl(comment.getPhoto_url());
		photoInfo.setBigUrl(comment.getPhoto_bigurl());
		photoInfo.setPid(comment.getPhoto_id());
		photoInfo.setPraiseNum(comment.getPraise_num());
		photoInfo.setCommentNum(comment.getComment_num());
		photoInfo.setGender(comment.getOwner_gender());
		photoInfo.setActionid(comment.getIs_praise());
		photoInfo.setAudio_url(comment.getAudio_url());
		photoInfo.setDuration(comment.getDuration());
		photoInfo.setNote(comment.getNote());
		photoInfo.setTags(comment.getTags());
		photoInfoList.add(photoInfo);
		MediaCache.setPhotoList(photoInfoList);
		Intent intent = new Intent();
		intent.setClass(activity, PhotoScrollActivity.class);
		intent.putExtra("index", 0);
		// phototype is 1 when the viewer owns the photo and 2 otherwise.
		if (currentUserId == comment.getOwner_uid()) {
			intent.putExtra("phototype", 1);
		} else {
			intent.putExtra("phototype", 2);
		}
		intent.putExtra("relation", 3);
		intent.putExtra("fnickname", photoInfo.getNickName());
		intent.putExtra("fuid", photoInfo.getUid());
		intent.putExtra("gender", photoInfo.getGender());
		intent.putExtra("favatar", photoInfo.getAvatar());
		activity.startActivity(intent);
	}

	/**
	 * 显示弹出框
	 * 
	 * @param relationId
	 *            视频id
	 * @param isSelf
	 *            是否显示删除按钮
	 */
	private void showReplyDialog(final int type, int relationId,
			final int commentId, final int pid, final int uid,
			final String nickname, boolean isSelf) {
		// Copied into final locals so the button listeners created below can capture them.
		final int photoId = pid;
		final int videoId = relationId;
		dialog = new Dialog(activity, com.dravanex.R.style.dialog);
		LayoutInflater inflater = LayoutInflater.from(activity);
		View contentView = inflater.inflate(R.layout.discuss_dialog, null);
		Button discuss = (Button) contentView.findViewById(R.id.btn_one);
		Button delete = (Button) contentView.findViewById(R.id.btn_two);
		Button cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		// The delete button is hidden unless isSelf is true, so only the owner of the commented
		// work can request deletion.
		if (!isSelf) {
			// 如果是对别人的评论
			delete.setVisibility(View.GONE);
		}
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		// The dialog spans the screen width, sits at the bottom, and a touch outside it cancels
		// it.
		dialogWindow.setLayout(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(com.dravanex.R.style.animationStyle);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		discuss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// aid is the photo id for type 1 and the video id for type 5, otherwise -1; a
				// type-5 comment on video 42 sends aid 42.
				int photo_id = -1;
				if (type == 1) {
					photo_id = photoId;
				} else if (type == 5) {
					photo_id = videoId;
				}
				Intent intent = new Intent(activity,
						LeaveMessageActivity.class);
				intent.putExtra("aid", photo_id);
				// Both fuid and buid carry the commenter's uid, and bnickname carries the
				// commenter's nickname.
				intent.putExtra("fuid", uid);
				intent.putExtra("buid", uid);
				intent.putExtra("bnickname", nickname);
				activity.startActivity(intent);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The request always carries comment_id; "type" is 1 only for video comments, and
				// photo comments send no type key.
				HashMap<Object, Object> map = new HashMap<Object, Object>();
				map.put("comment_id", commentId);
				if (type == 5) {
					map.put("type", 1);
				}
				// The task is handed to the host's addTask, and the cast means a delete only works
				// when the adapter's activity is a DiscussNotificationAcitvity; any other host
				// throws ClassCastException.
				RequestTask requestTask = new RequestTask(10065, map);
				((DiscussNotificationAcitvity) activity).addTask(requestTask,
						activity);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});

	}
}
