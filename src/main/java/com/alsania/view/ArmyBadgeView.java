/*
 * Shows a badge icon, an optional name and a level number built from per-digit images, inside a
 * RelativeLayout inflated from army_badge_layout. setData loads the icon URL through ImageLoader,
 * or falls back to a placeholder background when no URL is given. It then rebuilds the digit row
 * from the decimal form of teamLevel. When the bitmap arrives, BadgeImageListener resizes the icon
 * view to 10/16 of the bitmap's pixel size, treated as dp, and shows the bitmap.
 */
package com.alsania.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.utils.DensityUtils;

/**
 * 军团勋章Widget
 */

public class ArmyBadgeView extends RelativeLayout {

    private Context context;

    /**
     * Indexed by digit value, 0 to 9.
     */
    private int[] badgeResIds = {R.drawable.showself_team_teamlevel_num_0,
            R.drawable.showself_team_teamlevel_num_1, R.drawable.showself_team_teamlevel_num_2,
            R.drawable.showself_team_teamlevel_num_3, R.drawable.showself_team_teamlevel_num_4,
            R.drawable.showself_team_teamlevel_num_5, R.drawable.showself_team_teamlevel_num_6,
            R.drawable.showself_team_teamlevel_num_7, R.drawable.showself_team_teamlevel_num_8,
            R.drawable.showself_team_teamlevel_num_9};

    public ArmyBadgeView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        this.context = context;
        // With a null root, the inflated layout is added with this RelativeLayout's default
        // wrap-content params.
        View view = inflate(context, R.layout.army_badge_layout, null);
        addView(view);
    }

    public ArmyBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = inflate(context, R.layout.army_badge_layout, null);
        addView(view);
    }

    public ArmyBadgeView(Context context) {
        super(context);
        this.context = context;
        View view = inflate(context, R.layout.army_badge_layout, null);
        addView(view);
    }

    /**
     * Appends one digit image of a fixed 7.3 x 9.5 dp size, in call order.
     */
    private void addBadgeDigit(int digitResId, LinearLayout badgeNumberParentView) {
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtils.dipToPxWithContext(context, 7.3f), DensityUtils.dipToPxWithContext(context, 9.5f));
        imageView.setBackgroundResource(digitResId);
        badgeNumberParentView.addView(imageView, layoutParams);
    }

    /**
     * Without a name, the name view keeps whatever text it already shows.
     */
    public void setData(int teamLevel, int dataLevel, String iconUrl) {
        setData(teamLevel, dataLevel, null, iconUrl);
    }

    public void setData(int teamLevel, int dataLevel, String badgeName, String iconUrl) {
        String teamLevelStr = String.valueOf(teamLevel);
        LinearLayout badgeNumberParentView = (LinearLayout) findViewById(R.id.ll_team_group_badge_number);
        TextView tv_team_group_badge = (TextView) findViewById(R.id.tv_team_group_badge);
        ImageView iv_team_group_badge = (ImageView) findViewById(R.id.iv_team_group_badge);
        if (!TextUtils.isEmpty(badgeName)) {
            tv_team_group_badge.setText(badgeName);
        }
        if (!TextUtils.isEmpty(iconUrl)) {
            // The listener resizes the view once the bitmap arrives; its error callback does
            // nothing.
            ImageLoader.getInstance(context).displayImage(iconUrl, iv_team_group_badge, new BadgeImageListener(iv_team_group_badge));
        } else {
            iv_team_group_badge.setBackgroundResource(R.drawable.army_no_badge_bg);
        }

        // Digits are cleared on every call, so the row stays empty unless the condition below
        // holds.
        badgeNumberParentView.removeAllViews();// 清空数字
        // 有数字才展示数字
        if (dataLevel == 1&&teamLevel>=0) {
            for (int i = 0; i < teamLevelStr.length(); i++) {
                char charAt = teamLevelStr.charAt(i);
                int digit = charAt - '0';
                // 只支持0-9
                if (digit < badgeResIds.length) {
                    addBadgeDigit(badgeResIds[digit], badgeNumberParentView);
                }
            }
        }
    }

    private class BadgeImageListener implements ImageLoader.ImageListener {

        private ImageView iv_team_badge;
        private RelativeLayout.LayoutParams layoutParams;

        public BadgeImageListener(ImageView iv_team_badge){
            this.iv_team_badge = iv_team_badge;
            // The params are captured once and changed when the bitmap arrives, so the view must
            // already have RelativeLayout params.
            this.layoutParams = (RelativeLayout.LayoutParams) iv_team_badge.getLayoutParams();
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            if(response!=null&&response.getBitmap()!=null){
                // Integer math: a 64 x 48 px bitmap gives 40 x 30, which is then converted from dp
                // to px.
                int height = response.getBitmap().getHeight()*10/16;
                int width = response.getBitmap().getWidth()*10/16;
                layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.iv_team_group_badge);
                layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_team_group_badge);
                layoutParams.height = DensityUtils.dipToPxWithContext(context, height);
                layoutParams.width = DensityUtils.dipToPxWithContext(context, width);
                iv_team_badge.setLayoutParams(layoutParams);
                iv_team_badge.setImageBitmap(response.getBitmap());
            }
        }

        @Override
        public void onErrorResponse(VolleyError error) {
        }
    }

}
