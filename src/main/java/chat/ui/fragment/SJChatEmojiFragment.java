/*
 * Emoji panel tab chosen by the "tag" argument: tab 0 shows the fixed standard emoji from
 * GiftCache.emojiItems in an 8-column grid with a delete button, and any other tab shows big emoji
 * in a 5-column list that pages in more on scroll. initView, called once from the base
 * onCreateView, reads the tab and builds the matching adapter; setupData then refills the
 * big-emoji list from GiftCache.emojiDataList. Load-more requests ask EmojiRepository whether more
 * pages exist, fetch the hot-emoji JSON, and append each page to both the cache and the adapter.
 * Clicks, long presses and deletes are passed to the EmojiClickListener given to newInstance, and
 * a long press opens a preview popup.
 */
package chat.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.adapter.SmEmojiAdapter;
import app.chat.adapter.YellowEmojiAdapter;
import app.common.data.cache.GiftCache;
import chat.ui.EmojiClickListener;
import app.network.EmojiRepository;
import chat.entity.SMEmoji.SMEmoji;
import chat.entity.SMEmoji.SMEmojiBean;
import chat.entity.SMEmoji.SMEmojiData;
import chat.view.ChatEmojiPopupWindow;
import chat.view.EmojiLoadMoreView;

import com.google.gson.Gson;
import com.taltatec.request.ApiClient;
import com.taltatec.rx.RxUtils;
import com.torvefen.sjchat.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class SJChatEmojiFragment extends SJChatBaseFragment implements
        View.OnClickListener, BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener,
        BaseQuickAdapter.OnItemChildLongClickListener,
        BaseQuickAdapter.OnItemChildClickListener
{
    private int tabType;//表情栏 0 全部 1 热门
    private TextView headerText;
    private View headerView;
    private View footerView;
    private FrameLayout deleteLayout;
    private RecyclerView emojiRecycler;
    private EmojiClickListener callback;
    /*
        普通表情adapter
    */
    private YellowEmojiAdapter emojiAdapter;
    /*
        大表情adapter
    * */
    private SmEmojiAdapter smEmojiAdapter;
    /*
        表情展示列表
    * */
    private List<SMEmojiData> emojiList;
    private SMEmoji selectedEmoji;
    private ChatEmojiPopupWindow popupWindow;

    public SJChatEmojiFragment()
    {


    }

    /**
     * The listener is set directly on the instance, not stored in the arguments; only the tab
     * number goes in the bundle.
     */
    public static SJChatEmojiFragment newInstance(int tag, EmojiClickListener listener)
    {
        SJChatEmojiFragment fragment = new SJChatEmojiFragment();
        fragment.setCallback( listener );
        Bundle args = new Bundle();
        args.putInt( "tag", tag );
        fragment.setArguments( args );
        return fragment;
    }

    private void onEmojiPageLoaded(String json)
    {
        Gson gson = new Gson();
        SMEmojiBean emojiBean = gson.fromJson( json, SMEmojiBean.class );
        if (emojiBean!=null&&emojiBean.getData()!=null)
        {
            // Adding the page to the cache lets setupData restore every loaded page the next time
            // this tab's view is created.
            GiftCache.emojiDataList.addAll( emojiBean.getData() );
            smEmojiAdapter.addData( emojiBean.getData() );
            // Load-more decisions later consult isHasMore on this same repository.
            EmojiRepository.getInstance().updatePagination( emojiBean.getPagination() );
            smEmojiAdapter.loadMoreComplete();
        }
        else
        {
            // A null bean or null data ends paging, so an empty or unparseable page stops further
            // load-more requests.
            smEmojiAdapter.loadMoreEnd();
        }
    }

    @Override
    public void setupData()
    {
        // Only the big-emoji tab restores from the cache; with an empty cache the list stays empty
        // and load-more stays disabled.
        if (tabType!=0)
        {
            if (GiftCache.emojiDataList!=null&&GiftCache.emojiDataList.size()>0)
            {
                smEmojiAdapter.setEnableLoadMore( true );
                // setupData runs again whenever the cached view is shown, so clearing first keeps
                // pages from being duplicated.
                emojiList.clear();
                emojiList.addAll( GiftCache.emojiDataList );
                smEmojiAdapter.setNewData( emojiList );
            }
        }
    }

    private void initEmojiGrid()
    {
        GridLayoutManager manager = new GridLayoutManager( getContext(), 8 );
        manager.setOrientation( GridLayoutManager.VERTICAL );
        emojiRecycler.setLayoutManager( manager );
        emojiAdapter = new YellowEmojiAdapter( R.layout.layout_emoji_item, GiftCache.emojiItems, getContext() );
        emojiAdapter.setOnItemClickListener( this );
        emojiAdapter.addHeaderView( headerView );
        emojiAdapter.addFooterView( footerView );
        emojiRecycler.setAdapter( emojiAdapter );
    }

    private void initSmEmojiList()
    {
        // emojiList is handed to the adapter as its data list, so click positions index it
        // directly.
        emojiList = new ArrayList<>();
        GridLayoutManager manager = new GridLayoutManager( getContext(), 5 );
        manager.setOrientation( GridLayoutManager.VERTICAL );
        emojiRecycler.setLayoutManager( manager );
        smEmojiAdapter = new SmEmojiAdapter( R.layout.layout_smemoji_item, emojiList, getContext() );
        smEmojiAdapter.setLoadMoreView( new EmojiLoadMoreView() );
        smEmojiAdapter.setOnLoadMoreListener( this );
        // Load-more stays off until setupData finds cached data.
        smEmojiAdapter.setEnableLoadMore( false );
        smEmojiAdapter.addHeaderView( headerView );
        smEmojiAdapter.setOnItemChildClickListener( this );
        smEmojiAdapter.setOnItemChildLongClickListener( this );
        emojiRecycler.setAdapter( smEmojiAdapter );
    }

    @Override
    public void initView( View rootView )
    {
        Bundle arguments = getArguments();
        // Arguments must come from newInstance; initView runs only once per fragment.
        tabType = arguments.getInt( "tag" );
        emojiRecycler = (RecyclerView) rootView.findViewById( R.id.chat_emoji_recycler );
        deleteLayout = (FrameLayout) rootView.findViewById( R.id.fl_delete_layout );
        View emojiDelete = rootView.findViewById( R.id.fl_emoji_delete );//表情删除按钮
        emojiDelete.setOnClickListener( this );
        headerView = LayoutInflater.from( getContext() ).inflate( R.layout.layout_emoji_header, null );
        footerView = LayoutInflater.from( getContext() ).inflate( R.layout.layout_emoji_footer, null );
        headerText = headerView.findViewById( R.id.tv_emoji_header );
        if (tabType==0)
        {
            deleteLayout.setVisibility( View.VISIBLE );
            headerText.setText( "全部表情" );
            initEmojiGrid();
        }
        else
        {
            deleteLayout.setVisibility( View.GONE );
            headerText.setText( "热门表情" );
            initSmEmojiList();
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_sj_chat_emoji;
    }

    public void fetchSmEmojis()
    {
        String url = EmojiRepository.getInstance().buildHotUrl();
        // The fetch happens inside the Observable body, so nothing is requested until subscribe,
        // and the result is handled in onNext.
        Observable.<String>create( e ->
        {
            String json = ApiClient.fetchString( url, 5 );
            e.onNext( json );
            e.onComplete();
        } ).compose( RxUtils.ioToMainThread() ).subscribe( new Observer<String>()
        {
            @Override
            public void onSubscribe( Disposable d )
            {

            }

            @Override
            public void onNext( String s )
            {
                onEmojiPageLoaded( s );
            }

            @Override
            public void onError( Throwable e )
            {
                // Setting hasMore back to true lets the next load-more request retry the failed
                // page.
                EmojiRepository.getInstance().setHasMore( true );
                smEmojiAdapter.loadMoreFail();
            }

            @Override
            public void onComplete()
            {

            }
        } );
    }

    public void setCallback( EmojiClickListener callback )
    {
        this.callback = callback;
    }

    @Override
    public void onClick( View v )
    {
        if (v.getId()==R.id.fl_emoji_delete)
        {
            callback.onEmojiDelete();
        }
    }

    /*
        大表情单击发送
     */
    @Override
    public void onItemChildClick( BaseQuickAdapter adapter, View view, int position )
    {
        if (tabType==1)
        {
            // Only tab 1 sends; the origin image is sent, while the long-press preview shows the
            // thumb.
            SMEmojiData emoji = emojiList.get( position );
            SMEmoji origin = emoji.getOrigin();
            callback.onSMEmojiClick( origin );
        }
    }

    @Override
    public boolean onItemChildLongClick( BaseQuickAdapter adapter, View view, int position )
    {
        // Only a long press on the emoji image opens the preview, but true is returned for any
        // child, so the event is always consumed.
        if (view.getId()==R.id.iv_sm_emoji)
        {
            SMEmojiData emoji = emojiList.get( position );
            SMEmoji thumb = emoji.getThumb();
            showPopup( view, thumb );
        }
        return true;
    }

    @Override
    public void onItemClick( BaseQuickAdapter adapter, View view, int position )
    {
        if (tabType==0)
        {
            // position indexes GiftCache.emojiItems, the same list given to YellowEmojiAdapter.
            callback.onEmojiClick( position, GiftCache.emojiItems.get( position ).getEmojiId() );
        }
    }

    private void showPopup( View v, SMEmoji emoji )
    {
        // The chosen emoji is kept so refreshPopup can show it; one popup is created and reused
        // for later long presses.
        selectedEmoji = emoji;
        if (popupWindow==null)
        {
            popupWindow = new ChatEmojiPopupWindow( getContext() );
        }
        //显示
        popupWindow.showPopupWindow( v );

        //设置小表情
        refreshPopup();
    }

    private void refreshPopup()
    {
        // Nothing happens unless the popup exists and is showing.
        if (popupWindow==null||!popupWindow.isShowing()) return;
        popupWindow.showEmoji( selectedEmoji );
    }


    @Override
    public void onLoadMoreRequested()
    {
        if (EmojiRepository.getInstance().isHasMore())
        {
            fetchSmEmojis();
        }
        else
        {
            // loadMoreEnd is posted to run after the current load-more callback returns rather
            // than inside it.
            new Handler().post( new Runnable()
            {
                @Override
                public void run()
                {
                    smEmojiAdapter.loadMoreEnd();
                }
            } );
        }
    }
}
