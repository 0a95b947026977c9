/*
 * Abstract BaseFragment whose view setup and lazy load do nothing and whose content view is null.
 */
package com.alsania.fragment;

import android.view.View;

public abstract class ShowBaseFragment extends BaseFragment {

    @Override
    protected void initViews() {

    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    protected View createContentView() {
        return null;
    }
}
