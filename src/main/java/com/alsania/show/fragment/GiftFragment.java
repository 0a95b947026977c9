/*
 * Provides a gift screen whose whole content is one GridView inflated from gift_gridview. onCreate
 * reads the serializable gitflist argument, while initViews and onLazyLoad do no further work.
 */
package com.alsania.show.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;

import com.elbedex.ui.R;
import com.alsania.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * 礼物界面
 */
public class GiftFragment extends BaseFragment{
	private GridView gv;

	@Override
	protected View createContentView() {
		gv=(GridView) View.inflate(getActivity(), R.layout.gift_gridview, null);
		return gv;
	}

	@Override
	protected void initViews() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		ArrayList lst = (ArrayList) bundle.getSerializable("gitflist");
	}

	@Override
	public void onLazyLoad() {

	}

}
