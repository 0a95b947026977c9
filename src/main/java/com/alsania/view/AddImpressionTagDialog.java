/*
 * Bottom sheet that lets the logged-in user mark impression tags on the user targetUid and see how
 * often each tag has been given. The constructor builds the views and then calls loadAllTags. On
 * an IO thread, loadAllTags reads the full tag list from ResourceManager and fires two requests:
 * the caller's chosen tag ids and the target's per-tag scores. It blocks on loadLatch until both
 * answer, merges the results into the tags, sorts them by score and hands them to tagAdapter.
 * Tapping a tag posts an add or remove request, and on success the tag's selected flag and score
 * change by one locally instead of reloading.
 */
package com.alsania.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alsania.domain.AnchorImpressionTag;
import com.alsania.domain.ImpressionTag;
import com.alsania.resource.ResourceManager;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.dravanex.R;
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

public class AddImpressionTagDialog extends Dialog {
    private int targetUid;
    private RecyclerView tagRecycler;
    private BaseQuickAdapter<ImpressionTag, BaseViewHolder> tagAdapter;
    private ImageView backView;
    private List<AnchorImpressionTag> anchorTagScores;
    private List<Integer> selectedTagIds;
    /**
     * Counted down once by each of the two load callbacks, whether or not the request succeeded,
     * so a failed response still releases loadAllTags. A latch cannot be reset, so it only serves
     * the single loadAllTags run started by the constructor.
     */
    private CountDownLatch loadLatch = new CountDownLatch(2);

    public AddImpressionTagDialog(@NonNull Context context, int userId) {
        super(context, R.style.dialog);
        setContentView(com.elbedex.ui.R.layout.dialog_add_impression_tag);
        // Full screen width plus bottom gravity make the dialog a full-width sheet along the lower
        // edge of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ScreenUtils.getScreenWidth();
        params.gravity = Gravity.BOTTOM;
        targetUid = userId;
        // initViews must run before loadAllTags, because loadAllTags' onSuccess writes into
        // tagAdapter, which setupRecyclerView creates.
        initViews();
        loadAllTags();
    }

    /**
     * On success the tag is marked selected and its score raised by one, matching what the server
     * counted, so convert renders the "+1" suffix without a reload. Server code -93204 shows a
     * fixed message on the tag limit; any other failure toasts the server's message and leaves the
     * tag unchanged.
     */
    private void addImpressionTag(ImpressionTag tag){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", AppPreferences.getLoginInfo().getUserId());
        params.put("toUid", targetUid);
        params.put("tagId", tag.getId());
        ApiClient.post("/v2/users/impression/tag", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String message, BaseResponse baseResponse) {
                if (responseCode == 0) {
                    tag.setSelected(true);
                    tag.setTagScore(tag.getTagScore() + 1);
                    tagAdapter.notifyDataSetChanged();
                }else if (responseCode == -93204){
                    ToastUtils.showShort("最多只能添加5个印象标签");
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }

    private void loadAnchorTagScores(){
        HashMap<String, Object> params = new HashMap<>();
        ApiClient.get(String.format("/v2/users/impression/tag/%s", targetUid), params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String message, BaseResponse baseResponse) {
                if (responseCode == 0) {
                    // On failure anchorTagScores stays null, and the merge in loadAllTags then
                    // keeps each tag's score as loaded from ResourceManager.
                    anchorTagScores = baseResponse.getList(AnchorImpressionTag.class, "list");
                }
                loadLatch.countDown();
            }
        });
    }

