/*
 * Abstract binding for nine_grid_layout that holds thirteen NineGridNineInfoView fields, one per
 * view id the layout declares, each named by a number word and a size. The protected constructor
 * receives them in alphabetical field order, which is the order of slots 1 to 13 in
 * NineGridLayoutBindingImpl. Adding or removing a view therefore means changing the fields, the
 * constructor and the Impl's slot table together. inflate and bind use the default
 * DataBindingComponent and the package mapper.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Binding for nine_grid_layout.xml
 */
public abstract class NineGridLayoutBinding extends ViewDataBinding {
  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridEightSmallLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridFiveBigLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridFiveSmallLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridFourBigLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridFourSmallLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridNineSmallLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridOneSmallLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridSevenBigLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridSevenSmallLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridSixBigLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridSixSmallLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridThreeSmallLayout;

  @NonNull
  public final com.alsania.ninegrid.view.NineGridNineInfoView nineGridTwoSmallLayout;

  /**
   * Each parameter lands in the field of the same name. The Impl casts bindings[1] to the first
   * parameter (eight small) and bindings[13] to the last (two small).
   */
  protected NineGridLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridEightSmallLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridFiveBigLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridFiveSmallLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridFourBigLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridFourSmallLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridNineSmallLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridOneSmallLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridSevenBigLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridSevenSmallLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridSixBigLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridSixSmallLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridThreeSmallLayout,
      com.alsania.ninegrid.view.NineGridNineInfoView nineGridTwoSmallLayout) {
    // _localFieldCount is passed to ViewDataBinding, which sizes its observable-field listener
    // array from it; the Impl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.nineGridEightSmallLayout = nineGridEightSmallLayout;
    this.nineGridFiveBigLayout = nineGridFiveBigLayout;
    this.nineGridFiveSmallLayout = nineGridFiveSmallLayout;
    this.nineGridFourBigLayout = nineGridFourBigLayout;
    this.nineGridFourSmallLayout = nineGridFourSmallLayout;
    this.nineGridNineSmallLayout = nineGridNineSmallLayout;
    this.nineGridOneSmallLayout = nineGridOneSmallLayout;
    this.nineGridSevenBigLayout = nineGridSevenBigLayout;
    this.nineGridSevenSmallLayout = nineGridSevenSmallLayout;
    this.nineGridSixBigLayout = nineGridSixBigLayout;
    this.nineGridSixSmallLayout = nineGridSixSmallLayout;
    this.nineGridThreeSmallLayout = nineGridThreeSmallLayout;
    this.nineGridTwoSmallLayout = nineGridTwoSmallLayout;
  }

  @NonNull
  public static NineGridLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflation goes through DataBindingUtil, so the mapper picks the concrete type. The cast
    // holds because the mapper returns NineGridLayoutBindingImpl for this layout.
    return ViewDataBinding.<NineGridLayoutBinding>inflateInternal(inflater, R.layout.nine_grid_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NineGridLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view's layout params are not resolved against a container.
    return ViewDataBinding.<NineGridLayoutBinding>inflateInternal(inflater, R.layout.nine_grid_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Binds an already inflated root. The view must carry the tag layout/nine_grid_layout_0, or the
   * result is null.
   */
  public static NineGridLayoutBinding bind(@NonNull View view) {
    return (NineGridLayoutBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.nine_grid_layout);
  }
}
