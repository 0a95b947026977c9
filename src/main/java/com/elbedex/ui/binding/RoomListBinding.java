package com.elbedex.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Data binding that holds the views of its layout.
 */
public abstract class RoomListBinding extends ViewDataBinding {

	// Class variables that represent the layout's views
	@NonNull public final ImageView backImage;
	/**
	 * All three fields are fixed at construction by a subclass.
	 */
	@NonNull public final RecyclerView itemList;
	@NonNull public final ImageView emptyImage;

	/**
	 * Subclasses pass the views in this parameter order. Only the back image, the list and the
	 * empty image are kept in fields.
	 */
	protected RoomListBinding(Object bindingComponent, View root, int localFieldCount, ImageView backImage, RecyclerView itemList, ImageView emptyImage, TextView noDataText) {
		super(bindingComponent, root, localFieldCount);
		this.backImage= backImage;
		this.itemList= itemList;
		this.emptyImage= emptyImage;
	}
}
