/*
 * Binds a BLLinearLayout-rooted programme card and passes eight views to
 * AbstractStageRoomProgrammeBinding: a title, a time text, an anchor info row (avatar, name,
 * follow icon) and a join-fans-club block. The public constructor maps the tree into nine slots,
 * and the private one unpacks them, tags the root with this binding and requests a first rebind.
 * With no variables bound, a rebind only clears mDirtyFlags.
 */
package com.elbedex.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

public class StageRoomProgrammeBinding extends AbstractStageRoomProgrammeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewIds = new android.util.SparseIntArray();
    static {
        // Slots 1 to 8 index the mapped array, with slot 0 for the root. The count of 9 passed to
        // mapBindings must grow with this table.
        viewIds.put(R.id.tv_stage_room_programme, 1);
        viewIds.put(R.id.tv_stage_room_programme_time, 2);
        viewIds.put(R.id.ll_stage_room_programme_anchor_info, 3);
        viewIds.put(R.id.iv_stage_room_programme_anchor_avatar, 4);
        viewIds.put(R.id.tv_stage_room_programme_anchor_name, 5);
        viewIds.put(R.id.tv_stage_room_programme_anchor_follow, 6);
        viewIds.put(R.id.ll_stage_room_join_fans_club, 7);
        viewIds.put(R.id.btn_join_fans_club, 8);
    }
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final com.noober.background.view.BLLinearLayout rootLayout;

    public StageRoomProgrammeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIds));
    }
    private StageRoomProgrammeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order: btn_join_fans_club (slot 8) and the
        // anchor avatar (slot 4) come first, and the programme time (slot 2) comes last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (com.noober.background.view.BLFrameLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (com.noober.background.view.BLLinearLayout) bindings[0];
        // Clears the mapping tag on the root. setRootTag then stores this binding there so it can
        // be looked up from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flags are non-zero from construction onward (-1, then 0x1 after invalidateAll)
            // until executeBindings sets them to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Every variable id is reported as handled; nothing is stored because the layout declares
        // no variables.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
