/*
 * Holds typed references to the nine SJNineGridItemView seats of the nine_grid_nine_small_layout
 * layout and gives the static entry points that inflate or bind it. Both inflate methods pass this
 * layout's id and the default binding component to ViewDataBinding.inflateInternal, which returns
 * the concrete subclass for the layout. bind does the same for a view that was already inflated.
 * The subclass constructor fills every seat field once, so the seats can be read as soon as
 * inflate or bind returns.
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
 * Binding for nine_grid_nine_small_layout.xml
 */
public abstract class NineGridNineSmallLayoutBinding extends ViewDataBinding {
  /**
   * The seats follow the layout ids in order: seat_view0 is seatView0, up to seat_view8 as
   * seatView8; each field is final and set only in the constructor.
   */
  @NonNull
  public final com.alsania.ninegrid.view.SJNineGridItemView seatView0;

  @NonNull
  public final com.alsania.ninegrid.view.SJNineGridItemView seatView1;

  @NonNull
  public final com.alsania.ninegrid.view.SJNineGridItemView seatView2;

  @NonNull
  public final com.alsania.ninegrid.view.SJNineGridItemView seatView3;

  @NonNull
  public final com.alsania.ninegrid.view.SJNineGridItemView seatView4;

  @NonNull
  public final com.alsania.ninegrid.view.SJNineGridItemView seatView5;

  @NonNull
  public final com.alsania.ninegrid.view.SJNineGridItemView seatView6;

  @NonNull
  public final com.alsania.ninegrid.view.SJNineGridItemView seatView7;

  @NonNull
  public final com.alsania.ninegrid.view.SJNineGridItemView seatView8;

  /**
   * Only subclasses call this; the local field count goes to ViewDataBinding, and the subclass
   * passes 0 because nothing in the layout is observed.
   */
  protected NineGridNineSmallLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.alsania.ninegrid.view.SJNineGridItemView seatView0,
      com.alsania.ninegrid.view.SJNineGridItemView seatView1,
      com.alsania.ninegrid.view.SJNineGridItemView seatView2,
      com.alsania.ninegrid.view.SJNineGridItemView seatView3,
      com.alsania.ninegrid.view.SJNineGridItemView seatView4,
      com.alsania.ninegrid.view.SJNineGridItemView seatView5,
      com.alsania.ninegrid.view.SJNineGridItemView seatView6,
      com.alsania.ninegrid.view.SJNineGridItemView seatView7,
      com.alsania.ninegrid.view.SJNineGridItemView seatView8) {
    super(_bindingComponent, _root, _localFieldCount);
    this.seatView0 = seatView0;
    this.seatView1 = seatView1;
    this.seatView2 = seatView2;
    this.seatView3 = seatView3;
    this.seatView4 = seatView4;
    this.seatView5 = seatView5;
    this.seatView6 = seatView6;
    this.seatView7 = seatView7;
    this.seatView8 = seatView8;
  }

  /**
   * As with LayoutInflater, root gives the inflated view its layout params and, when attachToRoot
   * is true, the view is also added to root.
   */
  @NonNull
  public static NineGridNineSmallLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return ViewDataBinding.<NineGridNineSmallLayoutBinding>inflateInternal(inflater, R.layout.nine_grid_nine_small_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With no parent and attachToRoot false, the returned root view is detached and the caller must
   * add it to a container.
   */
  @NonNull
  public static NineGridNineSmallLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return ViewDataBinding.<NineGridNineSmallLayoutBinding>inflateInternal(inflater, R.layout.nine_grid_nine_small_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The layout id passed here picks which binding class is built, so the view should come from
   * nine_grid_nine_small_layout for the cast to hold.
   */
  public static NineGridNineSmallLayoutBinding bind(@NonNull View view) {
    return (NineGridNineSmallLayoutBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.nine_grid_nine_small_layout);
  }
}
