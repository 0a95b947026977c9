/*
 * Gives final, typed access to the views of R.layout.dialog_fans_club_level_update: close and
 * level images, a Lottie background, a privilege RecyclerView, confirm and daily-task buttons and
 * three text views. The static inflate path creates the concrete binding through the data binding
 * library. The subclass then fills these fields once from its mapped view array.
 */
package com.elbedex.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public abstract class DialogFansClubLevelUpdateBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView closeImage;
    @NonNull
    public final android.widget.ImageView levelImage;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView backgroundAnimation;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView privilegeList;
    @NonNull
    public final com.noober.background.view.BLTextView confirmButton;
    @NonNull
    public final android.widget.TextView descText;
    @NonNull
    public final android.widget.TextView fansClubLevelText;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final com.noober.background.view.BLTextView dailyTaskButton;

    /**
     * Parameters are positional. descText, fansClubLevelText and titleText are all TextViews, and
     * confirmButton and dailyTaskButton are both BLTextViews, so a swapped pair still compiles.
     */
    protected DialogFansClubLevelUpdateBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView closeImage
        , android.widget.ImageView levelImage
        , com.airbnb.lottie.LottieAnimationView backgroundAnimation
        , androidx.recyclerview.widget.RecyclerView privilegeList
        , com.noober.background.view.BLTextView confirmButton
        , android.widget.TextView descText
        , android.widget.TextView fansClubLevelText
        , android.widget.TextView titleText
        , com.noober.background.view.BLTextView dailyTaskButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeImage = closeImage;
        this.levelImage = levelImage;
        this.backgroundAnimation = backgroundAnimation;
        this.privilegeList = privilegeList;
        this.confirmButton = confirmButton;
        this.descText = descText;
        this.fansClubLevelText = fansClubLevelText;
        this.titleText = titleText;
        this.dailyTaskButton = dailyTaskButton;
    }

    @NonNull
    public static com.elbedex.ui.binding.DialogFansClubLevelUpdateBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // The default component may be null when none was registered. inflateWithComponent accepts
        // that.
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogFansClubLevelUpdateBinding inflateWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // Inflating with a null parent and no attach leaves the root free for a dialog or caller
        // to add. The cast fails if the library creates a binding of another type for this layout.
        return (DialogFansClubLevelUpdateBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.dialog_fans_club_level_update, null, false, component);
    }
}
