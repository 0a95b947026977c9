/*
 * Holds the sixteen views of loginlist_dialog_layout and builds them from an inflated tree.
 * inflate and bind create the binding through the default component. The public constructor runs
 * mapBindings with the id table, which puts each view found by id into its slot. The private
 * constructor then casts slots 1 to 16 into the typed fields in the same order. Construction ends
 * by tagging the root with this binding and marking it dirty. There are no variables or observed
 * fields, so executeBindings just clears the dirty flag that hasPendingBindings reports.
 */
package com.elbedex.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import android.util.SparseIntArray;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elbedex.ui.R;

/**
 * Binding for loginlist_dialog_layout.xml
 */
public class LoginListDialogBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText etPhone;

  @NonNull
  public final android.widget.EditText etPin;

  @NonNull
  public final android.widget.RelativeLayout rlContent;

  @NonNull
  public final android.widget.TextView tvAreaCode;

  @NonNull
  public final android.widget.TextView tvGetPin;

  @NonNull
  public final android.widget.TextView tvLoginAccount;

  @NonNull
  public final android.widget.TextView tvLoginOneKey;

  @NonNull
  public final android.widget.TextView tvUserAgreement;

  @NonNull
  public final android.widget.TextView tvUserPrivacy;

  /**
   * Typed only as View, so callers cast it if they need a more specific class.
   */
  @NonNull
  public final android.view.View vAreaCodeList;

  @NonNull
  public final android.view.View vIconArticles;

  @NonNull
  public final android.view.View vIconClose;

  @NonNull
  public final android.view.View vIconQq;

  @NonNull
  public final android.view.View vIconSina;

  @NonNull
  public final android.view.View vIconWechat;

  @NonNull
  public final android.view.View vLoginPin;

  /**
   * The parameters include six TextViews and seven Views. Same-typed arguments are assigned purely
   * by position, so the compiler cannot catch a call that passes them in a different order. The
   * private constructor keeps the id-table order.
   */
  protected LoginListDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.EditText etPhone,
      android.widget.EditText etPin,
      android.widget.RelativeLayout rlContent,
      android.widget.TextView tvAreaCode,
      android.widget.TextView tvGetPin,
      android.widget.TextView tvLoginAccount,
      android.widget.TextView tvLoginOneKey,
      android.widget.TextView tvUserAgreement,
      android.widget.TextView tvUserPrivacy,
      android.view.View vAreaCodeList,
      android.view.View vIconArticles,
      android.view.View vIconClose,
      android.view.View vIconQq,
      android.view.View vIconSina,
      android.view.View vIconWechat,
      android.view.View vLoginPin) {
    super(_bindingComponent, _root, _localFieldCount);
    this.etPhone = etPhone;
    this.etPin = etPin;
    this.rlContent = rlContent;
    this.tvAreaCode = tvAreaCode;
    this.tvGetPin = tvGetPin;
    this.tvLoginAccount = tvLoginAccount;
    this.tvLoginOneKey = tvLoginOneKey;
    this.tvUserAgreement = tvUserAgreement;
    this.tvUserPrivacy = tvUserPrivacy;
    this.vAreaCodeList = vAreaCodeList;
    this.vIconArticles = vIconArticles;
    this.vIconClose = vIconClose;
    this.vIconQq = vIconQq;
    this.vIconSina = vIconSina;
    this.vIconWechat = vIconWechat;
    this.vLoginPin = vLoginPin;
  }

  @NonNull
  public static LoginListDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // If attachToRoot is true, the inflated root is added to root. If it is false, root only
    // provides layout params.
    return ViewDataBinding.<LoginListDialogBinding>inflateInternal(inflater, R.layout.loginlist_dialog_layout, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LoginListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root must be added to a container or dialog
    // by the caller.
    return ViewDataBinding.<LoginListDialogBinding>inflateInternal(inflater, R.layout.loginlist_dialog_layout, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static LoginListDialogBinding bind(@NonNull View view) {
    // The view must be the root of a loginlist_dialog_layout tree. The result is cast to this
    // class.
    return (LoginListDialogBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), view, R.layout.loginlist_dialog_layout);
  }

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers follow the field order. For example, R.id.v_icon_close goes to slot 12,
        // which the private constructor reads as bindings[12] into vIconClose.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.et_phone, 1);
        sViewsWithIds.put(R.id.et_pin, 2);
        sViewsWithIds.put(R.id.rl_content, 3);
        sViewsWithIds.put(R.id.tv_area_code, 4);
        sViewsWithIds.put(R.id.tv_get_pin, 5);
        sViewsWithIds.put(R.id.tv_login_account, 6);
        sViewsWithIds.put(R.id.tv_login_one_key, 7);
        sViewsWithIds.put(R.id.tv_user_agreement, 8);
        sViewsWithIds.put(R.id.tv_user_privacy, 9);
        sViewsWithIds.put(R.id.v_area_code_list, 10);
        sViewsWithIds.put(R.id.v_icon_articles, 11);
        sViewsWithIds.put(R.id.v_icon_close, 12);
        sViewsWithIds.put(R.id.v_icon_qq, 13);
        sViewsWithIds.put(R.id.v_icon_sina, 14);
        sViewsWithIds.put(R.id.v_icon_wechat, 15);
        sViewsWithIds.put(R.id.v_login_pin, 16);
    }

    public LoginListDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 17 slots: slot 0 for the root plus the sixteen ids, 1 through 16. Adding a
        // view needs both a new table entry and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private LoginListDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Chains to the protected constructor with a local field count of 0. Each slot is cast to
        // its field's type, so a layout view of a different class would throw ClassCastException
        // at this point.
        this(bindingComponent, root, 0
            , (android.widget.EditText) bindings[1]
            , (android.widget.EditText) bindings[2]
            , (android.widget.RelativeLayout) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[11]
            , (android.view.View) bindings[12]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[14]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[16]
            );
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        // Drops mDirtyFlags from all ones to 1 and requests the first rebind.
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
        // Returns true for every id and keeps nothing, because there are no variable fields to
        // hold a value.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation with a local field count of 0, so no field change
        // ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Binds nothing and only clears the flag. After this runs, hasPendingBindings returns
            // false until invalidateAll is called again.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll lowers it to 1 before the first
     * pass.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
}
