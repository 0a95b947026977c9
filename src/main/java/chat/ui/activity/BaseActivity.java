/*
 * Base activity that fixes the setup order: the layout from getLayoutId is set, then initViews,
 * then initData, so subclasses can find views before loading data. It also owns one loading
 * dialog, created on first use by setLoadingVisible and dismissed when the activity is destroyed.
 */
package chat.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import chat.view.LoadingDialog;

public abstract class BaseActivity extends com.trello.rxlifecycle2.components.support.RxAppCompatActivity
{

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        int layoutId = getLayoutId();
        setContentView( layoutId );

        initViews();

        initData();
    }

    @Override
    protected void onDestroy()
    {
        // Dismissing before super.onDestroy keeps a showing dialog from outliving the activity's
        // window.
        if (loadingDialog!=null && loadingDialog.isShowing())
            loadingDialog.dismiss();
        super.onDestroy();
        loadingDialog = null;
    }

    public abstract void initData();

    public abstract void initViews();

    public abstract int getLayoutId();

    public void setLoadingVisible( boolean isVisible )
    {
        if (loadingDialog==null)
            loadingDialog = new LoadingDialog( this, "正在加载..." );

        // The dialog is still created, but nothing is shown or dismissed once the activity is
        // finishing.
        if (isFinishing())
            return;
        if (isVisible)
        {
            // A dialog already showing is dismissed and shown again, so repeated calls with true
            // re-show it.
            if (loadingDialog.isShowing())
            {
                loadingDialog.dismiss();
            }
            loadingDialog.show();
        }
        else
        {
            loadingDialog.dismiss();
        }
    }
}
