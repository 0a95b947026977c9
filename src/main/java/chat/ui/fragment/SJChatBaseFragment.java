/*
 * Base fragment that builds its view only once: the shared base layout is inflated, the subclass
 * layout from getLayoutId is inflated into its content container, and initView runs. Later
 * onCreateView calls return the cached root view, detached from any old parent. setupData runs
 * after every onViewCreated, so it repeats whenever the view is shown again while initView does
 * not.
 */
package chat.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torvefen.sjchat.R;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class SJChatBaseFragment extends RxFragment
{
    /**
     * Set in onCreate, so inflateContent and subclasses can use it only after onCreate.
     */
    protected Activity activity;
    protected View rootView;
    protected RelativeLayout contentLayout;

    public SJChatBaseFragment()
    {

    }

    /**
     * Works only after onCreateView has built rootView.
     */
    public View findView( int resId )
    {
        return rootView.findViewById( resId );
    }

    public void inflateContent( ViewGroup parent )
    {
        final LayoutInflater layoutInflater = LayoutInflater.from( activity );
        // attachToRoot is true, so the subclass content is added directly into the given
        // container.
        layoutInflater.inflate( getLayoutId(), parent, true );
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState )
    {
        if (rootView==null)
        {
            rootView = inflater.inflate( R.layout.fragment_base_layout, container, false );
            contentLayout = rootView.findViewById( R.id.view_stub_content );
            inflateContent( contentLayout );
            initView( rootView );
        }
        else
        {
            // The cached view may still sit in its previous container; it must be removed before
            // the framework can add it to a new one, since a view can have only one parent.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent!=null)
            {
                parent.removeView( rootView );
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated( View view, @Nullable Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );
        setupData();
    }

    public abstract void setupData();

    public abstract void initView( View rootView );

    public abstract int getLayoutId();
}
