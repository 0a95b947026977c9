/*
 * Holds nine views of a seat: avatar, frame, hat and status images, an avatar frame view, a Lottie
 * mic-wave animation and three texts. A concrete subclass fills them through the protected
 * constructor.
 */
package com.elbedex.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.alsania.ui.avatarFrame.AvatarFrameView;

/**
 * Data binding that holds the views of its layout.
 */
public abstract class RoomSeatBinding extends ViewDataBinding {

	// Class variables that represent the layout's views
	@NonNull public final ImageView ivAvatar;
	@NonNull public final ImageView frameImage;
	@NonNull public final ImageView hatImage;
	@NonNull public final ImageView statusImage;
	@NonNull public final AvatarFrameView lottieHeadCircle;
	@NonNull public final LottieAnimationView lottieMicWave;
	@NonNull public final TextView nameText;
	@NonNull public final TextView tvGainCoin;
	@NonNull public final TextView titleText;

	/**
	 * The subclass must pass views in exactly this order. lottieHeadCircle takes an
	 * AvatarFrameView, not a LottieAnimationView, so casting the wrong type fails when the
	 * subclass builds the binding.
	 */
	protected RoomSeatBinding(Object bindingComponent, View root, int localFieldCount, ImageView ivAvatar, ImageView frameImage, ImageView hatImage, ImageView statusImage, 
			AvatarFrameView lottieHeadCircle, LottieAnimationView lottieMicWave, TextView nameText, TextView tvGainCoin, TextView titleText) {
		super(bindingComponent, root, localFieldCount);
		this.ivAvatar= ivAvatar;
		this.frameImage= frameImage;
		this.hatImage= hatImage;
		this.statusImage= statusImage;
		this.lottieHeadCircle= lottieHeadCircle;
		this.lottieMicWave= lottieMicWave;
		this.nameText= nameText;
		this.tvGainCoin= tvGainCoin;
		this.titleText= titleText;
	}
}
