/*
 * Holds a tab strip and a view pager from the fragment_gift_pavilion_rank_grand_slam layout and
 * inflates that layout into a binding that fills both fields.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;
import com.alsania.pavilion.view.GarvoVioPagerSlidTab;
import com.alsania.view.APSTSViewPager;

/**
 * Data binding that holds the views of its layout.
 */
public abstract class FragmentGarvoVioRankGrandSlamBinding extends ViewDataBinding {

	// Class variables that represent the layout's views
	@NonNull public final GarvoVioPagerSlidTab tabs;
	@NonNull public final APSTSViewPager viewPager;

	/**
	 * Both views come from the concrete subclass in this order, tabs then viewPager.
	 * localFieldCount is passed to ViewDataBinding unchanged.
	 */
	protected FragmentGarvoVioRankGrandSlamBinding(Object bindingComponent, View root, int localFieldCount, GarvoVioPagerSlidTab tabs, APSTSViewPager viewPager) {
		super(bindingComponent, root, localFieldCount);
		this.tabs= tabs;
		this.viewPager= viewPager;
	}

	@NonNull
	public static FragmentGarvoVioRankGrandSlamBinding inflate(@NonNull LayoutInflater inflater) {
	    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Inflates detached: the null parent and attachToParent false leave adding the root to a
	 * container to the caller, and the root's layout_ attributes wait until then.
	 */
	@Deprecated
	@NonNull
	public static FragmentGarvoVioRankGrandSlamBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
	    return (FragmentGarvoVioRankGrandSlamBinding)
		    		ViewDataBinding.inflateInternal(inflater, R.layout.fragment_gift_pavilion_rank_grand_slam, null, false, component);
	}
}
