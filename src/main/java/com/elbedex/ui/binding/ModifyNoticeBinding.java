/*
 * Holds the views of the activity_modify_notice layout in public final fields. The static inflate
 * methods inflate it detached and return it typed as this class. The concrete binding made by
 * inflateInternal passes the mapped views to the protected constructor.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public abstract class ModifyNoticeBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.Button confirmButton;
    @androidx.annotation.NonNull
    public final android.widget.EditText noticeEdit;
    @androidx.annotation.NonNull
    public final com.alsania.view.ImmersiveStatusBar statusBar;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView countText;

    /**
     * Views are matched by position; titleText and countText are both TextViews, so swapping their
     * arguments silently swaps the fields.
     */
    protected ModifyNoticeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button confirmButton, android.widget.RelativeLayout linearLayout,
        android.widget.EditText noticeEdit, com.alsania.view.ImmersiveStatusBar statusBar,
        android.widget.TextView titleText, android.widget.TextView textView2,
        android.widget.TextView countText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.noticeEdit = noticeEdit;
        this.statusBar = statusBar;
        this.titleText = titleText;
        this.countText = countText;
    }

    @androidx.annotation.NonNull
    public static ModifyNoticeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Uses DataBindingUtil's default component, which is null unless one was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static ModifyNoticeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                              @androidx.annotation.Nullable Object _bindingComponent) {
        // The root is returned without a parent, so the caller must attach it.
        return ViewDataBinding.<ModifyNoticeBinding>inflateInternal(inflater, R.layout.activity_modify_notice, null, false, _bindingComponent);
    }
}
