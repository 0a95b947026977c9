/*
 * Draws one flying message: a single text line on a nine-patch background that slides from the
 * right screen edge past the left edge at constant speed. initView must come first, storing the
 * parent, callback and exit offset and applying the text and background. beginAnimation then
 * measures the view, adds it to the parent at the given vertical offset and starts the slide. Two
 * callbacks report progress: onChannelFree once the trailing edge is exitOffset pixels inside the
 * right edge, and onFlyEnd after the view has left and been removed.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.flying.FlyingInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.utils.FlyScreenCallback;
import com.alsania.show.utils.FlyingEffectView;

import app.chatui.emoji.EmojiUtil;

import app.ninepatch.NinePatchChunk;

public class SingleBgFlyScreenEffectView extends RelativeLayout implements FlyingEffectView {
	/**
	 * Shared by all instances and built once by the first setupViews: bitmaps are treated as 320
	 * dpi and scaled to the device density, so a 2.0-density screen (320) decodes at full size and
	 * a 3.0-density screen (480) at 1.5 times.
	 */
	private static BitmapFactory.Options decodeOptions = null;

	private Context context;
	private TextView textView;;

	private ObjectAnimator translateAnimator;
	private FlyScreenCallback callback;
	private FrameLayout parentLayout;

	/**
	 * Seconds from ResourceManager converted to milliseconds; setupViews replaces any value of
	 * zero or below with 5000.
	 */
	private int durationMs = ResourceManager.getConstantsInt("fly.message.run.seconds") * 1000;

	/**
	 * Pixels the trailing edge must travel past the right screen edge before the channel is
	 * reported free.
	 */
	private int exitOffset;

	private int screenWidth = getResources().getDisplayMetrics().widthPixels;;
	private int textWidth;

	public SingleBgFlyScreenEffectView(Context context) {
		super(context);
		this.context = context;
		setupViews();
	}

	/**
	 * Decodes the file with the density options and builds a NinePatchDrawable from its nine-patch
	 * chunk and padding. A missing file or any exception returns null, which initView answers with
	 * the bundled background.
	 */
	private Drawable loadBackground(String src) {
		try {
			Bitmap bitmap = BitmapFactory.decodeFile(src, decodeOptions);
			if (bitmap == null)
				return null;
			byte[] ninePatch = bitmap.getNinePatchChunk();
			NinePatchChunk parsedNinePatch = NinePatchChunk.parse(ninePatch);

			Rect rect = parsedNinePatch.padding;
			return new NinePatchDrawable(context.getResources(), bitmap, ninePatch, rect, null);
		} catch (Exception e) {
		}

		return null;
	}

	private ObjectAnimator getTranslateAnimation() {
		ObjectAnimator transAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_X,
				new float[] { screenWidth, -textWidth });
		// The duration grows with the distance so the speed stays at one screen width per
		// durationMs: screen 1080, text 540 and 5000 ms give 5000 * 1620 / 1080 = 7500 ms.
		transAnim.setDuration((long) (durationMs * ((float) (screenWidth + textWidth) / screenWidth)));
		transAnim.setInterpolator(new LinearInterpolator());
		return transAnim;
	}

	private void setupViews() {

		LayoutInflater mInflater = LayoutInflater.from(context);
		mInflater.inflate(R.layout.danmu_layout_singlepic, this);
		textView = (TextView) findViewById(R.id.tv_singlepic_tex);
		this.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		if (decodeOptions == null) {
			Context context = getContext();
			// The int cast comes after the multiply, e.g. density 2.75 gives 440.
			int targetDensity = (int) (context.getResources().getDisplayMetrics().density * 160);

			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDensity = 320;
			decodeOptions.inTargetDensity = targetDensity;
			decodeOptions.inScreenDensity = targetDensity;
		}
		if (durationMs <= 0) {
			durationMs = 5000;
		}
	}

	@Override
	public void beginAnimation(int yoffset, final int flyMsg) {
		// measure(0, 0) measures with unspecified size, so textWidth is the natural width of the
		// whole line and background, not a width clipped to the parent.
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		measure(0, 0);
		textWidth = getMeasuredWidth();

		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(textWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, yoffset, 0, 0);
		// parentLayout comes from initView; calling this first leaves it null.
		parentLayout.addView(this, layoutParams);

		translateAnimator = getTranslateAnimation();
		translateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float currPos = (float) animation.getAnimatedValue();
				// Fires when the trailing edge (position plus textWidth) is exitOffset pixels
				// inside the right edge: screen 1080, text 540 and offset 100 give a threshold of
				// 440, where the right end sits at 980.
				if (currPos <= -textWidth + screenWidth - exitOffset) {
					if (callback != null) {
						// Dropping the update listeners makes onChannelFree fire only once, even
						// though later frames also pass the threshold.
						translateAnimator.removeAllUpdateListeners();
						callback.onChannelFree(flyMsg);
					}
				}
			}
		});

		translateAnimator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The view removes itself from the parent before onFlyEnd, so the callback sees
				// the layout without it.
				parentLayout.removeView(SingleBgFlyScreenEffectView.this);
				if (callback != null)
					callback.onFlyEnd(flyMsg);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});

		translateAnimator.start();
	}

	@Override
	public void initView(FrameLayout parent, FlyingInfo info, int exitOffset, FlyScreenCallback callback) {
		this.parentLayout = parent;
		this.callback = callback;
		this.exitOffset = exitOffset;

		textView.setText(info.text);
		EmojiUtil.setEmojiText(textView, info.text);
		// An empty flyBgNew and a file that fails to load both fall back to the bundled
		// background.
		if (!TextUtils.isEmpty(info.flyBgNew)) {
			Drawable bgDrawable = loadBackground(info.flyBgNew);
			if (bgDrawable != null)
				textView.setBackground(bgDrawable);
			else {
				textView.setBackgroundResource(R.drawable.fly_bg_living);
			}
		} else {
			textView.setBackgroundResource(R.drawable.fly_bg_living);
		}
	}

	@Override
	public void stopAnimation() {
		if (translateAnimator != null) {
			boolean isRunning = translateAnimator.isRunning();
			if (isRunning) {
				// end() jumps to the final position and reports the end, so the view is still
				// removed and onFlyEnd still fires.
				translateAnimator.end();
			}
		}
	}
}
