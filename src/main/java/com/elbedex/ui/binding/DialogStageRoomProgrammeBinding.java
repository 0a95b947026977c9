/*
 * Holds the five views of the dialog_stage_room_programme layout (a back image, a share image, a
 * programme list and two texts) and inflates that layout into a binding that fills them.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

/**
 * Data binding that holds the views of its layout.
 */
public abstract class DialogStageRoomProgrammeBinding extends ViewDataBinding {

	// Class variables that represent the layout's views
	@NonNull public final ImageView backImage;
	@NonNull public final ImageView shareImage;
	@NonNull public final RecyclerView programmeList;
	@NonNull public final TextView timeText;
	@NonNull public final TextView titleText;

	/**
	 * The parameter order must match the super call in the concrete subclass. Each view is stored
	 * once in a final field, so it cannot be swapped after construction.
	 */
	protected DialogStageRoomProgrammeBinding(Object bindingComponent, View root, int localFieldCount, ImageView backImage, ImageView shareImage, RecyclerView programmeList, TextView timeText, 
			TextView titleText) {
		super(bindingComponent, root, localFieldCount);
		this.backImage= backImage;
		this.shareImage= shareImage;
		this.programmeList= programmeList;
		this.timeText= timeText;
		this.titleText= titleText;
	}

	@NonNull
	public static DialogStageRoomProgrammeBinding inflate(@NonNull LayoutInflater inflater) {
	    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Passes a null parent with attachToParent false, so the returned root is detached. Its
	 * layout_ attributes take effect only once the caller adds it to a container.
	 */
	@Deprecated
	@NonNull
	public static DialogStageRoomProgrammeBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
	    return (DialogStageRoomProgrammeBinding)
		    		ViewDataBinding.inflateInternal(inflater, R.layout.dialog_stage_room_programme, null, false, component);
	}
}
