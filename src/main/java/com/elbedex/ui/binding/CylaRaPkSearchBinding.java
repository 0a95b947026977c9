package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Base binding for the PK outside-search dialog: input, clear button, result and history lists,
 * and text views.
 */
public abstract class CylaRaPkSearchBinding extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final android.view.View searchBackground;
    @androidx.annotation.NonNull
    public final androidx.appcompat.widget.AppCompatEditText searchInput;
    @androidx.annotation.NonNull
    public final android.widget.ImageView clearButton;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView resultList;
    @androidx.annotation.NonNull
    public final androidx.recyclerview.widget.RecyclerView historyList;
    @androidx.annotation.NonNull
    public final com.noober.background.view.BLTextView searchButton;
    @androidx.annotation.NonNull
    public final android.widget.TextView emptyText;
    @androidx.annotation.NonNull
    public final android.widget.TextView titleText;
    @androidx.annotation.NonNull
    public final android.widget.TextView hintText;

    /**
     * Order matters: the first list becomes resultList and the second historyList, and the text
     * views map in order to emptyText, titleText and hintText. Swapping two same-typed arguments
     * swaps the fields without any error.
     */
    protected CylaRaPkSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
        android.view.View searchBackground, androidx.appcompat.widget.AppCompatEditText searchInput,
        android.widget.ImageView clearButton,
        androidx.recyclerview.widget.RecyclerView recyclerView,
        androidx.recyclerview.widget.RecyclerView recyclerView2,
        com.noober.background.view.BLTextView searchButton,
        com.noober.background.view.BLRelativeLayout blRelativeLayout, android.widget.TextView textView,
        android.widget.TextView textView2, android.widget.TextView hintText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.searchBackground = searchBackground;
        this.searchInput = searchInput;
        this.clearButton = clearButton;
        this.resultList = recyclerView;
        this.historyList = recyclerView2;
        this.searchButton = searchButton;
        this.emptyText = textView;
        this.titleText = textView2;
        this.hintText = hintText;
    }

    @androidx.annotation.NonNull
    public static CylaRaPkSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater) {
        // Inflates with the default binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @androidx.annotation.NonNull
    public static CylaRaPkSearchBinding inflate(@androidx.annotation.NonNull LayoutInflater inflater,
                                                   @androidx.annotation.Nullable Object _bindingComponent) {
        // The root is not attached and has no parent. The caller is responsible for adding it.
        return (CylaRaPkSearchBinding)ViewDataBinding.<CylaRaPkSearchBinding>inflateInternal(inflater, R.layout.dialog_audio_room_pk_outside_search, null, false, _bindingComponent);
    }
}
