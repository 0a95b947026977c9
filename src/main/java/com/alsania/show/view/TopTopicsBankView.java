/*
 * Shows three suggested topics with a close button and a "more" button, and reports taps to a
 * TopTopicsBankClickListener. The constructor inflates the layout, attaches the adapter to the
 * list found there, and loads the common and rare topic lists from ResourceManager constants. The
 * list stays empty until refreshData is called. refreshData puts a time-of-day greeting in front
 * of one of the two lists and shows three random items from the result.
 */
package com.alsania.show.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopTopicsBankView extends FrameLayout {
    private List<String> rareTopics = new ArrayList<>();
    private List<String> commonTopics = new ArrayList<>();
    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private TopTopicsBankClickListener listener;
    private ImageView closeButton;
    private TextView moreButton;

    public TopTopicsBankView(@NonNull Context context) {
        this(context, null);
    }

    public TopTopicsBankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // initViews has to run before initAdapter, because initAdapter sets the adapter on the
        // RecyclerView that initViews looks up.
        initViews();
        initAdapter();
        loadTopics();
    }

    /**
     * When source has no more than count items, it is returned as is, not copied. Otherwise random
     * indices are drawn and each index is kept only once; the map records the indices already
     * taken. Drawing stops when count distinct items have been collected, and they are returned in
     * draw order. For example, with 11 items and a count of 3, it loops until three different
     * indices between 0 and 10 have come up.
     */
    private List<String> pickRandom(List<String> source, int count) {
        Map<Integer, String> query = new HashMap<>();
        List<String> result = new ArrayList<>();
        if(source.size() <= count) {
            return source;
        }
        while (query.size() < count) {
            int i = (int) (Math.random() * source.size());
            if(!query.containsKey(i)) {
                query.put(i, "");
                result.add(source.get(i));
            }
        }
        return result;
    }

    private void initViews() {
        inflate(getContext(), R.layout.layout_top_topics_back, this);
        closeButton = findViewById(R.id.ivClose);
        closeButton.setOnClickListener(v -> onCloseClick(v));
        moreButton = findViewById(R.id.tvMore);
        moreButton.setOnClickListener(v -> onMoreClick(v));
        recyclerView = findViewById(R.id.rvTopTopicsBank);

    }

    /**
     * Each constant is a "/"-separated list, so "a/b/c" gives three topics. Arrays.asList returns
     * fixed-size lists, and refreshData only copies from them.
     */
    private void loadTopics() {
        String common = ResourceManager.getConstantsString("public.topic.thesaurus.0");
        commonTopics = Arrays.asList(common.split("/"));
        String rare = ResourceManager.getConstantsString("public.topic.thesaurus.1");
        rareTopics = Arrays.asList(rare.split("/"));
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_top_topics_bank, null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tvTopTopics, item);
            }
        };
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.setAdapter(adapter);
    }

    private void onCloseClick(View v) {
        if(null != listener){
            listener.onClose(this);
        }
    }

    private void onMoreClick(View v) {
        if(null != listener){
            listener.onMore(v);
        }
    }

    /**
     * Picks a greeting from the current clock time. It returns an empty string when parsing fails
     * or no range matches.
     */
    private String getCurTimeTopics(){
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            // Formatting and then reparsing drops the date and the milliseconds, so now can be
            // compared with bounds parsed from the same pattern.
            Date now = format.parse(format.format(new Date()));
            Date period1 = format.parse("05:00:00");
            Date period1End = format.parse("07:59:59");
            Date period2 = format.parse("08:00:00");
            Date period2End = format.parse("11:59:59");
            Date period3 = format.parse("12:00:00");
            Date period3End = format.parse("17:59:59");
            Date period4 = format.parse("18:00:00");
            Date period4End = format.parse("23:59:59");
            Date period5 = format.parse("00:00:00");
            Date period5End = format.parse("04:59:59");
            if(DateUtils.isInRange(now, period1, period1End)){
                return "早上好";
            }else if(DateUtils.isInRange(now, period2, period2End)){
                return "上午好";
            }else if(DateUtils.isInRange(now, period3, period3End)){
                return "下午好";
            }else if(DateUtils.isInRange(now, period4, period4End)
                    || DateUtils.isInRange(now, period5, period5End)){
                return "晚上好";
            }
        }catch (ParseException e){
            e.printStackTrace();
        }
        return "";
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(null != listener){
            // position indexes the adapter's current data, which holds the items chosen by the
            // last refreshData.
            String topic = (String) adapter.getData().get(position);
            listener.onTopicClick(topic);
        }
    }

    /**
     * isValuable selects the rare list instead of the common one. With a greeting and ten topics,
     * eleven items go into pickRandom, and the greeting has the same chance as any topic. With
     * three or fewer items all of them are shown in order, greeting first.
     */
    public void refreshData(boolean isValuable) {
        List<String> data = new ArrayList<>();
        String curTimeTopics = getCurTimeTopics();
        if(!TextUtils.isEmpty(curTimeTopics)){
            data.add(curTimeTopics);
        }
        if(isValuable) {
            data.addAll(rareTopics);
        } else {
            data.addAll(commonTopics);
        }
        adapter.setNewData(pickRandom(data, 3));
    }

    public void setOnTopTopicsBankClickListener(TopTopicsBankClickListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses must implement onTopicClick and onMore. onMore receives the tapped button.
     * onClose receives this whole view and does nothing unless overridden.
     */
    abstract public static class TopTopicsBankClickListener {
        abstract public void onTopicClick(String topic);
        abstract public void onMore(View v);
        public void onClose(View v) {};
    }

}
