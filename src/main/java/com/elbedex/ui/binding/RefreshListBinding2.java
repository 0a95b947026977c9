/*
 * Stores final references to the views of a list screen: a header with a back image and title
 * texts, two RecyclerView and SmartRefreshLayout pairs, empty and footer texts, and several
 * container layouts and dividers. The abstract class has no inflate method. A concrete subclass
 * maps the view tree and calls the constructor with the views in parameter order.
 */
package com.elbedex.ui.binding;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Inherits root handling and rebind scheduling from ViewDataBinding. It only adds view references.
 */
public abstract class RefreshListBinding2 extends ViewDataBinding {

    // views
    @NonNull
    public final android.widget.ImageView backImage;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.RelativeLayout headerLayout;
    @NonNull
    public final android.widget.LinearLayout contentLayout;
    @NonNull
    public final android.view.View dividerView;
    /**
     * listView and refreshLayout form the first list and refresh pair.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView listView;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout;
    @NonNull
    public final android.widget.TextView emptyText;
    @NonNull
    public final android.widget.RelativeLayout footerLayout;
    @NonNull
    public final android.widget.RelativeLayout toolbarLayout;
    @NonNull
    public final android.widget.LinearLayout bottomLayout;
    @NonNull
    public final android.view.View bottomDivider;
    /**
     * secondList and secondRefresh have the same types as listView and refreshLayout. Code driving
     * the second list must use this pair, or it will refresh or fill the first list instead.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView secondList;
    @NonNull
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout secondRefresh;
    @NonNull
    public final android.widget.TextView footerText;

    /**
     * Arguments are positional and many neighbours share a type. titleText, subtitleText,
     * emptyText and footerText are TextViews, and headerLayout, footerLayout and toolbarLayout are
     * RelativeLayouts. The second parameter is a LinearLayout like contentLayout and bottomLayout,
     * and the two RecyclerViews and two SmartRefreshLayouts also pair up. A shifted argument
     * therefore compiles but lands in the wrong field.
     */
    protected RefreshListBinding2(Object _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageView backImage
        , android.widget.LinearLayout btnSearch
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
        , android.widget.RelativeLayout headerLayout
        , android.widget.LinearLayout contentLayout
        , android.view.View dividerView
        , androidx.recyclerview.widget.RecyclerView listView
        , com.scwang.smartrefresh.layout.SmartRefreshLayout refreshLayout
        , android.widget.TextView emptyText
        , android.widget.RelativeLayout footerLayout
        , android.widget.RelativeLayout toolbarLayout
        , android.widget.LinearLayout bottomLayout
        , android.view.View bottomDivider
        , androidx.recyclerview.widget.RecyclerView secondList
        , com.scwang.smartrefresh.layout.SmartRefreshLayout secondRefresh
        , android.widget.TextView footerText
    ) {
        // The base class receives the observable local field count unchanged from the subclass.
        super(_bindingComponent, _root, _localFieldCount);
        // Each final field is assigned exactly once here, so its reference stays fixed for the
        // binding's life.
        this.backImage = backImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.headerLayout = headerLayout;
        this.contentLayout = contentLayout;
        this.dividerView = dividerView;
        this.listView = listView;
        this.refreshLayout = refreshLayout;
        this.emptyText = emptyText;
        this.footerLayout = footerLayout;
        this.toolbarLayout = toolbarLayout;
        this.bottomLayout = bottomLayout;
        this.bottomDivider = bottomDivider;
        this.secondList = secondList;
        this.secondRefresh = secondRefresh;
        this.footerText = footerText;
    }

}
