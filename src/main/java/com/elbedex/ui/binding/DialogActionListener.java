/*
 * Exposes the views of a data-card layout as public final fields for code that fills them. The
 * class is abstract and has no inflate method, so instances come only from a subclass such as
 * GuildYesterdayDataBindingImpl. That subclass maps the layout and hands the views to the
 * protected constructor.
 */
package com.elbedex.ui.binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.alsania.guild.PageControl;

public abstract class DialogActionListener extends ViewDataBinding {
    @androidx.annotation.NonNull
    public final LinearLayout dataContainer;
    @androidx.annotation.NonNull
    public final View dataCard1;
    @androidx.annotation.NonNull
    public final View dataCard2;
    @androidx.annotation.NonNull
    public final View dataCard3;
    @androidx.annotation.NonNull
    public final ImageView backImage;
    @androidx.annotation.NonNull
    public final ImageView dataImage;
    @androidx.annotation.NonNull
    public final TextView noDataText;
    @androidx.annotation.NonNull
    public final PageControl dataPager;
    @androidx.annotation.NonNull
    public final RecyclerView leftList;
    @androidx.annotation.NonNull
    public final RecyclerView rightList;
    @androidx.annotation.NonNull
    public final View shadow;
    @androidx.annotation.NonNull
    public final TextView timeline;

    /**
     * Arguments are matched by position and several share a type: four Views, two ImageViews, two
     * TextViews and two RecyclerViews. A subclass that swaps two of the same type swaps the fields
     * without any error.
     */
    protected DialogActionListener(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout dataContainer, View dataCard1, View dataCard2, View dataCard3,
        ImageView backImage, HorizontalScrollView hcvRight, ImageView dataImage,
        TextView noDataText, PageControl dataPager, RecyclerView leftList, RecyclerView rightList,
        View shadow, TextView timeline) {
        // Java requires this call first; ViewDataBinding stores the root and the observable-field
        // count.
        super(_bindingComponent, _root, _localFieldCount);
        this.dataContainer = dataContainer;
        this.dataCard1 = dataCard1;
        this.dataCard2 = dataCard2;
        this.dataCard3 = dataCard3;
        this.backImage = backImage;
        this.dataImage = dataImage;
        this.noDataText = noDataText;
        this.dataPager = dataPager;
        this.leftList = leftList;
        this.rightList = rightList;
        this.shadow = shadow;
        this.timeline = timeline;
    }
}
