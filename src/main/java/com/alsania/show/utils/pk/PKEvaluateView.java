/*
 * A four-option rating panel shown after a PK. setEvaluateData picks the title by comparing the
 * two room ids, sorts the map's numeric keys from largest to smallest and stores each key as the
 * score tag of one option. Tapping an option marks it and posts that score with the user, PK and
 * room ids, and the panel hides itself when the request finishes. Every setVisibility call first
 * clears all option marks, so the panel reopens with nothing selected.
 */
package com.alsania.show.utils.pk;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.elbedex.ui.R;
import com.noober.background.view.BLLinearLayout;
import com.alsania.utils.AppPreferences;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PKEvaluateView extends BLLinearLayout {

    public interface EvaluateListener {

    }

    /**
     * Stored by setListener; EvaluateListener declares no methods.
     */
    private EvaluateListener listener;
    private TextView titleText;
    private View option1View;
    private View option2View;
    private View option3View;
    private View option4View;

    private ImageView option1TagView;
    private ImageView option2TagView;
    private ImageView option3TagView;
    private ImageView option4TagView;

    private TextView option1Text;
    private TextView option2Text;
    private TextView option3Text;
    private TextView option4Text;

    private int pkId;
    private int loseRoomId;
    private int roomId;

    /**
     * The panel is hidden whatever the result; a toast appears only for a non-zero code that comes
     * with a non-empty message.
     */
    private void submitScore(int score) {
        Map<String, Object> param = new HashMap<>();
        param.put("uid", AppPreferences.getLoginInfo().getUserId());
        param.put("pkid", pkId);
        param.put("roomId", roomId);
        param.put("loseRoomId", loseRoomId);
        param.put("score", score);
        ApiClient.post("/v2/ygames/score", param)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int code, String msg, BaseResponse response) {
                        setVisibility(GONE);
                        if (code != 0 && !TextUtils.isEmpty(msg)) {
                            ToastUtils.showShort(msg);
                        }
                    }
                });
    }

    /**
     * Clears every mark, highlights the chosen option and submits the Integer stored in that
     * option's text tag; the tags exist only after setEvaluateData, so it must run before any
     * option is tapped.
     */
    private void selectOption(int optionId) {
        resetOptionTags();
        switch (optionId) {
            case 1:
                option1TagView.setBackgroundResource(R.drawable.pk_evaluate_tag_selected);
                submitScore((int) option1Text.getTag());
                break;
            case 2:
                option2TagView.setBackgroundResource(R.drawable.pk_evaluate_tag_selected);
                submitScore((int) option2Text.getTag());
                break;
            case 3:
                option3TagView.setBackgroundResource(R.drawable.pk_evaluate_tag_selected);
                submitScore((int) option3Text.getTag());
                break;
            case 4:
                option4TagView.setBackgroundResource(R.drawable.pk_evaluate_tag_selected);
                submitScore((int) option4Text.getTag());
                break;
        }
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.layout_pk_evaluate_view, this);

        titleText = findViewById(R.id.pk_evaluate_title);
        findViewById(R.id.pk_evaluate_close).setOnClickListener(this::onCloseClicked);

        option1View = findViewById(R.id.pk_evaluate_option1);
        option2View = findViewById(R.id.pk_evaluate_option2);
        option3View = findViewById(R.id.pk_evaluate_option3);
        option4View = findViewById(R.id.pk_evaluate_option4);

        option1TagView = findViewById(R.id.pk_evaluate_option1_tag);
        option2TagView = findViewById(R.id.pk_evaluate_option2_tag);
        option3TagView = findViewById(R.id.pk_evaluate_option3_tag);
        option4TagView = findViewById(R.id.pk_evaluate_option4_tag);

        option1Text = findViewById(R.id.pk_evaluate_option1_text);
        option2Text = findViewById(R.id.pk_evaluate_option2_text);
        option3Text = findViewById(R.id.pk_evaluate_option3_text);
        option4Text = findViewById(R.id.pk_evaluate_option4_text);

        option4View.setOnClickListener(this::onOption4Clicked);
        option3View.setOnClickListener(this::onOption3Clicked);
        option2View.setOnClickListener(this::onOption2Clicked);
        option1View.setOnClickListener(this::onOption1Clicked);
    }

    private void onCloseClicked(View view) {
        setVisibility(GONE);
    }

    private void onOption4Clicked(View view) {
        selectOption(4);
    }

    private void onOption3Clicked(View view) {
        selectOption(3);
    }

    private void onOption2Clicked(View view) {
        selectOption(2);
    }

    private void onOption1Clicked(View view) {
        selectOption(1);
    }


    private Context context;
    public PKEvaluateView(Context context) {
        super(context);
        init(context);
    }

    public PKEvaluateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PKEvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Restores the unselected background on all four option marks; runs before each selection and
     * on every visibility change.
     */
    private void resetOptionTags() {
        option1TagView.setBackgroundResource(R.drawable.pk_evaluate_tag_unselected);
        option2TagView.setBackgroundResource(R.drawable.pk_evaluate_tag_unselected);
        option3TagView.setBackgroundResource(R.drawable.pk_evaluate_tag_unselected);
        option4TagView.setBackgroundResource(R.drawable.pk_evaluate_tag_unselected);
        option4TagView.setBackgroundResource(R.drawable.pk_evaluate_tag_unselected);
    }

    /**
     * seedRoomId becomes roomId in the score request; when it differs from loseRoomId the title is
     * map entry "0", otherwise entry "1".
     */
    public void setEvaluateData(int seedRoomId, int loseRoomId, HashMap<String, String> map, int pkId) {
        roomId = seedRoomId;
        this.loseRoomId = loseRoomId;
        this.pkId = pkId;
        //title
        if (seedRoomId != loseRoomId) {
            titleText.setText(map.get("0"));
        } else {
            titleText.setText(map.get("1"));
        }

        // Keys must be integer strings, or Integer.valueOf throws NumberFormatException, and at
        // least four are needed, or keys.get(3) throws IndexOutOfBoundsException. Sorting is by
        // numeric value, largest first: keys "0", "1", "5", "10" give 10, 5, 1, 0, so option 1
        // shows the text for "10" and submits score 10, and option 4 submits 0.
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.valueOf(o2) - Integer.valueOf(o1);
            }
        });
        option1Text.setText(map.get(keys.get(0)));
        option1Text.setTag(Integer.valueOf(keys.get(0)));
        option2Text.setText(map.get(keys.get(1)));
        option2Text.setTag(Integer.valueOf(keys.get(1)));
        option3Text.setText(map.get(keys.get(2)));
        option3Text.setTag(Integer.valueOf(keys.get(2)));
        option4Text.setText(map.get(keys.get(3)));
        option4Text.setTag(Integer.valueOf(keys.get(3)));
    }

    public void setListener(EvaluateListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the option marks before changing visibility, so hiding after a submission also
     * removes the selected mark.
     */
    @Override
    public void setVisibility(int visibility) {
        resetOptionTags();
        super.setVisibility(visibility);
    }
}
