/*
 * Holds the twelve views of the dialog_fans_club_member layout as final fields and builds a
 * binding for that layout. The inflate entry point goes through inflateWithComponent, which gives
 * the layout id to ViewDataBinding.inflateInternal. The concrete binding that call returns fills
 * these fields through the protected constructor.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.noober.background.view.BLLinearLayout;
import com.alsania.fansclub.view.FansClubLevelView;
import com.alsania.ui.avatarFrame.AvatarFrameView;

/**
 * Data binding that holds the views of its layout.
 */
public abstract class DialogFansClubMemberBinding extends ViewDataBinding {

	// Class variables that represent the layout's views
	@NonNull public final AvatarFrameView avatarFrame;
	@NonNull public final Button actionButton;
	@NonNull public final ImageView icon;
	@NonNull public final FansClubLevelView levelView;
	@NonNull public final BLLinearLayout infoLayout;
	@NonNull public final RecyclerView memberList;
	@NonNull public final TextView nameText;
	@NonNull public final TextView idText;
	@NonNull public final TextView titleText;
	@NonNull public final TextView countText;
	@NonNull public final TextView valueText;
	@NonNull public final TextView statusText;

	/**
	 * Views arrive in the order the concrete subclass passes them. Adding, removing or reordering
	 * a parameter here has to be matched in that subclass's super call. localFieldCount is handed
	 * to ViewDataBinding unchanged.
	 */
	protected DialogFansClubMemberBinding(Object bindingComponent, View root, int localFieldCount, AvatarFrameView avatarFrame, Button actionButton, ImageView icon, FansClubLevelView levelView, 
			BLLinearLayout infoLayout, RecyclerView memberList, TextView nameText, TextView idText, TextView titleText, TextView countText, TextView statusText, TextView valueText, 
			TextView idText4) {
		super(bindingComponent, root, localFieldCount);
		this.avatarFrame= avatarFrame;
		this.actionButton= actionButton;
		this.icon= icon;
		this.levelView= levelView;
		this.infoLayout= infoLayout;
		this.memberList= memberList;
		this.nameText= nameText;
		this.idText= idText;
		this.titleText= titleText;
		this.countText= countText;
		this.valueText= valueText;
		this.statusText= idText4;
	}

	/**
	 * Builds a fresh binding with the process-wide default DataBindingComponent. That component is
	 * null unless one was set through DataBindingUtil.setDefaultComponent.
	 */
	@NonNull
	public static DialogFansClubMemberBinding inflate(@NonNull LayoutInflater inflater) {
	    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
	}

	/**
	 * Inflates with a null parent and attachToParent false. The root's layout_ attributes are
	 * therefore not resolved against any container, and the caller has to add getRoot() to a view
	 * hierarchy itself. The cast holds because inflateInternal returns the binding registered for
	 * this layout id.
	 */
	@Deprecated
	@NonNull
	public static DialogFansClubMemberBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
	    return (DialogFansClubMemberBinding)
		    		ViewDataBinding.inflateInternal(inflater, R.layout.dialog_fans_club_member, null, false, component);
	}
}
