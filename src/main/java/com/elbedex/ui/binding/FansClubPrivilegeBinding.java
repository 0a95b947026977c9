/*
 * Holds the views of the dialog_fans_club_privilege layout in public final fields. The static
 * inflate methods inflate that layout detached and return it typed as this class. The concrete
 * binding created by inflateInternal maps the views and passes them to the protected constructor,
 * which copies them into the fields.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public abstract class FansClubPrivilegeBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.widget.Button closeButton;
    @androidx.annotation.NonNull
    public final com.alsania.fansclub.view.FansClubLevelView currentLevelView;
    @androidx.annotation.NonNull
    public final com.alsania.fansclub.view.FansClubLevelView nextLevelView;
    @androidx.annotation.NonNull
    public final android.widget.LinearLayout privilegeContainer;
    @androidx.annotation.NonNull
    public final android.widget.ProgressBar progressBar;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView privilegeList;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView descText;

    /**
     * Views are taken by position; with four TextView parameters and two FansClubLevelView
     * parameters, a subclass that swaps two of one type swaps the fields without error.
     */
    protected FansClubPrivilegeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.Button closeButton, com.alsania.fansclub.view.FansClubLevelView currentLevelView,
        com.alsania.fansclub.view.FansClubLevelView nextLevelView,
        android.widget.LinearLayout privilegeContainer, android.widget.ProgressBar progressBar,
        androidx.recyclerview.widget.RecyclerView recyclerView, android.widget.TextView textView,
        android.widget.TextView textView2, android.widget.TextView descText,
        android.widget.TextView textView3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.currentLevelView = currentLevelView;
        this.nextLevelView = nextLevelView;
        this.privilegeContainer = privilegeContainer;
        this.progressBar = progressBar;
        // privilegeList comes from the single RecyclerView parameter, and titleText from
        // textView2, the eighth view argument.
        this.privilegeList = recyclerView;
        this.titleText = textView2;
        this.descText = descText;
    }

    @androidx.annotation.NonNull
    public static FansClubPrivilegeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Delegates with the DataBindingUtil default component, which is null unless one was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static FansClubPrivilegeBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                   @androidx.annotation.Nullable Object _bindingComponent) {
        // Inflated without a parent and unattached, so the caller adds the returned root itself.
        return ViewDataBinding.<FansClubPrivilegeBinding>inflateInternal(inflater, R.layout.dialog_fans_club_privilege, null, false, _bindingComponent);
    }
}
