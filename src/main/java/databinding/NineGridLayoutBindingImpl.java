/*
 * Concrete binding for nine_grid_layout. Thirteen NineGridNineInfoView ids are placed in slots 1
 * to 13, mapBindings fills a fourteen-slot array from the root, and the private constructor casts
 * each slot to its field. There are no variables or observed fields. invalidateAll sets one dirty
 * bit and requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it
 * is set, all under the object's lock.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Binding of nine_grid_layout.xml that the mapper creates: slot 0 is the root, each view is found by its id.
 */
public class NineGridLayoutBindingImpl extends NineGridLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the abstract class's constructor order; moving an id to another slot
        // hands its view to the wrong field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.nine_grid_eight_small_layout, 1);
        sViewsWithIds.put(R.id.nine_grid_five_big_layout, 2);
        sViewsWithIds.put(R.id.nine_grid_five_small_layout, 3);
        sViewsWithIds.put(R.id.nine_grid_four_big_layout, 4);
        sViewsWithIds.put(R.id.nine_grid_four_small_layout, 5);
        sViewsWithIds.put(R.id.nine_grid_nine_small_layout, 6);
        sViewsWithIds.put(R.id.nine_grid_one_small_layout, 7);
        sViewsWithIds.put(R.id.nine_grid_seven_big_layout, 8);
        sViewsWithIds.put(R.id.nine_grid_seven_small_layout, 9);
        sViewsWithIds.put(R.id.nine_grid_six_big_layout, 10);
        sViewsWithIds.put(R.id.nine_grid_six_small_layout, 11);
        sViewsWithIds.put(R.id.nine_grid_three_small_layout, 12);
        sViewsWithIds.put(R.id.nine_grid_two_small_layout, 13);
    }

    public NineGridLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the root in slot 0 plus the 13 ids, the highest slot being 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private NineGridLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A view with one of these ids that is not a NineGridNineInfoView makes this cast throw
        // ClassCastException.
        super(bindingComponent, root, 0
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[1]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[2]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[3]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[4]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[5]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[6]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[7]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[8]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[9]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[10]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[11]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[12]
            , (com.alsania.ninegrid.view.NineGridNineInfoView) bindings[13]
            );
        ((View) bindings[0]).setTag(null);
        // setTag(null) above drops the layout tag the mapper reads; setRootTag then links the root
        // view to this binding.
        setRootTag(root);
        // Runs last, so the first rebind is queued only after every field is set.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables: any id is accepted and the value is discarded.
        return true;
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

    private long mDirtyFlags = 0xffffffffffffffffL;
}
