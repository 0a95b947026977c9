/*
 * Holds final references to a confirm Button, a check box and a note TextView. It inflates
 * R.layout.dialog_stage_room_follow_note into this binding type, using the default binding
 * component unless one is passed in.
 */
package com.elbedex.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public abstract class DialogStageRoomFollowNoteBinding extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final androidx.appcompat.widget.AppCompatCheckBox noteCheckBox;
    @NonNull
    public final android.widget.TextView noteText;

    /**
     * The three parameters have distinct types, so putting them in the wrong order fails to
     * compile instead of silently swapping views.
     */
    protected DialogStageRoomFollowNoteBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button confirmButton
        , androidx.appcompat.widget.AppCompatCheckBox noteCheckBox
        , android.widget.TextView noteText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.noteCheckBox = noteCheckBox;
        this.noteText = noteText;
    }

    @NonNull
    public static com.elbedex.ui.binding.DialogStageRoomFollowNoteBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // The default component is whatever was set globally through DataBindingUtil, possibly
        // null.
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static DialogStageRoomFollowNoteBinding inflateWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // The root is returned detached, with a null parent, so a dialog must add it itself.
        return (DialogStageRoomFollowNoteBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.dialog_stage_room_follow_note, null, false, component);
    }
}
