/*
 * Binds a list of ActivityDisscussMessage entries to chat rows in a ListView. Each row layout
 * holds two containers, one for each side of the conversation. getView inflates a row once, caches
 * its child views in a ChatViewHolder stored as the view's tag, and on each bind shows only one
 * container, chosen by the message's join flag. Avatars load through the shared ImageLoader and
 * are rounded by AvatarImageListener, and tapping an avatar opens CardActivity for that message's
 * uid.
 */
package app.ui.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.alsania.domain.ActivityDisscussMessage;
import com.alsania.ui.CardActivity;
import com.alsania.utils.TextFormatter;
import com.alsania.utils.Utils;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {

	/**
	 * Kept as the caller's own list reference, not a copy, so later changes to that list are read
	 * directly by getCount and getView.
	 */
	private List<ActivityDisscussMessage> messages;
	LayoutInflater inflater;
	ImageLoader imageLoader;

	private Context context;

	public ChatMessageAdapter(Context context,
			List<ActivityDisscussMessage> messages) {
		this.context = context;
		this.messages = messages;
		this.imageLoader = ImageLoader.getInstance(context);
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows and getView never indexes
		// into it.
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the message, so callers that need
		// the message must index the list themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder viewHolder = null;
		View view = null;
        if (convertView == null) {
        	viewHolder = new ChatViewHolder();
    		// Inflated with a null parent, so layout params declared on the row's root in XML are
    		// not applied.
    		view = inflater.inflate(R.layout.chat_lv_item, null);
    		
    		viewHolder.youContainer = view.findViewById(R.id.ll_chat_you);
    		viewHolder.youAvatar = (ImageView) view.findViewById(R.id.iv_chat_you_avatar);
    		viewHolder.youContent = (TextView) view.findViewById(R.id.tv_chat_you_context);
    		viewHolder.youSendButton =  (TextView) view.findViewById(R.id.btn_chat_you_send);
    		// The send button here and the state button below are hidden once at inflation, and
    		// nothing in getView shows them again, so recycled rows keep them hidden.
    		viewHolder.youSendButton.setVisibility(View.GONE);
    		
    		viewHolder.meContainer = view.findViewById(R.id.ll_chat_me);
    		viewHolder.stateButton = (Button) view.findViewById(R.id.btn_chat_state_tv);
    		viewHolder.stateButton.setVisibility(View.GONE);
    		viewHolder.meContent = (TextView) view.findViewById(R.id.tv_chat_me_context);
    		viewHolder.meAvatar = (ImageView) view.findViewById(R.id.iv_chat_me_avatar);

    		// The holder is stored in the view tag so that a recycled convertView can skip every
    		// findViewById lookup.
    		view.setTag(viewHolder);
        } else {
        	viewHolder = (ChatViewHolder) convertView.getTag();
        	view = convertView;
        }
        
		// A null entry skips all binding, so a recycled row keeps the content of whatever message
		// it showed before.
		if (messages.get(position) != null) {
			ActivityDisscussMessage msg = messages.get(position);
			if (msg.getJoin_flag() == 0) { // the msg from you
				// Both containers are set on every bind because a recycled row may have shown the
				// other side last time.
				viewHolder.meContainer.setVisibility(View.GONE);
				viewHolder.youContainer.setVisibility(View.VISIBLE);
				imageLoader.displayImage(msg.getAvatar(), viewHolder.youAvatar, new AvatarImageListener(viewHolder.youAvatar));
				// The click listener is replaced on each bind so that a recycled avatar never
				// opens the card of the message it showed before.
				viewHolder.youAvatar.setOnClickListener(new AvatarClickListener(msg.getUid()));
				// The text is cleared first because the appends below would otherwise add to the
				// text left from a recycled row. The result is the nickname, then the say string,
				// then the formatted note.
				viewHolder.youContent.setText("");
				viewHolder.youContent.append(msg.getNickname()+context.getString(R.string.say));
				viewHolder.youContent.append(TextFormatter.getInstance().format(
						msg.getNote()));
			} else { // the msg from me
				
				viewHolder.meContainer.setVisibility(View.VISIBLE);
				viewHolder.youContainer.setVisibility(View.GONE);
				imageLoader.displayImage(msg.getAvatar(), viewHolder.meAvatar, new AvatarImageListener(viewHolder.meAvatar));
				viewHolder.meAvatar.setOnClickListener(new AvatarClickListener(msg.getUid()));
				
				viewHolder.meContent.setText("");
				viewHolder.meContent.append(msg.getNickname()+context.getString(R.string.say));
				viewHolder.meContent.append(TextFormatter.getInstance().format(msg.getNote()));
				
			}
		}

		return view;
	}
	
	/**
	 * ImageLoader callback that passes each delivered bitmap through Utils.getRoundedBitmap with
	 * 0f and sets the result on the ImageView given at construction. An error response leaves that
	 * view unchanged.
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
	
	/**
	 * Captures the uid at bind time, so a tap starts CardActivity from the adapter's context with
	 * that uid as the int extra "id".
	 */
	private class AvatarClickListener implements View.OnClickListener {

		private int uid;
		
		public AvatarClickListener(int uid) {
			this.uid = uid;
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, CardActivity.class);
			intent.putExtra("id", uid);
			context.startActivity(intent);
		}
	}
	
	private class ChatViewHolder {
		View youContainer;
		ImageView youAvatar;
		TextView youContent;
		TextView youSendButton;
		
		View meContainer;
		Button stateButton;
		TextView meContent;
		ImageView meAvatar;
	}
}
