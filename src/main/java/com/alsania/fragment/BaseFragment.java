/*
 * Base fragment that builds its content view once and keeps it for the life of the instance.
 * onCreate records the host activity and calls initData; onCreateView initialises an optional view
 * model, then either detaches the kept rootView from its old parent or creates it through
 * createContentView and fills it through initViews. Subclasses supply createContentView, initViews
 * and onLazyLoad, and look up child views with findView.
 */
package com.alsania.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentActivity;

import com.alsania.mvvm.viewModel.BaseViewModel;
import com.alsania.ui.BaseActivity;

import f.y.permission.PermissionRequester;

/**
 * 封装Fragment
 */
public abstract class BaseFragment<DB extends ViewDataBinding> extends BaseRxFragment {
    /** Fragment的根布局 */
    protected View rootView;

    /** 拥有该Fragment的activity */
    protected FragmentActivity hostActivity;
    public PermissionRequester permissionHelper;

    /**
     * 通过ID查找控件
     */
    public View findView(int id) {
        // Call only after createContentView has set rootView, that is from initViews onward.
        return rootView.findViewById(id);
    }

    protected BaseActivity getBaseActivity() {
        // Assumes the host activity is a BaseActivity; any other host makes this cast fail.
        return (BaseActivity) getActivity();
    }

    /**
     * 初始化操作
     */
    @CallSuper
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already emitted CREATE in BaseRxFragment.
        hostActivity = this.getActivity();
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseViewModel baseViewModel = getViewModel();
        // getViewModel returns null unless overridden, so init runs only for subclasses that
        // supply one, and then on every onCreateView.
        if (baseViewModel != null) {
            baseViewModel.init();
        }
        if (rootView != null) {
            // A kept view may still sit in its previous container; it must be removed first, since
            // adding a view that has a parent throws.
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
        } else {
            // createContentView must come first because initViews finds views through findView on
            // rootView.
            rootView = createContentView();
            initViews();
        }

        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are passed on only when a subclass has set permissionHelper.
        if (permissionHelper != null) {
            if (permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults)) {

            }
        }
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        // Started from the host activity, so the result arrives in the activity's
        // onActivityResult, not this fragment's.
        getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * 初始化View
     */
    protected abstract void initViews();

    protected BaseViewModel getViewModel() {
        return null;
    }

    protected void initData() {
        return;
    }

    protected abstract View createContentView();

    public abstract void onLazyLoad();
}
