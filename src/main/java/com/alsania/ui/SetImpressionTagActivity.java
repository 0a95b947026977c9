/*
 * Lets the logged-in user add or remove impression tags for an anchor, whose uid arrives in the
 * "anchorUid" extra that start sets. loadTags runs on an IO thread: it reads every tag from
 * ResourceManager, then fires two GET requests, one for the user's chosen tag ids and one for the
 * anchor's tag scores. It waits on a latch of two that each response counts down. It then marks
 * the chosen tags, copies scores, sorts by score and hands the list to the adapter on the main
 * thread. Tapping a tag posts an add or remove request; on success the same tag object's selected
 * flag and score change and the list is redrawn.
 */
package com.alsania.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.BarUtils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elbedex.ui.R;
import com.alsania.domain.AnchorImpressionTag;
import com.alsania.domain.ImpressionTag;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class SetImpressionTagActivity extends BaseActivity {

    private RecyclerView tagRecyclerView;
    private int anchorUid;
    /**
     * One count per GET request; each callback counts down whatever its result code, so the wait
     * ends once both replies arrive. The latch is single-use, and loadTags is called only from
     * onCreate.
     */
    private CountDownLatch loadLatch = new CountDownLatch(2);//等待异步加载数据完成
    private BaseQuickAdapter<ImpressionTag, BaseViewHolder> tagAdapter;
    /**
     * This field and anchorTags are set by the response callbacks and read by the IO thread after
     * the latch wait; each stays null if its request fails.
     */
    private List<Integer> selectedTagIds;
    private List<AnchorImpressionTag> anchorTags;
    private ImageView backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this,true);
        setContentView(R.layout.activity_set_impression_tag);

        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing.
        anchorUid = intent.getIntExtra("anchorUid", 0);

        initViews();
        loadTags();
    }

    private void initViews() {
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tagRecyclerView = findViewById(R.id.rvImpressionTag);
        initTagAdapter();
    }

    private void initTagAdapter() {
        FlexboxLayoutManager flexbox = new FlexboxLayoutManager(this);
        /**
         FlexWrap 决定flexbox内部的元素是要在单行显示还是多行显示（FlexWrap.NOWRAP是单行显示，另外两个是多行显示）。
         FlexDirection 决定flexbox内部的元素是按什么方向进行布局的。（FlexDirection.ROW是横向布局，FlexDirection.COLUMN是纵向布局）。
         AlignItems 决定flexbox内部的元素在“flex lines"中的对齐方式。不要把这个与”flex lines"的对齐方式弄混了， ”flex lines"的对齐方式是把内部元素看作一个整体时，这个整体在flexbox里的对齐方式。（AlignItems.STRETCH 是把内部元素紧凑排列，填满整行）。
         JustifyContent 一个”flex line"中剩下的空间的处理方式（JustifyContent.FLEX_START是剩下的空间统统丢弃。其它的具体看AlignItems部分的说明，相当于是作用于每行的，AlignItems作用于单个元素）。

         */

        flexbox.setFlexWrap(FlexWrap.WRAP);
        // Tags flow left to right, wrap onto new lines and are packed at the start of each line.
        flexbox.setFlexDirection(FlexDirection.ROW);
        flexbox.setAlignItems(AlignItems.STRETCH);
        flexbox.setJustifyContent(JustifyContent.FLEX_START);
        tagRecyclerView.setLayoutManager(flexbox);

        // The adapter starts with no data; loadTags supplies the list through setNewData.
        tagAdapter = new BaseQuickAdapter<ImpressionTag, BaseViewHolder>(R.layout.item_add_impression_tag, null) {
            @Override
            protected void convert(BaseViewHolder holder, ImpressionTag item) {
                TextView tvImpressionTag = (TextView) holder.getView(R.id.tvImpressionTag);
                String tag = item.getTag();
                int tagScore = item.getTagScore();
                SpanUtils spanUtils = SpanUtils.with(tvImpressionTag);
                spanUtils.append(tag);
                // A selected tag's score already includes the user's own vote, so that vote is
                // shown separately: score 3 selected reads "tag 2 +1", score 1 selected reads "tag
                // +1", and score 3 unselected reads "tag 3". A score of 0 or less shows the name
                // only.
                if (tagScore > 0) {
                    if (!item.isSelected()) {
                        spanUtils.append(" " + tagScore);
                    } else {
                        tagScore--;
                        if (tagScore > 0) {
                            spanUtils.append(" " + tagScore);
                        }
                        spanUtils.append(" " + "+1");
                        // The colour applies to the text appended just before it, the "+1".
                        spanUtils.setForegroundColor(Color.parseColor("#FF5AAC"));
                    }
                }
                spanUtils.create();
                // Mirrors the tag's flag in the view's selected state.
                tvImpressionTag.setSelected(item.isSelected());

            }
        };

        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            onTagClick(adapter, view, position);
        });
        tagRecyclerView.setAdapter(tagAdapter);

    }

    private void onTagClick(BaseQuickAdapter adapter, View view, int position) {
        // Works on the adapter's own item object, so the success callbacks below change what is
        // drawn.
        ImpressionTag impressionTag = (ImpressionTag) adapter.getData().get(position);
        if (impressionTag.isSelected()) {
            //已选中 点击后删除印象标签
            removeImpressionTag(impressionTag);
        } else {
            //未选中 点击后添加印象标签
            addImpressionTag(impressionTag);
        }
    }

    /**
     * 删除印象标签
     *
     * @param impressionTag
     */
    private void removeImpressionTag(ImpressionTag impressionTag) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", AppPreferences.getLoginInfo().getUserId());
        params.put("toUid", anchorUid);
        params.put("tagId", impressionTag.getId());

        ApiClient.post("/v2/users/remove/impression/tag", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int resultCode, String resultText, BaseResponse response) {
                        // The local copy follows the server: the tag is unselected and loses the
                        // user's vote, so a selected score of 4 shown as "tag 3 +1" becomes "tag
                        // 3".
                        if (resultCode == 0) {
                            impressionTag.setSelected(false);
                            impressionTag.setTagScore(impressionTag.getTagScore() - 1);
                            tagAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(resultText);
                        }
                    }
                });
    }

    /**
     * 添加印象标签
     *
     * @param impressionTag
     */
    private void addImpressionTag(ImpressionTag impressionTag) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", AppPreferences.getLoginInfo().getUserId());
        params.put("toUid", anchorUid);
        params.put("tagId", impressionTag.getId());

        ApiClient.post("/v2/users/impression/tag", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int resultCode, String resultText, BaseResponse response) {
                        // On success the tag gains the user's vote: an unselected score of 2 shown
                        // as "tag 2" becomes selected with 3, shown as "tag 2 +1".
                        if (resultCode == 0) {
                            impressionTag.setSelected(true);
                            impressionTag.setTagScore(impressionTag.getTagScore() + 1);
                            tagAdapter.notifyDataSetChanged();
                        } else {
                            // This result code gets a fixed message about the five-tag limit;
                            // other failures show the server text.
                            if (resultCode == -93204) {
                                ToastUtils.showShort("最多只能添加5个印象标签");
                            } else {
                                ToastUtils.showShort(resultText);
                            }
                        }
                    }
                });

    }

    private void loadTags() {
        ThreadUtils.executeByIo(new ThreadUtils.Task<List<ImpressionTag>>() {

            @Override
            public void onCancel() {
            }

            @Override
            public List<ImpressionTag> doInBackground() throws Throwable {
                // Reads the full tag list on the IO thread before the two requests start.
                List<ImpressionTag> allTag = ResourceManager.getAllImpressionTag();
                //子线程处理
                loadSelectedTagIds();
                loadAnchorTags();
                try {
                    // Blocks this IO thread until both replies arrive; if interrupted, it
                    // continues with whatever data has arrived, and the null checks below skip
                    // missing lists.
                    loadLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Each tag is checked against every chosen id and every anchor entry; tags absent
                // from the anchor list keep the score they already had.
                for (ImpressionTag data : allTag) {
                    if (selectedTagIds != null && selectedTagIds.size() > 0) {
                        for (Integer integer : selectedTagIds) {
                            if (data.getId() == integer) {
                                data.setSelected(true);
                            }
                        }
                    }
                    if (anchorTags != null && anchorTags.size() > 0) {
                        for (AnchorImpressionTag anchorTag : anchorTags) {
                            if (data.getId() == anchorTag.getTagId()) {
                                data.setTagScore(anchorTag.getTagScore());
                            }
                        }
                    }
                }
                Collections.sort(allTag, new Comparator<ImpressionTag>() {
                    @Override
                    public int compare(ImpressionTag o1, ImpressionTag o2) {
                        // Highest score first: compare(5, 2) returns 2 - 5 = -3, which puts the
                        // tag scored 5 ahead; Collections.sort is stable, so equal scores keep
                        // ResourceManager's order.
                        return o2.getTagScore() - o1.getTagScore();
                    }
                });
                return allTag;
            }

            @Override
            public void onSuccess(List<ImpressionTag> result) {
                //子线程结束 主线程更新ui
                DebugLog.logWarning("SetImpressionTagActivit", result.toString());
                // Replaces the adapter's data with the sorted list.
                tagAdapter.setNewData(result);
            }

            // Nothing is done on failure, so the list stays empty.
            @Override
            public void onFail(Throwable t) {
                //子线程出现异常 主线程处理
            }

        });

    }

    private void loadSelectedTagIds() {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", AppPreferences.getLoginInfo().getUserId());
        params.put("toUid", anchorUid);

        // Sends uid and toUid; Gson parses the tagIds JSON text in the reply into a list of
        // integers.
        ApiClient.get("/v2/users/impression/tag", params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int resultCode, String resultText, BaseResponse response) {
                        if (resultCode == 0) {
                            String tagIds = response.getJsonText("tagIds");
                            selectedTagIds = new Gson().fromJson(tagIds, new TypeToken<List<Integer>>() {
                            }.getType());
                        }
                        // Counted down outside the success check, so a failed reply still releases
                        // the waiting thread.
                        loadLatch.countDown();//计数器-1
                    }
                });
    }

    private void loadAnchorTags() {
        HashMap<String, Object> params = new HashMap<>();
        // The anchor uid goes into the path with an empty query map; the reply's "list" entries
        // become AnchorImpressionTag objects.
        ApiClient.get(String.format("/v2/users/impression/tag/%s", anchorUid), params)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int resultCode, String resultText, BaseResponse response) {
                        if (resultCode == 0) {
                            anchorTags = response.parseListByKey(AnchorImpressionTag.class, "list");
                        }
                        loadLatch.countDown();
                    }
                });

    }


    /**
     * Entry point that needs no Context: it packs the uid under "anchorUid" and starts the screen
     * through ActivityUtils.
     */
    public static void start(int anchorUid) {
        Bundle bundle = new Bundle();
        bundle.putInt("anchorUid", anchorUid);
        com.blankj.utilcode.util.ActivityUtils.startActivity(bundle, SetImpressionTagActivity.class);
    }
}
