/*
 * Fills a white panel with up to ten suggested topics laid out in wrapping rows, and passes a
 * tapped topic to a TopicsBankClickListener. The constructor builds the list view in code and
 * loads the common and rare topic lists from ResourceManager constants. Nothing is shown until
 * refreshData is called. refreshData puts a time-of-day greeting in front of one of the two lists
 * and shows ten random items from the result.
 */
package com.alsania.show.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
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

/**
 * 话题词库
 */
public class TopicsBankView extends FrameLayout {
    private List<String> rareTopics = new ArrayList<>();
    private List<String> commonTopics = new ArrayList<>();
    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    private TopicsBankClickListener listener;

    public TopicsBankView(@NonNull Context context) {
        this(context, null);
    }

    public TopicsBankView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        loadTopics();
    }

    /**
     * With count or fewer items, source itself is returned. Otherwise random indices are drawn,
     * and the map rejects any index already used, until count distinct items are gathered in draw
     * order. For example, 25 items and a count of 10 loop until ten different indices between 0
     * and 24 have appeared.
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

    /**
     * The whole view is built in code without a layout file. The adapter is created here too, so
     * the RecyclerView exists before the adapter is attached.
     */
    private void initViews() {
        setBackgroundColor(0xFFFFFFFF);
        recyclerView = new RecyclerView(getContext());

        // Topic chips are placed left to right and wrap onto a new row when a row is full. Items
        // in one row are stretched to the same height.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_topics_bank, null) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.tvTopics, item);
            }
        };
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
        recyclerView.setAdapter(adapter);
        // The list fills this view completely.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, params);

    }

    /**
     * Each constant is split on "/", so "a/b" gives two topics. The fixed-size lists from
     * Arrays.asList are only copied from in refreshData.
     */
    private void loadTopics() {
        String common = ResourceManager.getConstantsString("public.topic.thesaurus.0");
        commonTopics = Arrays.asList(common.split("/"));
        String rare = ResourceManager.getConstantsString("public.topic.thesaurus.1");
        rareTopics = Arrays.asList(rare.split("/"));
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(null != listener){
            // position refers to the adapter's current data, set by the last refreshData.
            String topic = (String) adapter.getData().get(position);
            listener.onTopicClick(topic);
        }
    }

    /**
     * Chooses a greeting from the clock time. It returns an empty string when no range matches or
     * parsing fails, and refreshData then leaves the greeting out.
     */
    private String getCurTimeTopics(){
        try {
            SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
            // The format-and-parse round trip strips the date and the milliseconds, so now lines
            // up with the period bounds parsed from the same pattern.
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

    /**
     * isValuable picks the rare list over the common one. With a greeting plus 30 topics, 31 items
     * go into pickRandom and ten are shown at random, the greeting included only by chance. With
     * ten or fewer items all are shown, greeting first.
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
        adapter.setNewData(pickRandom(data, 10));
    }

    public void setOnTopicsBankClickListener(TopicsBankClickListener listener) {
        this.listener = listener;
    }

    abstract public interface TopicsBankClickListener{
         void onTopicClick(String topic);
    }
}
