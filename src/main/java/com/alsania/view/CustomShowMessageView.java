/*
 * Shows up to two stacked, animated banners at the bottom of a room screen and queues any further
 * messages. insertMessage copies each message, and dispatchMessage then does one of three things:
 * it merges the message into a matching visible gift banner, queues it while both slots are busy
 * or an animation runs, or hands it to showNewMessage. showNewMessage moves a free slot to the
 * front, pushes the other banner up and slides the new one in. MessageHandler hides each banner 3
 * seconds after its last update, frees the slot and calls queueMessageList, which the end of every
 * slide-in also calls. displayingCount, animating and the order of itemList are the state these
 * steps keep in step.
 */
package com.alsania.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.CatchData;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.avatarFrame.AvatarFrameView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ImageDownloader;
import com.alsania.utils.ImageDisplayListener;
import com.alsania.utils.Utils;
import com.alsania.view.combo.text.NumberImageBuilder;

import app.ninepatch.NinePatchChunk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomShowMessageView extends RelativeLayout {
	/**
	 * Type codes compared with CatchData.type; 1 and 2 also serve as the handler message codes of
	 * the two banner slots, and MessageHandler treats only codes 1 to 5 as hide timers.
	 */
	public static final int MESSAGE_TYPE_SEND = 1;// 发送礼物
	public static final int MESSAGE_TYPE_ENTER = 2;// 进房播放
	public static final int MESSAGE_TYPE_UPDATA = 3;// 升级
	public static final int MESSAGE_TYPE_BACK = 4;// 返回
	public static final int MESSAGE_TYPE_GAME = 5;//游戏中奖
	public static final int MESSAGE_TYPE_RUN = 6;//跑马灯结果
	public static final int MESSAGE_TYPE_QIUQIAN = 7;
	public static final int MESSAGE_TYPE_SPECIAL = 8;
	public static final int MESSAGE_TYPE_GUARD = 9;//守护消息
	public static final int MESSAGE_TYPE_HONGBAO = 10;//红包活动
	public static final int MESSAGE_TYPE_CAIHUADADAO = 11;
	public static final int MESSAGE_TYPE_CAISHENJIELONG = 12;
	public static final int MESSAGE_TYPE_LUCK = 13;//幸运
	public static final int MESSAGE_TYPE_PLANE = 14;//飞机
	public static final int MESSAGE_TYPE_ELSE = 0;// 其他
	private LinearLayout firstItemLayout;
	private LinearLayout secondItemLayout;
	private ImageLoader imageLoader;
	private NumberImageBuilder giftNumberBuilder;
	/**
	 * Pixel value of 40dp; a banner pushed up by a newer one moves by this amount.
	 */
	private int slideDistance;// 动画移动距离
	private MessageHandler handler;
	/**
	 * Index 0 is the newest banner at the bottom; showNewMessage reorders the list each time a
	 * banner is shown.
	 */
	private ArrayList<MessageItem> itemList;
	/**
	 * First-in, first-out queue of messages waiting for a free slot.
	 */
	private ArrayList<CatchData> pendingMessages;
	/**
	 * Incremented in showNewMessage and decremented when a hide timer fires; compared against the
	 * slot count to decide between showing and queueing.
	 */
	private int displayingCount = 0;
	/**
	 * True from the start of a banner's slide-in until its content view finishes sliding in; while
	 * set, new messages are queued.
	 */
	private boolean animating = false;
	/**
	 * Created once and shared by every count pop animation.
	 */
	private PropertyValuesHolder scaleXHolder;
	private PropertyValuesHolder scaleYHolder;

	private Context context;
	private AudioShowActivity activity;

	public CustomShowMessageView(Context context) {
		super(context);
		init(context);
	}

	public CustomShowMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CustomShowMessageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * One banner slot: its views plus the gift, sender, receiver and count it currently shows,
	 * which tryMergeMessage compares against new messages.
	 */
	public class MessageItem {
		public LinearLayout itemLayout;
		public ImageView headView;
		public AvatarFrameView avatarFrameView;
		public TextView nameView;
		public TextView giftNameView;
		public TextView tagView;
		public TextView enterRoomView;
		public ImageView contentView;
		public ImageView luckContentView;
		public LinearLayout leftGiftLayout;
		public LinearLayout toGiftLayout;
		public LinearLayout countNumLayout;
		public LinearLayout onceNumLayout;
		/**
		 * Vertical step index used by animateShift, in multiples of slideDistance: 0 is the bottom
		 * row and -1 is one step above it.
		 */
		public int position;
		/**
		 * Handler what code for this slot's hide timer; each slot has its own code so cancelling
		 * one slot's timer leaves the other's running.
		 */
		public int messageWhat;

		public int giftId;
		public int fromUid;
		public int toUid;
		public int giftCount;
		/**
		 * Total gifts sent since the banner appeared; divided by giftCount, it gives the combo
		 * number drawn in countNumLayout.
		 */
		public int accumulatedCount;

		public MessageItem() {

		}

		/**
		 * Matches only send-type messages with a nonzero giftId whose gift, per-send count, sender
		 * and receiver all equal this banner's, so ten roses from A to B sent twice merge, but ten
		 * and then five do not.
		 */
		public boolean matches(CatchData message) {
			return message.giftId != 0 &&
					giftId == message.giftId &&
					giftCount == message.giftCount &&
					fromUid == message.fromUid &&
					toUid == message.toUid &&
					message.type == MESSAGE_TYPE_SEND;
		}
	}

	/**
	 * Holds the view through a WeakReference, so a delayed hide message waiting in the queue keeps
	 * no strong reference to the view.
	 */
	static class MessageHandler extends Handler {
		WeakReference<CustomShowMessageView> viewRef;

		MessageHandler(CustomShowMessageView view) {
			viewRef = new WeakReference<>(view);
		}

		@Override
		public void handleMessage(Message msg) {
			CustomShowMessageView view = viewRef.get();
			switch (msg.what) {
				case MESSAGE_TYPE_SEND:
				case MESSAGE_TYPE_ENTER:
				case MESSAGE_TYPE_UPDATA:
				case MESSAGE_TYPE_BACK:
				case MESSAGE_TYPE_GAME:
					// A hide timer fired: hide the banner and both content views, free the slot,
					// then try to show the next queued message.
					MessageItem item = (MessageItem) msg.obj;
					item.itemLayout.clearAnimation();
					item.itemLayout.setVisibility(View.GONE);
					item.contentView.clearAnimation();
					item.contentView.setVisibility(View.GONE);
					item.luckContentView.clearAnimation();
					item.luckContentView.setVisibility(View.GONE);
					// Resetting to 0 makes a reused slot count as the bottom row again when
					// showNewMessage next moves it.
					item.position = 0;
					view.displayingCount--;
					view.queueMessageList();
					break;
				default:
					break;
			}
		}

	}

	/**
	 * Called only through insertMessage with a private copy, so the countNumber changes below
	 * never touch the caller's object.
	 */
	private synchronized void dispatchMessage(final CatchData message) {
		message.toString();
		if (tryMergeMessage(message)) { // 合并消息
			return;
		}
		if (displayingCount >= itemList.size() || animating) {
			// indexOf relies on CatchData.equals; an equal queued entry absorbs this message's
			// giftCount instead of being queued twice, so a queued countNumber of 10 plus another
			// 10 becomes 20.
			int position = pendingMessages.indexOf(message);
			if (pendingMessages.size() > 0 && position >= 0) {
				CatchData msg = pendingMessages.get(position);
				msg.countNumber = msg.countNumber + message.giftCount;
			} else {
				// countNumber starts at giftCount, and showNewMessage uses a nonzero value as the
				// banner's starting total.
				message.countNumber = message.giftCount;
				pendingMessages.add(message);
			}
		} else {
			showNewMessage(message);
		}
	}

	@SuppressLint("NewApi")
	private boolean tryMergeMessage(CatchData message) {
		boolean shown = false;
		for (MessageItem item : itemList) {

			// isShown is false for hidden slots, so only banners on screen can take a merge.
			if (item.itemLayout.isShown()) {
				shown = item.matches(message);
				if (shown) {
					item.accumulatedCount = (item.accumulatedCount + message.giftCount);
					bindItem(item, message);
					setHideDelay(item);
					break;
				}
			}
		}
		return shown;
	}

	/**
	 * Decodes the file as a 320 dpi image scaled to the device density, so at density 2.0 (320) it
	 * is not scaled and at 3.0 (480) it grows 1.5 times. Returns null when decoding fails.
	 */
	private Drawable loadBubbleDrawable(String path){
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int densityDpi = (int) (dm.density * 160);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDensity = 320;
		opts.inTargetDensity = densityDpi; // 当前手机设备的屏幕密度
		opts.inScreenDensity = densityDpi;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			return null;
		}

		try{
			// If the nine-patch chunk cannot be parsed, for example because the bitmap has none,
			// the catch falls back to a plain drawable with no stretch areas.
			byte[] chunk = bitmap.getNinePatchChunk();
			NinePatchChunk chunkObject = NinePatchChunk.parse(chunk);
			return new NinePatchDrawable(ShowSelfApp.getContext().getResources(), bitmap, chunk, chunkObject.padding, null);
		}
		catch(Exception e){
			return new BitmapDrawable(bitmap);
		}
	}

	private Animation createSlideAnimation(float fromY, float toY) {
		TranslateAnimation animation = new TranslateAnimation(0, 0, fromY, toY);
		animation.setDuration(500);
		// fillAfter keeps the translated offset after the animation ends, so a pushed-up banner
		// stays in its new row.
		animation.setFillAfter(true);
		return animation;
	}

	private int slideDistance(){
		return DensityUtils.dipToPxWithContext(context, 40.0F);
	}

	private void initScaleHolders(){
		this.scaleXHolder = PropertyValuesHolder.ofFloat(SCALE_X, 1.2f, 1f);
		this.scaleYHolder = PropertyValuesHolder.ofFloat(SCALE_Y, 1.2f, 1f);
	}

	/**
	 * Looks up the banner's child views inside one inflated copy of the item layout.
	 */
	private MessageItem createItem(LinearLayout layout, int position, int messageWhat){
		MessageItem item = new MessageItem();
		item.contentView = (ImageView) layout
				.findViewById(R.id.iv_message_content);
		item.luckContentView = (ImageView) layout
				.findViewById(R.id.iv_luck_message_content);
		item.leftGiftLayout = (LinearLayout) layout
				.findViewById(R.id.ll_left_gift);
		item.toGiftLayout = (LinearLayout) layout
				.findViewById(R.id.lv_mess_to_gift);
		item.headView = (ImageView) layout
				.findViewById(R.id.iv_message_head);
		item.avatarFrameView = (AvatarFrameView) layout.findViewById(R.id.af_message_head_frame);
		item.nameView = (TextView) layout.findViewById(R.id.tv_message_name);
		item.giftNameView = (TextView) layout.findViewById(R.id.tv_gift_name);
		item.tagView = (TextView) layout.findViewById(R.id.tv_message_tag);
		item.enterRoomView = (TextView) layout.findViewById(R.id.tv_enter_room);
		item.onceNumLayout = (LinearLayout) layout
				.findViewById(R.id.send_gift_once_num);
		item.countNumLayout = (LinearLayout) layout
				.findViewById(R.id.send_gift_count_num);
		item.itemLayout = layout;
		item.position = position;
		item.messageWhat = messageWhat;
		return item;
	}

	private void initItems(){
		pendingMessages = new ArrayList<CatchData>();
		itemList = new ArrayList<MessageItem>();
		// The first slot starts at position 0 with hide code 1 and the second at position -1 with
		// hide code 2.
		itemList.add(createItem(firstItemLayout, 0, MESSAGE_TYPE_SEND));
		itemList.add(createItem(secondItemLayout, -1, MESSAGE_TYPE_ENTER));
	}

	private void init(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance(context);
		handler = new MessageHandler(this);
		giftNumberBuilder = new NumberImageBuilder(this.context);
		slideDistance = slideDistance();
		RelativeLayout.LayoutParams layoutParams;
		firstItemLayout = (LinearLayout) RelativeLayout.inflate(
				this.context, R.layout.message_item_layout, null);
		secondItemLayout = (LinearLayout) RelativeLayout.inflate(
				this.context, R.layout.message_item_layout, null);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; both layouts share these bottom-aligned
		// params and overlap until a translation animation moves one up.
		layoutParams = new RelativeLayout.LayoutParams(-1, -2);
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		addView(firstItemLayout, layoutParams);
		addView(secondItemLayout, layoutParams);
		firstItemLayout.setVisibility(View.GONE);
		secondItemLayout.setVisibility(View.GONE);
		initItems();
		initScaleHolders();
	}

	/**
	 * Second slide-in stage; when it ends, it clears animating and pulls the next queued message.
	 */
	private void slideInView(View view) {
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.left_in);
		view.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
				queueMessageList();
			}
		});
		view.setVisibility(View.VISIBLE);
	}

	/**
	 * Sets animating for the whole two-stage entrance. After the banner slides in, it slides in
	 * whichever content view bindItem left visible.
	 */
	private void slideInItem(final MessageItem item) {
		animating = true;
		Animation animation = AnimationUtils.loadAnimation(context,
				R.anim.left_in);
		item.itemLayout.startAnimation(animation);
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (item.luckContentView.getVisibility() == VISIBLE) {
					slideInView(item.luckContentView);
				} else {
					slideInView(item.contentView);
				}
			}
		});
		item.itemLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Moves the view from position×d to (position−1)×d; for position 0 and d = 40dp, it goes from
	 * 0 to −40dp, which is one row up.
	 */
	private void animateShift(View view, int currentPosition){
		view.startAnimation(createSlideAnimation(currentPosition * slideDistance, (currentPosition - 1) * slideDistance));
	}

	private void setAvatarFrame(MessageItem item, CatchData message){
		item.avatarFrameView.setAvatarFrameData(message.avatarFrameIcon);
	}

	/**
	 * With a bubble URL, downloads a .9.png and applies it to leftGiftLayout once the file path
	 * arrives. Without a URL, or when decoding gives no drawable, it uses the game or gift default
	 * background.
	 */
	private void setBubbleBackground(final MessageItem item, final CatchData message){
		if(!TextUtils.isEmpty(message.newBubbleBg)){
			ImageDownloader imageDownloader = new ImageDownloader(message.newBubbleBg, ".9.png", new ImageDownloader.ViewPathListener() {
				@Override
				public void onFilePathWithView(String path, View view) {
					Drawable drawable = null;
					try{
						drawable = loadBubbleDrawable(path);
					}
					catch(Exception e){
						e.printStackTrace();
					}
					finally{
						if(drawable != null)
							view.setBackground(drawable);
						else {
							view.setBackgroundResource(message.type != MESSAGE_TYPE_GAME ? R.drawable.room_gift_bubble_bg : R.drawable.room_game_bubble_bg);
						}
					}
				}

				@Override
				public void filePath(String path) {

				}

				@Override
				public void updataProgress(int values, int max) {

				}
			}, item.leftGiftLayout);
			imageDownloader.start();
		} else {
			int id = message.type != MESSAGE_TYPE_GAME ? R.drawable.room_gift_bubble_bg : R.drawable.room_game_bubble_bg;
			item.leftGiftLayout.setBackgroundResource(id);
		}
	}

	/**
	 * Fills a slot for both new and merged messages, then stores the message's identity for later
	 * matching.
	 */
	private void bindItem(MessageItem item, final CatchData message){
		imageLoader.displayImage(message.headUrl, item.headView,
				new ImageDisplayListener(item.headView));
		item.headView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the sender's room mode through the activity, so setActivity has to be
				// called before a banner is tapped.
				activity.refreshRoomMode(message.fromUid);
			}
		});
		item.nameView.setText(Utils.truncateString(message.nickName, 5));
		// A positive giftCount shows the gift layout; zero or less shows the entry text and hides
		// all counters.
		if (message.giftCount > 0) {
			item.giftNameView.setText(message.to_nickname);
			// The per-send count appears only for multi-item sends.
			if (message.giftCount > 1) {
				item.onceNumLayout.setVisibility(VISIBLE);
				List<ImageView> imageList = giftNumberBuilder.setNumber(
						message.giftCount, true);
				item.onceNumLayout.removeAllViews();
				for (ImageView imageView : imageList) {
					item.onceNumLayout.addView(imageView);
				}
			} else {
				item.onceNumLayout.setVisibility(GONE);
			}
			// Combo number: with giftCount 10 and accumulatedCount 30, it draws 3. giftCount is
			// positive in this branch, so the division cannot be by zero.
			List<ImageView> alphabetImageViews = giftNumberBuilder.setNumber(
					item.accumulatedCount / message.giftCount, false);
			item.countNumLayout.removeAllViews();
			for (ImageView imageView : alphabetImageViews) {
				item.countNumLayout.addView(imageView);
			}
			// Pops the counter on every bind, so each merge pops it again.
			setScaleAnimation(item.countNumLayout);
			if (message.type == MESSAGE_TYPE_SEND) {
				item.tagView.setVisibility(VISIBLE);

			} else {
				item.tagView.setVisibility(GONE);
			}
			item.countNumLayout.setVisibility(VISIBLE);
			item.enterRoomView.setVisibility(GONE);
			item.toGiftLayout.setVisibility(VISIBLE);
		} else {
			item.enterRoomView.setVisibility(VISIBLE);
			item.enterRoomView.setText(message.textTag);
			item.toGiftLayout.setVisibility(View.GONE);
			item.contentView.setVisibility(GONE);
			item.onceNumLayout.setVisibility(GONE);
			item.countNumLayout.setVisibility(GONE);
		}

		// Luck messages use their own content view and hide the combo counter.
		if(message.type != MESSAGE_TYPE_LUCK){

			imageLoader.displayImage(message.contentUrl, item.contentView);

			item.luckContentView.setVisibility(GONE);
			item.contentView.setVisibility(VISIBLE);
		} else {
			imageLoader.displayImage(message.contentUrl, item.luckContentView);
			item.luckContentView.setVisibility(VISIBLE);
			item.contentView.setVisibility(GONE);
			item.countNumLayout.setVisibility(GONE);
		}
		setBubbleBackground(item, message);
		item.giftId = message.giftId;
		item.fromUid = message.fromUid;
		item.giftCount = message.giftCount;
		item.toUid = message.toUid;
	}

	private void setHideDelay(MessageItem item){
		// Cancels this slot's pending hide before posting a new one 3000 ms away, so every merge
		// extends the banner's time on screen.
		handler.removeMessages(item.messageWhat);
		Message msg = new Message();
		msg.what = item.messageWhat;
		msg.obj = item;
		handler.sendMessageDelayed(msg, 3000);
	}

	private void setScaleAnimation(View view) {
		ObjectAnimator.ofPropertyValuesHolder(view, scaleXHolder, scaleYHolder)
				.setDuration(200)
				.start();
	}

	private void showNewMessage(final CatchData message){
		MessageItem item;
		int displayIndex = 0;
		// Finds the first hidden slot.
		for(;displayIndex < itemList.size(); ++displayIndex){
			if(!itemList.get(displayIndex).itemLayout.isShown()){
				break;
			}
		}
		// every item is showing: reuse the first slot
		if (displayIndex >= itemList.size()) {
			displayIndex = 0;
		}
		// Moves the free slot to index 0 by swapping it with each earlier item. With the free slot
		// at index 1, the old front banner (position 0) animates from 0 to −40dp and its position
		// becomes −1.
		for (; displayIndex > 0; --displayIndex) {
			item = itemList.get(displayIndex);
			itemList.set(displayIndex, itemList.get(displayIndex - 1));
			itemList.set(displayIndex - 1, item);
			animateShift(itemList.get(displayIndex).itemLayout, itemList.get(displayIndex).position);
			itemList.get(displayIndex).position--;
			itemList.get(displayIndex - 1).position++;
		}
		// The new front banner always shows in the bottom row.
		itemList.get(0).position = 0;
		// countNumber is zero for messages shown right away and holds the queued total for
		// messages drawn from the queue.
		if (message.countNumber == 0) {
			itemList.get(0).accumulatedCount = message.giftCount;
		} else {
			itemList.get(0).accumulatedCount = message.countNumber;
		}
		setAvatarFrame(itemList.get(0), message);
		bindItem(itemList.get(0), message);
		slideInItem(itemList.get(0));
		setHideDelay(itemList.get(0));
		displayingCount++;
	}

	/**
	 * Empties the queue, cancels every pending hide, hides both banners and resets the counters.
	 * Because the cancelled hides will never decrement displayingCount, the count is set back to 0
	 * here.
	 */
	public void clearMsg() {
		if (pendingMessages != null) {
			pendingMessages.clear();
		}
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (itemList != null) {
			for(int index = 0; index < itemList.size(); ++index){
				if(itemList.get(index) != null && itemList.get(index).itemLayout != null)
					itemList.get(index).itemLayout.setVisibility(GONE);
			}
		}
		displayingCount = 0;
		animating = false;
	}

	/**
	 * Public entry point; it dispatches a new CatchData built from the message, so the queue and
	 * merge logic work on their own object.
	 */
	public synchronized void insertMessage(CatchData message) {
		String log = "insertMessage: " + message;
		dispatchMessage(new CatchData(message));
	}

	/**
	 * Shows at most one queued message per call, and only when a slot is free and no entrance
	 * animation is running.
	 */
	public void queueMessageList() {
		if (pendingMessages.size() > 0 && displayingCount < itemList.size() && !animating) {
			insertMessage(pendingMessages.remove(0));
		}
	}

	public void setActivity(AudioShowActivity activity){
		this.activity = activity;
	}
}
