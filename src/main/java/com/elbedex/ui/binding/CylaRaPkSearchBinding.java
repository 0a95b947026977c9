/*
 * Holds the views of the dialog_audio_room_pk_outside_search layout in public final fields.
 * Callers start with a static inflate method, which inflates that layout detached and returns the
 * result typed as this class. The concrete binding that inflateInternal creates maps the views and
 * passes them to the protected constructor, which copies them into the fields.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public abstract class CylaRaPkSearchBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.view.View searchBackground;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatEditText searchInput;
    @androidx.annotation.NonNull
    public final android.widget.ImageView tvClearInput;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView pkAppointFollowRecycler;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView outsideRv;
    @androidx.annotation.NonNull
    public final com.noober.background.view.BLTextView pkAppointStartFive;
    @androidx.annotation.NonNull
    public final android.widget.TextView ivNoData;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvCancel;
    @androidx.annotation.NonNull
    public final android.widget.TextView tvSearchStart;

    /**
     * Order matters: the first list becomes pkAppointFollowRecycler and the second outsideRv, and the text
     * views map in order to ivNoData, tvCancel and tvSearchStart. Swapping two same-typed arguments
     * swaps the fields without any error.
     */
    protected CylaRaPkSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.view.View searchBackground, androidx.appcompat.widget.AppCompatEditText searchInput,
        android.widget.ImageView tvClearInput,
        androidx.recyclerview.widget.RecyclerView recyclerView,
        androidx.recyclerview.widget.RecyclerView recyclerView2,
        com.noober.background.view.BLTextView pkAppointStartFive,
        com.noober.background.view.BLRelativeLayout blRelativeLayout, android.widget.TextView textView,
        android.widget.TextView textView2, android.widget.TextView tvSearchStart) {
        // ViewDataBinding records the component, root and observable-field count before any view
        // field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.searchBackground = searchBackground;
        this.searchInput = searchInput;
        this.tvClearInput = tvClearInput;
        this.pkAppointFollowRecycler = recyclerView;
        this.outsideRv = recyclerView2;
        this.pkAppointStartFive = pkAppointStartFive;
        this.ivNoData = textView;
        this.tvCancel = textView2;
        this.tvSearchStart = tvSearchStart;
    }

    @androidx.annotation.NonNull
    public static CylaRaPkSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Uses the process-wide default component set through DataBindingUtil, which is null
        // unless one was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The one-argument form delegates here; the untyped component goes straight to
     * inflateInternal.
     */
    @Deprecated
    @androidx.annotation.NonNull
    public static CylaRaPkSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                   @androidx.annotation.Nullable Object _bindingComponent) {
        // A null parent with attachToParent false returns a detached root whose own layout_
        // attributes are not turned into layout params, so the caller must add it to a container
        // or window.
        return ViewDataBinding.<CylaRaPkSearchBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_outside_search, null, false, _bindingComponent);
    }
}
