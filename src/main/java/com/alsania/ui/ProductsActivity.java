package com.alsania.ui;

import android.os.Bundle;

import com.elbedex.ui.R;
import com.alsania.fragment.RechargeFragment;

/** The native recharge page that GoldHelper opens when the H5 recharge is off: RechargeFragment on the whole screen. */
public class ProductsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_frame);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, new RechargeFragment(), "recharge").commit();
        }
    }

    @Override
    public void init() {

    }

    @Override
    public void refresh(Object... params) {

    }
}
