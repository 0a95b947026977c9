/*
 * Binds a RecyclerView, a SmartRefreshLayout and two TextViews from
 * R.layout.fragment_gift_pavilion_light to final fields. inflate only adds the default binding
 * component, and inflateWithComponent does the inflation through the data binding library.
 */
package com.elbedex.ui.binding;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public abstract class FragmentGarvoVioLightBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView giftList;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView tvLightUp;

    /**
     * titleText and tvLightUp are both TextViews passed next to each other, so swapping them here
     * compiles and shows each in the other's place.
     */
    protected FragmentGarvoVioLightBinding(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView giftList
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.TextView titleText
        , android.widget.TextView tvLightUp
    ) {
        // After this call the four final fields are set once and never reassigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.giftList = giftList;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.tvLightUp = tvLightUp;
    }

    @NonNull
    public static com.elbedex.ui.binding.FragmentGarvoVioLightBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        // Passes the global default component, which may be null.
        return inflateWithComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static FragmentGarvoVioLightBinding inflateWithComponent(@NonNull android.view.LayoutInflater inflater, @Nullable java.lang.Object component) {
        // With a null parent, a fragment returning this root from its view-creation step gets a
        // view the container attaches later. The cast requires the library's concrete binding for
        // this layout to extend this type.
        return (FragmentGarvoVioLightBinding)androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gift_pavilion_light, null, false, component);
    }
}
