/*
 * Holds the confirm button, title and note views of the dialog_stage_room_show_note layout.
 * inflate creates that layout detached through inflateInternal and returns it typed as this class,
 * whose concrete binding supplies the views to the protected constructor.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public abstract class StageRoomShowNoteBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.Button confirmButton;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView noteText;

    /**
     * titleText and noteText are both TextViews taken by position, so swapping the arguments swaps
     * the fields.
     */
    protected StageRoomShowNoteBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button confirmButton, android.widget.TextView titleText, android.widget.TextView noteText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.titleText = titleText;
        this.noteText = noteText;
    }

    @androidx.annotation.NonNull
    public static StageRoomShowNoteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static StageRoomShowNoteBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                   @androidx.annotation.Nullable Object _bindingComponent) {
        // With no parent, the root's own layout_ attributes are not applied, and the caller must
        // attach it.
        return ViewDataBinding.<StageRoomShowNoteBinding>inflateInternal(inflater, R.layout.dialog_stage_room_show_note, null, false, _bindingComponent);
    }
}
