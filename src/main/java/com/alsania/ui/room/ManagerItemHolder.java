/*
 * Caches the views of one room_manage_dialog_manager_item row, looked up once by id so
 * RoomManagerItemAdapter can bind rows without searching the layout again.
 */
package com.alsania.ui.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;

public class ManagerItemHolder extends RecyclerView.ViewHolder {
    public ImageView avatar;
    public ImageView level;
    public ImageView gender;
    public TextView name;
    public TextView detail;
    public TextView cancelButton;

    /**
     * Each field is null if the inflated layout has no view with that id, and a cast fails if that
     * view has another type.
     */
    public ManagerItemHolder(@NonNull View root) {
        super(root);

        avatar = (ImageView) root.findViewById(R.id.room_manage_dialog_manager_item_avatar);
        level = (ImageView) root.findViewById(R.id.room_manage_dialog_manager_item_level);
        gender = (ImageView) root.findViewById(R.id.room_manage_dialog_manager_item_gender);
        name = (TextView) root.findViewById(R.id.room_manage_dialog_manager_item_name);
        detail = (TextView) root.findViewById(R.id.room_manage_dialog_manager_item_detail);
        cancelButton = (TextView) root.findViewById(R.id.room_manage_dialog_manager_item_cancel_manage);
    }
}
