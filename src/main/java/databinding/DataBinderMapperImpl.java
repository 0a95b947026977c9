/*
 * Maps a view to its binding in two steps: getLayoutId turns the root tag string into a layout
 * resource id, and getDataBinder builds the matching Impl only when that id equals the requested
 * one. Eight layouts are known. Unknown tags give 0 and unmatched ids give null, so a caller gets
 * null rather than a binding of the wrong type.
 */
package databinding;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Resolves the bindings of this package's layouts (the nine-grid PK views and the png avatar frame):
 * each layout id gives its binding when the view carries that layout's root tag.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    // A view with no tag, or with a tag naming another layout, is rejected. For example, tag
    // "layout/nine_grid_layout_0" requested as layout_avatar_png_frame returns null.
    if (tag == null || layoutId != getLayoutId(tag.toString())) {
      return null;
    }
    if (layoutId == R.layout.layout_avatar_png_frame) {
      return new AvatarPngFrameBindingImpl(component, view);
    }
    if (layoutId == R.layout.dialog_ninegrid_apply_link) {
      return new DialogNinegridApplyLinkBindingImpl(component, view);
    }
    if (layoutId == R.layout.ninegrid_anchor_status_dialog) {
      return new NinegridAnchorStatusDialogBindingImpl(component, view);
    }
    if (layoutId == R.layout.nine_grid_layout) {
      return new NineGridLayoutBindingImpl(component, view);
    }
    if (layoutId == R.layout.ninegrid_user_link_mic_dialog) {
      return new NinegridUserLinkMicDialogBindingImpl(component, view);
    }
    if (layoutId == R.layout.nine_grid_nine_small_layout) {
      return new NineGridNineSmallLayoutBindingImpl(component, view);
    }
    if (layoutId == R.layout.layout_ninegrid_nine) {
      return new LayoutNinegridNineBindingImpl(component, view);
    }
    if (layoutId == R.layout.nine_grid_one_big_layout) {
      return new NineGridOneBigLayoutBindingImpl(component, view);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Bindings that span several root views are never built; every call returns null.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Each case is the tag a layout's root view carries. Any other string maps to 0, and
    // getDataBinder then rejects it in the comparison above.
    switch (tag) {
      case "layout/layout_avatar_png_frame_0":
        return R.layout.layout_avatar_png_frame;
      case "layout/dialog_ninegrid_apply_link_0":
        return R.layout.dialog_ninegrid_apply_link;
      case "layout/ninegrid_anchor_status_dialog_0":
        return R.layout.ninegrid_anchor_status_dialog;
      case "layout/nine_grid_layout_0":
        return R.layout.nine_grid_layout;
      case "layout/ninegrid_user_link_mic_dialog_0":
        return R.layout.ninegrid_user_link_mic_dialog;
      case "layout/nine_grid_nine_small_layout_0":
        return R.layout.nine_grid_nine_small_layout;
      case "layout/layout_ninegrid_nine_0":
        return R.layout.layout_ninegrid_nine;
      case "layout/nine_grid_one_big_layout_0":
        return R.layout.nine_grid_one_big_layout;
      default:
        return 0;
    }
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding-variable names are known, so every id converts to null.
    return null;
  }
}
