/*
 * Keeps typed, final references to the views of one large layout: avatar frames, eight
 * CylaRaMicItemView seats, Lottie animation views, two progress views, ConstraintLayout containers
 * and groups, and many image and text views. The class is abstract, has no inflate helper and
 * binds no variables. A concrete subclass walks the inflated view tree and calls the protected
 * constructor with the views in parameter order, and the constructor copies them into the public
 * fields. Code that holds the binding then sets view state directly through these fields.
 */
package com.elbedex.ui.binding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Extends ViewDataBinding, so the base class owns the root view and the rebind scheduling. This
 * type adds only view references.
 */
public abstract class CylaRaTeamPkLayoutBinding extends ViewDataBinding {

    // views
    @NonNull
    public final com.alsania.ui.avatarFrame.AvatarFrameView avatarFrameView;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout leftLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rightLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentLayout;
    /**
     * The five Group fields are ConstraintLayout groups. Setting visibility on a group applies it
     * to every view the group references, which can override visibility set directly on one of
     * those views.
     */
    @NonNull
    public final androidx.constraintlayout.widget.Group groupOne;
    @NonNull
    public final androidx.constraintlayout.widget.Group groupTwo;
    @NonNull
    public final androidx.constraintlayout.widget.Group groupThree;
    @NonNull
    public final androidx.constraintlayout.widget.Group groupFour;
    @NonNull
    public final androidx.constraintlayout.widget.Group groupFive;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView leftBadgeImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView rightBadgeImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView topBadgeImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView bottomBadgeImage;
    @NonNull
    public final android.widget.ImageView giftImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView crownImage;
    @NonNull
    public final android.widget.ImageView frameImage;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView leftAvatarImage;
    @NonNull
    public final com.google.android.material.imageview.ShapeableImageView rightAvatarImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView leftIconImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView rightIconImage;
    /**
     * leftAnimation, rightAnimation, giftAnimation and effectAnimation all share the
     * LottieAnimationView type, so picking the wrong field still compiles and plays on the wrong
     * view.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView leftAnimation;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView rightAnimation;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView giftAnimation;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView effectAnimation;
    /**
     * ownerAvatarFrame has the same AvatarFrameView type as avatarFrameView, so both are reached
     * by name only.
     */
    @NonNull
    public final com.alsania.ui.avatarFrame.AvatarFrameView ownerAvatarFrame;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView ownerAnimation;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView ownerEffectAnimation;
    /**
     * micItem1 through micItem8 are eight separate fields, not an array. Code that handles every
     * seat must list all eight in order, and adding a seat means adding a field, a constructor
     * parameter and an assignment.
     */
    @NonNull
    public final com.alsania.cylara.view.CylaRaMicItemView micItem1;
    @NonNull
    public final com.alsania.cylara.view.CylaRaMicItemView micItem2;
    @NonNull
    public final com.alsania.cylara.view.CylaRaMicItemView micItem3;
    @NonNull
    public final com.alsania.cylara.view.CylaRaMicItemView micItem4;
    @NonNull
    public final com.alsania.cylara.view.CylaRaMicItemView micItem5;
    @NonNull
    public final com.alsania.cylara.view.CylaRaMicItemView micItem6;
    @NonNull
    public final com.alsania.cylara.view.CylaRaMicItemView micItem7;
    @NonNull
    public final com.alsania.cylara.view.CylaRaMicItemView micItem8;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout bottomInfoLayout;
    /**
     * The text fields from titleText down to h5ExtraText2 are all plain TextViews. Only the field
     * name tells them apart.
     */
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView scoreText;
    @NonNull
    public final android.widget.TextView timerText;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView countText;
    @NonNull
    public final android.widget.TextView statusText;
    @NonNull
    public final android.widget.TextView extraText1;
    @NonNull
    public final android.widget.TextView extraText2;
    @NonNull
    public final android.widget.TextView extraText3;
    @NonNull
    public final android.widget.TextView extraText4;
    @NonNull
    public final android.widget.TextView h5ExtraText2;
    @NonNull
    public final com.noober.background.view.BLTextView tagText;
    @NonNull
    public final android.widget.ImageView coverImage;
    @NonNull
    public final android.view.View dividerView;
    @NonNull
    public final android.view.View bgPkH5;
    @NonNull
    public final com.alsania.cylara.view.CylaRaTeamPkOutsideProgressView outsideProgress;
    @NonNull
    public final com.alsania.cylara.view.CylaRaTeamPkProgressView teamProgress;

