/*
 * Exposes the eight views of an invitation dialog layout as final fields: avatar and level images,
 * name, number, room id and time texts, and accept and refuse buttons. It also creates that layout
 * through data binding. inflate supplies the default binding component and delegates to
 * inflateWithComponent, which asks the data binding library to inflate
 * R.layout.dialog_audio_room_pk_outside_invited and build its concrete binding.
 */
package com.elbedex.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public abstract class DialogCylaRaPkOutsideInvitedBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView avatarImage;
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView levelImage;
    @NonNull
    public final com.noober.background.view.BLTextView acceptButton;
    @NonNull
    public final android.widget.TextView nameText;
    @NonNull
    public final android.widget.TextView numberText;
    @NonNull
    public final com.noober.background.view.BLTextView refuseButton;
    @NonNull
    public final android.widget.TextView roomIdText;
    @NonNull
    public final android.widget.TextView timeText;

    /**
     * Arguments are positional. nameText, numberText, roomIdText and timeText are all TextViews,
     * and acceptButton and refuseButton are both BLTextViews, so swapping two neighbours compiles
     * but wires the wrong view.
     */
    protected DialogCylaRaPkOutsideInvitedBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatImageView avatarImage
        , androidx.appcompat.widget.AppCompatImageView levelImage
        , com.noober.background.view.BLTextView acceptButton
        , android.widget.TextView nameText
        , android.widget.TextView numberText
        , com.noober.background.view.BLTextView refuseButton
        , android.widget.TextView roomIdText
        , android.widget.TextView timeText
        , com.noober.background.view.BLTextView tvTitlePromoter
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.levelImage = levelImage;
        this.acceptButton = acceptButton;
        this.nameText = nameText;
        this.numberText = numberText;
        this.refuseButton = refuseButton;
        this.roomIdText = roomIdText;
        this.timeText = timeText;
    }

    @NonNull
    public static com.elbedex.ui.binding.DialogCylaRaPkOutsideInvitedBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // getDefaultComponent returns whatever component was set globally through DataBindingUtil,
        // or null when none was set.
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogCylaRaPkOutsideInvitedBinding inflateWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // The parent is null and attachToParent is false. The root therefore comes back detached,
        // and its own layout_ attributes are not turned into LayoutParams until the caller places
        // it. The cast only holds while the library maps this layout to a subclass of this type.
        return (DialogCylaRaPkOutsideInvitedBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.dialog_audio_room_pk_outside_invited, null, false, component);
    }
}
