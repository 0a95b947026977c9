/*
 * Turns a count into an ordered list of pooled image views, one per glyph, in either a small
 * message style or a bubble style that starts with a marker image. setNumber stores the number and
 * style, clears the shared list and hands off to one of the two builders, which append to that
 * list and return it. The same list instance is returned on every call, so a caller holding an
 * earlier result sees it cleared and refilled.
 */
package com.alsania.view.combo.text;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.elbedex.ui.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 负责创建数字图片
 */
public class NumberImageBuilder {

    /**
     * Message-style digit images indexed by digit value; with ten entries, rem % length picks the
     * last decimal digit.
     */
    @DrawableRes
    private static final int[] msgNumIds = {R.drawable.msg_num0,R.drawable.msg_num1,R.drawable.msg_num2,R.drawable.msg_num3,R.drawable.msg_num4
            ,R.drawable.msg_num5,R.drawable.msg_num6,R.drawable.msg_num7,R.drawable.msg_num8,R.drawable.msg_num9};

    /**
     * Plain bubble digit images for counts below 10.
     */
    @DrawableRes
    private static final int[] bubbleIds = {R.drawable.bubble_x0,R.drawable.bubble_x1,R.drawable.bubble_x2,R.drawable.bubble_x3,R.drawable.bubble_x4
            ,R.drawable.bubble_x5,R.drawable.bubble_x6,R.drawable.bubble_x7,R.drawable.bubble_x8,R.drawable.bubble_x9};

    /**
     * Red bubble digit images for counts from 10 to 9999.
     */
    @DrawableRes
    private static final int[] bubbleRedIds = {R.drawable.bubble_red_x0,R.drawable.bubble_red_x1,R.drawable.bubble_red_x2,R.drawable.bubble_red_x3,R.drawable.bubble_red_x4
            ,R.drawable.bubble_red_x5,R.drawable.bubble_red_x6,R.drawable.bubble_red_x7,R.drawable.bubble_red_x8,R.drawable.bubble_red_x9};

    private int number;

    private boolean msgStyle = false;

    private Context context;

    /**
     * One list reused by every call and cleared at the start of setNumber.
     */
    private List<ImageView> imageViews = new ArrayList<>();

    public NumberImageBuilder(Context context) {
        this.context = context;
    }

    /**
     * 构建消息小气泡风格的数字图片集
     * @return  数字图片集
     */
    private List<ImageView> buildMsgImages() {
        // Digits are taken from the end, e.g. 305 yields 5, 0, 3 and the reverse gives 3, 0, 5;
        // for zero or a negative number the loop never runs and the list stays empty.
        int rem = number;
        while (rem > 0) { //尾号数字 -> 首部数字
            int idx = rem % msgNumIds.length;
            ImageViewPool imageView = ImageViewPool.obtain(context);
            imageView.setImageResource(msgNumIds[idx]);
            imageViews.add(imageView);
            rem = rem / 10;
        }
        Collections.reverse(imageViews); //首部数字 -> 尾号数字
        return imageViews;
    }

    /**
     * 构建气泡风格的数字图片集(0-9:普通气泡, 10-9999:红色气泡, 10000及以上:四个红色的9加上加号)
     * @return 数字图片集
     */
    private List<ImageView> buildBubbleImages() {
        // Each branch puts a marker image ahead of the digits: a plain one below 10 and a red one
        // from 10 up.
        if(number < 10) {  // 单位数
            ImageViewPool imageView0 = ImageViewPool.obtain(context);
            imageView0.setImageResource(R.drawable.msg_num_x);
            int rem = number;
            // For 0 or a negative count the loop adds nothing, leaving only the marker; for 7 the
            // list is the marker, then 7.
            while (rem > 0) { //尾号数字 -> 首部数字
                int idx = rem % bubbleIds.length;
                ImageViewPool imageView = ImageViewPool.obtain(context);
                imageView.setImageResource(bubbleIds[idx]);
                imageViews.add(imageView);
                rem = rem / 10;
            }
            Collections.reverse(imageViews); // 首部数字 -> 尾号数字
            // The marker is inserted only after reversing, so the reverse cannot move it away from
            // the front.
            imageViews.add(0, imageView0);
        } else if(number <= 9999) { // 2-4位数
            ImageViewPool imageView0 = ImageViewPool.obtain(context);
            imageView0.setImageResource(R.drawable.msg_num_x_red);
            int rem = number;
            // e.g. 1234 adds 4, 3, 2, 1, the reverse gives 1, 2, 3, 4, then the red marker goes in
            // front.
            while (rem > 0) { //尾号数字 -> 首部数字
                int idx = rem % bubbleRedIds.length;
                ImageViewPool imageView = ImageViewPool.obtain(context);
                imageView.setImageResource(bubbleRedIds[idx]);
                imageViews.add(imageView);
                rem = rem / 10;
            }
            Collections.reverse(imageViews); // 首部数字 -> 尾号数字
            imageViews.add(0, imageView0);
        } else { // 5位数及以上都显示为9999+
            // Any count of 10000 or more shows the same fixed sequence: the red marker, four red
            // nines and a plus sign, so 12345 reads as 9999+.
            ImageViewPool imageView0 = ImageViewPool.obtain(context);
            imageView0.setImageResource(R.drawable.msg_num_x_red);
            imageViews.add(imageView0);
            for (int i = 0;i<4;i++){
                ImageViewPool imageView = ImageViewPool.obtain(context);
                imageView.setImageResource(R.drawable.combo_num9_red);
                imageViews.add(imageView);
            }
            ImageViewPool imageView = ImageViewPool.obtain(context);
            imageView.setImageResource(R.drawable.combo_num_add_red);
            imageViews.add(imageView);
        }
        return imageViews;
    }

    /**
     * 批量创建数字图片
     * @param number 数字
     * @param msgStyle 是否按消息小气泡风格
     */
    public List<ImageView> setNumber(int number,boolean msgStyle) {
        this.number = number;
        this.msgStyle = msgStyle;
        // Views from the previous result are only removed from the list; this method does not call
        // recycle on them.
        imageViews.clear();
        if(this.msgStyle) {
            return buildMsgImages();
        } else {
            return buildBubbleImages();
        }
    }

}