    /**
     * Arguments are matched by position, not by name, and long runs of neighbours share a type:
     * the eight CylaRaMicItemView parameters, the ImageView and AppCompatImageView runs, and more
     * than a dozen TextViews. A subclass that shifts one argument by a slot can still compile
     * while every later view of that type lands in the wrong field, so a new parameter must be
     * added in both lists at the same position.
     */
    protected CylaRaTeamPkLayoutBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , com.alsania.ui.avatarFrame.AvatarFrameView avatarFrameView
        , com.noober.background.view.BLView blBackgroundView
        , com.noober.background.view.BLView blView1
        , androidx.constraintlayout.widget.ConstraintLayout leftLayout
        , androidx.constraintlayout.widget.ConstraintLayout rightLayout
        , androidx.constraintlayout.widget.ConstraintLayout bottomLayout
        , androidx.constraintlayout.widget.ConstraintLayout contentLayout
        , androidx.constraintlayout.widget.Group groupOne
        , androidx.constraintlayout.widget.Group groupTwo
        , androidx.constraintlayout.widget.Group groupThree
        , androidx.constraintlayout.widget.Group groupFour
        , androidx.constraintlayout.widget.Group groupFive
        , androidx.appcompat.widget.AppCompatImageView leftBadgeImage
        , androidx.appcompat.widget.AppCompatImageView rightBadgeImage
        , androidx.appcompat.widget.AppCompatImageView topBadgeImage
        , androidx.appcompat.widget.AppCompatImageView bottomBadgeImage
        , android.widget.ImageView giftImage
        , androidx.appcompat.widget.AppCompatImageView crownImage
        , android.widget.ImageView frameImage
        , com.google.android.material.imageview.ShapeableImageView leftAvatarImage
        , com.google.android.material.imageview.ShapeableImageView rightAvatarImage
        , androidx.appcompat.widget.AppCompatImageView acivLeftIcon
        , androidx.appcompat.widget.AppCompatImageView leftIconImage
        , androidx.appcompat.widget.AppCompatImageView rightIconImage
        , com.airbnb.lottie.LottieAnimationView leftAnimation
        , com.airbnb.lottie.LottieAnimationView rightAnimation
        , com.airbnb.lottie.LottieAnimationView giftAnimation
        , com.airbnb.lottie.LottieAnimationView acivTopAnimation
        , com.airbnb.lottie.LottieAnimationView effectAnimation
        , androidx.appcompat.widget.LinearLayoutCompat llOwnerLeft
        , androidx.appcompat.widget.LinearLayoutCompat llOwnerRight
        , com.alsania.ui.avatarFrame.AvatarFrameView ownerAvatarFrame
        , com.airbnb.lottie.LottieAnimationView ownerAnimation
        , com.airbnb.lottie.LottieAnimationView ownerEffectAnimation
        , com.alsania.cylara.view.CylaRaMicItemView micItem1
        , com.alsania.cylara.view.CylaRaMicItemView micItem2
        , com.alsania.cylara.view.CylaRaMicItemView micItem3
        , com.alsania.cylara.view.CylaRaMicItemView micItem4
        , com.alsania.cylara.view.CylaRaMicItemView micItem5
        , com.alsania.cylara.view.CylaRaMicItemView micItem6
        , com.alsania.cylara.view.CylaRaMicItemView micItem7
        , com.alsania.cylara.view.CylaRaMicItemView micItem8
        , android.widget.TextView blScoreBottom
        , android.widget.TextView blLeftTimerText
        , android.widget.TextView blRightTimerText
        , androidx.constraintlayout.widget.ConstraintLayout bottomInfoLayout
        , android.widget.TextView titleText
        , android.widget.TextView scoreText
        , android.widget.TextView timerText
        , android.widget.TextView nameText
        , android.widget.TextView countText
        , android.widget.TextView statusText
        , android.widget.TextView extraText1
        , android.widget.TextView bottomExtraText1
        , android.widget.TextView h5ExtraText1
        , android.widget.TextView tvRollName
        , android.widget.TextView tvRoomId
        , android.widget.TextView bottomExtraText2
        , android.widget.TextView h5ExtraText2
        , com.noober.background.view.BLTextView tagText
        , android.widget.ImageView coverImage
        , android.view.View dividerView
        , android.view.View bgPkH5
        , com.alsania.cylara.view.CylaRaTeamPkOutsideProgressView outsideProgress
        , com.alsania.cylara.view.CylaRaTeamPkProgressView teamProgress
    ) {
        // The base constructor gets the binding component, the root view and the number of
        // observable local fields it should track. Subclasses pass that count through unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field is written exactly once, here, so the references cannot change for the
        // life of the binding. Pointing a field at another view needs a new binding.
        this.avatarFrameView = avatarFrameView;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.bottomLayout = bottomLayout;
        this.contentLayout = contentLayout;
        this.groupOne = groupOne;
        this.groupTwo = groupTwo;
        this.groupThree = groupThree;
        this.groupFour = groupFour;
        this.groupFive = groupFive;
        this.leftBadgeImage = leftBadgeImage;
        this.rightBadgeImage = rightBadgeImage;
        this.topBadgeImage = topBadgeImage;
        this.bottomBadgeImage = bottomBadgeImage;
        this.giftImage = giftImage;
        this.crownImage = crownImage;
        this.frameImage = frameImage;
        this.leftAvatarImage = leftAvatarImage;
        this.rightAvatarImage = rightAvatarImage;
        this.leftIconImage = leftIconImage;
        this.rightIconImage = rightIconImage;
        this.leftAnimation = leftAnimation;
        this.rightAnimation = rightAnimation;
        this.giftAnimation = giftAnimation;
        this.effectAnimation = effectAnimation;
        this.ownerAvatarFrame = ownerAvatarFrame;
        this.ownerAnimation = ownerAnimation;
        this.ownerEffectAnimation = ownerEffectAnimation;
        this.micItem1 = micItem1;
        this.micItem2 = micItem2;
        this.micItem3 = micItem3;
        this.micItem4 = micItem4;
        this.micItem5 = micItem5;
        this.micItem6 = micItem6;
        this.micItem7 = micItem7;
        this.micItem8 = micItem8;
        this.bottomInfoLayout = bottomInfoLayout;
        this.titleText = titleText;
        this.scoreText = scoreText;
        this.timerText = timerText;
        this.nameText = nameText;
        this.countText = countText;
        this.statusText = statusText;
        this.extraText1 = extraText1;
        // From here on, field names and parameter names differ. extraText2 takes bottomExtraText1,
        // extraText3 takes h5ExtraText1 and extraText4 takes bottomExtraText2, while h5ExtraText2
        // keeps its own name. A subclass must therefore pass the views by parameter position, not
        // by field name. For example, the view supplied as h5ExtraText1 is reached later as
        // extraText3.
        this.extraText2 = bottomExtraText1;
        this.extraText3 = h5ExtraText1;
        this.extraText4 = bottomExtraText2;
        this.h5ExtraText2 = h5ExtraText2;
        this.tagText = tagText;
        this.coverImage = coverImage;
        this.dividerView = dividerView;
        this.bgPkH5 = bgPkH5;
        // outsideProgress and teamProgress have distinct progress view types, so a mix-up between
        // these two arguments fails to compile.
        this.outsideProgress = outsideProgress;
        this.teamProgress = teamProgress;
    }

}
