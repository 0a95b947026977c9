/*
 * One row of a user card showing an achievement or wealth score: the title, an optional level
 * title, the rank, the current value and the points still needed for the next level. setInfoValue
 * fills these from a JSONObject. The title "财富值" selects the wealth case: with flag true it shows
 * wealthValues in bold red in place of the score, and with flag false it hides the value and the
 * arrow. A null object hides the divider and the detail texts.
 */
package com.alsania.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;

import org.json.JSONObject;

/**
 * 成就和财富值条目
 */

public class CardAchivementValueItem extends RelativeLayout{

    private TextView titleText;
    private ImageView dividerImage;
    private TextView levelText;
    private TextView rankText;
    private TextView valueText;
    private TextView riseText;
    private ImageView arrowImage;

    /**
     * Passes defStyleAttr 0; no one-argument constructor exists, so the view needs an AttributeSet
     * to be created.
     */
    public CardAchivementValueItem(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public CardAchivementValueItem(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs,defStyleAttr);

        // attachToRoot true puts the children under this view, so findViewById below can reach
        // them.
        LayoutInflater.from(context).inflate(R.layout.card_archivement_value_item_layout,this,true);
        titleText = findViewById(R.id.iv_user_card_archivement_title);

        dividerImage = findViewById(R.id.iv_user_card_medal_septation_line);

        arrowImage = findViewById(R.id.user_card_medal_arrow);//箭头

        levelText =findViewById(R.id.tv_user_card_archivement_level);

        rankText =findViewById(R.id.tv_user_card_achivement_text1);

        valueText =findViewById(R.id.tv_user_card_achivement_text2);

        riseText =findViewById(R.id.tv_user_card_achivement_text3);

    }

    // flag:是否是个人展示的财富值
    //true:显示箭头和蜜钻余额；false:财富值不显示箭头和分值，只显示排名
    public void setInfoValue(String title,JSONObject object,int wealthValues,boolean flag) {
        titleText.setText(title);

        if (object != null) {
            // optString returns an empty string for a missing key, so an absent title hides both
            // the level text and the divider.
            String valueString = object.optString("title");
            if (valueString == null || valueString.equals("")) {
                levelText.setVisibility(GONE);
                dividerImage.setVisibility(GONE);
            } else {
                levelText.setText(valueString);
                levelText.setVisibility(VISIBLE);
                dividerImage.setVisibility(VISIBLE);
            }

            String rank = object.optString("rank");
            // A missing rank gives an empty string, which is placed inside the sentence as it is.
            String rankRes = "当前排名为" + rank + "名";
            rankText.setText(rankRes);
            rankText.setVisibility(VISIBLE);
            // Rank and arrow show for every non-null object; the wealth case with flag false hides
            // the arrow again below.
            arrowImage.setVisibility(VISIBLE);

            String currentValue = object.optString("current_value");
            // title must not be null, since equals is called on it.
            if (title.equals("财富值")&&flag){
                // HTML so Html.fromHtml renders the balance bold and red; for example, 120 appears
                // as a bold red 120 after the label.
                String value =   "当前蜜钻余额为<b>"+"<font color=\"#ff0000\">"+wealthValues+"</b>";
                valueText.setText(Html.fromHtml(value));
                valueText.setVisibility(VISIBLE);

            } else if (title.equals("财富值")&&!flag){
                arrowImage.setVisibility(GONE);
                valueText.setVisibility(GONE);

            } else {
                currentValue = "当前分值为" + currentValue + "分";
                valueText.setText(currentValue);
                valueText.setVisibility(VISIBLE);

            }

            String rise_value = object.optString("rise_value");
            // An absent rise_value makes the line INVISIBLE rather than GONE, so it still keeps
            // its space.
            if (rise_value == null || rise_value.equals("")) {
                riseText.setVisibility(INVISIBLE);
            } else {
                String valueRise = "到达下个等级还差" + rise_value + "分";
                riseText.setText(valueRise);
                riseText.setVisibility(VISIBLE);
            }

        } else {
            // With no data, the divider collapses while the text lines keep their space, and the
            // arrow keeps its earlier visibility.
            dividerImage.setVisibility(GONE);
            levelText.setVisibility(INVISIBLE);
            rankText.setVisibility(INVISIBLE);
            valueText.setVisibility(INVISIBLE);
            riseText.setVisibility(INVISIBLE);

        }
    }

}