    private void loadSelectedTagIds(){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", AppPreferences.getLoginInfo().getUserId());
        params.put("toUid", targetUid);
        ApiClient.get("/v2/users/impression/tag", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String message, BaseResponse baseResponse) {
                if (responseCode == 0) {
                    // tagIds arrives as a JSON array string such as "[3,8]", which Gson turns into
                    // a List<Integer>; on failure selectedTagIds stays null and no tag is marked
                    // selected.
                    String tagIds = baseResponse.getString("tagIds");
                    selectedTagIds = new Gson().fromJson(tagIds, new TypeToken<List<Integer>>() {}.getType());
                }
                loadLatch.countDown();
            }
        });
    }

    private void loadAllTags() {
        ThreadUtils.executeByIo(new ThreadUtils.Task<List<ImpressionTag>>() {
            @Override
            public List<ImpressionTag> doInBackground() throws Throwable {
                List<ImpressionTag> impressionTagList = ResourceManager.getAllImpressionTag();
                loadSelectedTagIds();
                loadAnchorTagScores();
                // 等待已选标签和主播标签分数两个请求完成
                try {
                    // An interrupt only prints the trace; the merge below still runs, and a list
                    // whose request has not yet answered is still null and is skipped.
                    loadLatch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Nested loops, so the cost is tags times ids. Example: a tag with id 8 and
                // selectedTagIds [3,8] becomes selected, and an AnchorImpressionTag with tagId 8
                // and score 5 sets that tag's score to 5.
                for (ImpressionTag t : impressionTagList) {
                    if (selectedTagIds != null && selectedTagIds.size() > 0){
                        for (Integer i : selectedTagIds){
                            if (t.getId() == i){
                                t.setSelected(true);
                            }
                        }
                    }
                    if (anchorTagScores != null && anchorTagScores.size() > 0){
                        for (AnchorImpressionTag anchorImpressionTag : anchorTagScores){
                            if (t.getId() == anchorImpressionTag.getTagId()){
                                t.setTagScore(anchorImpressionTag.getTagScore());
                            }
                        }
                    }
                }
                // Sorts by descending score: scores 2, 7, 0 end up in the order 7, 2, 0, so the
                // most-given tags show first.
                Collections.sort(impressionTagList, new Comparator<ImpressionTag>() {
                    @Override
                    public int compare(ImpressionTag o1, ImpressionTag o2) {
                        return o2.getTagScore() - o1.getTagScore();
                    }
                });
                return impressionTagList;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSuccess(List<ImpressionTag> impressionTags) {
                DebugLog.logWarning("AddImpressionTagDialog", impressionTags.toString());
                tagAdapter.setNewData(impressionTags);
            }

            @Override
            public void onFail(Throwable throwable) {

            }
        });
    }

    /**
     * Flexbox lays the tags out left to right and wraps them onto new rows, so tags of different
     * widths flow like words in a paragraph.
     */
    private void setupRecyclerView() {
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setAlignItems(AlignItems.STRETCH);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        tagRecycler.setLayoutManager(flexboxLayoutManager);
        tagAdapter = new BaseQuickAdapter<ImpressionTag, BaseViewHolder>(com.elbedex.ui.R.layout.item_add_impression_tag, null) {
            @Override
            protected void convert(BaseViewHolder helper, ImpressionTag item) {
                final TextView tvTag = helper.getView(com.elbedex.ui.R.id.tvImpressionTag);
                String tagStr = item.getTag();
                int tagScore = item.getTagScore();

                SpanUtils spanUtils = SpanUtils.with(tvTag);
                spanUtils.append(tagStr);

                // A selected tag's score includes the user's own vote, so the display shows the
                // score minus one followed by a coloured " +1". Example: score 3 and selected
                // renders "tag 2 +1"; score 1 and selected renders "tag +1"; score 3 and
                // unselected renders "tag 3"; score 0 renders only the tag text.
                if (tagScore > 0){
                    if (item.isSelected()){
                        tagScore = tagScore - 1;
                        if (tagScore > 0){
                            spanUtils.append(" " + tagScore);
                        }
                        spanUtils.append(" +1");
                        spanUtils.setForegroundColor(Color.parseColor("#FF5AAC"));
                    } else {
                        spanUtils.append(" " + tagScore);
                    }
                }
                // create() writes the built text into tvTag, the view bound by SpanUtils.with.
                spanUtils.create();
                // Copies the item's selection onto the view's selected state, which drawable state
                // selectors can react to.
                tvTag.setSelected(item.isSelected());
            }
        };
        tagAdapter.setOnItemClickListener((adapter, view, position) -> {
            onTagClicked(adapter, view, position);
        });
        tagRecycler.setAdapter(tagAdapter);
    }

    private void initViews(){
        backView = findViewById(com.elbedex.ui.R.id.ivBack);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tagRecycler = findViewById(com.elbedex.ui.R.id.rvImpressionTag);
        setupRecyclerView();
    }

    /**
     * Chooses the request from the current local flag: a selected tag is removed, otherwise it is
     * added; the flag itself changes only when the server answers.
     */
    private void onTagClicked(BaseQuickAdapter<ImpressionTag, BaseViewHolder> baseQuickAdapter, View view, int position) {
        ImpressionTag impressionTag = baseQuickAdapter.getData().get(position);
        if (impressionTag.isSelected()){
            removeImpressionTag(impressionTag);
        } else {
            addImpressionTag(impressionTag);
        }

    }

    /**
     * Mirror of addImpressionTag: on success it clears selected and lowers the score by one,
     * keeping the count consistent with convert's rule that a selected score includes the user's
     * own vote.
     */
    private void removeImpressionTag(ImpressionTag impressionTag){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", AppPreferences.getLoginInfo().getUserId());
        params.put("toUid", targetUid);
        params.put("tagId", impressionTag.getId());
        ApiClient.post("/v2/users/remove/impression/tag", params).subscribe(new ResponseObserver() {
            @Override
            public void onResponseFinish(int responseCode, String message, BaseResponse baseResponse) {
                if (responseCode == 0) {
                    impressionTag.setSelected(false);
                    impressionTag.setTagScore(impressionTag.getTagScore() - 1);
                    tagAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(message);
                }
            }
        });
    }
}
