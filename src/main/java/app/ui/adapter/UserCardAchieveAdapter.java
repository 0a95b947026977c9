/*
 * Supplies a single-row achievements card for a user profile and rebuilds it on every getView.
 * Callers push data through updateAchieveData, which stores the profile values and marks the
 * adapter as loaded. refresh stores icon URLs and the pretty-number flag, and redraws only once
 * that load has happened. getView inflates the layout, keeps the looked-up views in fields, and
 * fills in icons and text. It then calls parseLevelJson, whose apply methods write into those
 * fields and set userGrade, which the customer-service check right after reads. The self-profile
 * flag chooses between the owner's layout and a reduced layout for other users.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.fragment.CardFragment;
import com.alsania.show.bean.PropShallBean;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.view.ArmyBadgeView;
import com.alsania.view.hall.setting.ProgressTextView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCardAchieveAdapter extends BaseAdapter {

    /**
     * This field and the view fields down to showtimeStatusView point into the most recently
     * inflated card. getView reassigns them on each call, so the apply methods always write to the
     * newest view.
     */
    private View contentView;
    private ImageView currentUserLevelIcon;
    private ImageView nextUserLevelIcon;
    private TextView upgradeUserValue;
    private ProgressTextView userProgress;


    private ImageView currentWealthLevelIcon;
    private ImageView nextWealthLevelIcon;
    private TextView upgradeWealthValue;
    private ProgressTextView wealthProgress;


    private ImageView currentStartLevelIcon;
    private ImageView nextStartLevelIcon;
    private TextView upgradeStartValue;
    private ProgressTextView startProgress;


    private ImageView prettyIcon;
    private TextView identificationStatusView;
    private TextView showtimeStatusView;


    private ImageLoader imageLoader;
    /**
     * Chooses between the two pretty-number icons on the owner's card; set by refresh.
     */
    private boolean hasPrettyNumber;
    
    /**
     * Wealth grade read from the wealth JSON. It keeps its previous value (0 at first) when that
     * JSON is empty, and it gates the customer-service row.
     */
    private int userGrade;

    private String moneyText;

    private String jewelText;

    /**
     * Becomes true once updateAchieveData has run; refresh redraws only after that.
     */
    private boolean dataLoaded;

    private String identificationStatusText;

    private String identificationColor;

    /**
     * Seconds as a decimal string; getView parses it with Integer.parseInt, so a non-numeric value
     * throws there.
     */
    private String mouthShowtimeSeconds;

    /**
     * getView shows only the first element of each list, so a non-null list must hold at least one
     * element or get(0) throws.
     */
    private ArrayList<PropShallBean> motoringProps;
    private ArrayList<PropShallBean> roomProps;
    private ArrayList<PropShallBean> medalProps;

    private View.OnClickListener clickListener;

    private Activity activity;

    private boolean isSelfProfile;

    /**
     * The three level JSON strings carry score, score_up, short_score, image and next_image, plus
     * grade for wealth. They are parsed again on every getView.
     */
    private String userLevelJson;

    private String wealthLevelJson;

    /**
     * Set by refresh from its first argument.
     */
    private String roomwardIconUrl;

    private String clothIconUrl;

    /**
     * vipIconUrl is set by refresh from its second argument.
     */
    private String vipIconUrl;
    private String startLevelJson;

    /**
     * Zero means no army: the badge is hidden. Any other value shows the badge built from
     * armyPosition, armyCount and armyBadgeText.
     */
    private int armyLevel;

    private int armyPosition;

    private int armyCount;

    private String armyBadgeText;
    private boolean customerServiceEnabled;

    /**
     * Keeps the activity, the profile flag and the click listener; the image loader is obtained
     * with the application context.
     */
    public UserCardAchieveAdapter(Activity activity, CardFragment fragment, boolean isSelfProfile, View.OnClickListener clickListener, Handler handler) {
        this.activity = activity;
        imageLoader = ImageLoader.getInstance(activity.getApplicationContext());
        this.isSelfProfile = isSelfProfile;
        this.clickListener = clickListener;
    }
    /**
     * Reverses the digits, cuts them into groups of three joined by commas, then reverses back.
     * For 1234567 the reversed "7654321" gives three groups, "765,432,1", which reads as
     * "1,234,567". Numbers of three digits or fewer come back without commas.
     */
    private String formatWithCommas(long v){
        String charValue = String.valueOf(v);
        if(TextUtils.isEmpty(charValue))
            return null;
        String result = "";
        StringBuffer stringBuffer = new StringBuffer(charValue);
        StringBuffer reverse = stringBuffer.reverse();
        String reverseValue = reverse.toString();
        int length = 0;
        if(reverseValue.length()%3==0){
            length = reverseValue.length()/3;
        }else{
            length = reverseValue.length()/3+1;
        }
        if(reverseValue.length()>=3){
            for(int i=0; i<length-1; i++){
                String subString = reverseValue.substring(i*3, i*3+3);
                result+=subString+",";
            }
            for(int i=(length-1); i<length; i++){
                String subString = reverseValue.substring(i*3, reverseValue.length());
                result+=subString;
            }
            reverseValue = result;
        }
        StringBuffer last = new StringBuffer(reverseValue);
        StringBuffer last1 = last.reverse();
        return last1.toString();
    }
    /**
     * Parses and applies each non-empty string in the order user, wealth, start. A malformed
     * string stops at that point, so later levels keep their previous display and the error is
     * only printed.
     */
    private void parseLevelJson(String userJson,String wealthJson,String startJson){
        try {
            if(userJson!=null&&!userJson.equals("")){
                JSONObject userJsonObject = new JSONObject(userJson);
                applyUserLevel(userJsonObject);
            }
            if(wealthJson!=null&&!wealthJson.equals("")){
                JSONObject wealthJsonObject = new JSONObject(wealthJson);
                applyWealthLevel(wealthJsonObject);
            }
            if(startJson!=null&&!startJson.equals("")){
                JSONObject startJsonObject = new JSONObject(startJson);
                applyStartLevel(startJsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the start-level row: current and next icons, the shortfall text and the progress bar.
     */
    @SuppressLint("NewApi")
    private void applyStartLevel(JSONObject startJsonObject) {
        long currentGrade = startJsonObject.optLong("score");
        long nextGrade = startJsonObject.optLong("score_up");
        long different = startJsonObject.optLong("short_score");
        String diff = formatWithCommas(different);
        String currentStartLevelIconUrl = startJsonObject.optString("image");
        String nextStartLevelIconUrl = startJsonObject.optString("next_image");
        imageLoader.displayImage(currentStartLevelIconUrl, currentStartLevelIcon);
        imageLoader.displayImage(nextStartLevelIconUrl, nextStartLevelIcon);
        // setAlpha(float) exists from API 11, hence the version check and the NewApi suppression;
        // the next-level icon is dimmed to 60%.
        if (Build.VERSION.SDK_INT >= 11) {
            nextStartLevelIcon.setAlpha(0.6f);
        }
        if (!TextUtils.isEmpty(diff)) {
            upgradeStartValue.setText("还差" + diff + "蜜金");
        }
        // percent is the span from score to score_up, and needPercent is the part of it not still
        // short. With score 100, score_up 200 and short_score 40, the span is 100, 60 is covered
        // and the bar shows 0.6. A zero or negative covered part shows 0, which also avoids
        // dividing by a zero span when short_score is not negative.
        long percent = nextGrade - currentGrade;
        long needPercent = percent - different;
        if (needPercent <= 0) {
            startProgress.setPercent(0.0f);
        } else {
            float all = (float) needPercent / percent;
            startProgress.setPercent(all);
        }
    }
    /**
     * Same steps as applyStartLevel, applied to the user-level row.
     */
    @SuppressLint("NewApi")
    private void applyUserLevel(JSONObject userJsonObject) {
        long currentGrade = userJsonObject.optLong("score");
        long nextGrade = userJsonObject.optLong("score_up");
        long different = userJsonObject.optLong("short_score");
        String diff = formatWithCommas(different);
        String currentUserLevelIconUrl = userJsonObject.optString("image");
        String nextUserLevelIconUrl = userJsonObject.optString("next_image");
        imageLoader.displayImage(currentUserLevelIconUrl, currentUserLevelIcon);
        imageLoader.displayImage(nextUserLevelIconUrl, nextUserLevelIcon);
        if (Build.VERSION.SDK_INT >= 11) {
            nextUserLevelIcon.setAlpha(0.6f);
        }
        if (!TextUtils.isEmpty(diff)) {
            upgradeUserValue.setText("还差" + diff + "蜜金");
        }
        long percent = nextGrade - currentGrade;
        long needPercent = percent - different;
        if (needPercent <= 0) {
            userProgress.setPercent(0.0f);
        } else {
            float all = (float) needPercent / percent;
            userProgress.setPercent(all);
        }
    }

    /**
     * Same steps as the other level rows. It also stores grade in userGrade and loads both icons
     * through LevelIconListener, which resizes them.
     */
    @SuppressLint("NewApi")
    private void applyWealthLevel(JSONObject wealthJsonObject) {
        long currentGrade = wealthJsonObject.optLong("score");
        long nextGrade = wealthJsonObject.optLong("score_up");
        long different = wealthJsonObject.optLong("short_score");
        userGrade = wealthJsonObject.optInt("grade");

        String diff = formatWithCommas(different);
        String currentWealthLevelIconUrl;
        // From grade 28 up, the current icon is also preloaded through Utils.preloadImage; both
        // branches read the same key.
        if(userGrade >= 28) {
            currentWealthLevelIconUrl = wealthJsonObject.optString("image");
            Utils.preloadImage(currentWealthLevelIconUrl);
        } else {
            currentWealthLevelIconUrl = wealthJsonObject.optString("image");
        }
        imageLoader.displayImage(currentWealthLevelIconUrl, currentWealthLevelIcon, new LevelIconListener(currentWealthLevelIcon));
        String nextWealthLevelIconUrl;
        // The next icon is preloaded when the next grade, userGrade + 1, reaches 28; for example,
        // grade 27 preloads only the next icon.
        if((userGrade +1) >=28) {
            nextWealthLevelIconUrl = wealthJsonObject.optString("next_image");
            Utils.preloadImage(nextWealthLevelIconUrl);
        } else {
            nextWealthLevelIconUrl = wealthJsonObject.optString("next_image");
        }
        
        
        imageLoader.displayImage(nextWealthLevelIconUrl, nextWealthLevelIcon, new LevelIconListener(nextWealthLevelIcon));
        if (Build.VERSION.SDK_INT >= 11) {
            nextWealthLevelIcon.setAlpha(0.6f);
        }
        if (!TextUtils.isEmpty(diff)) {
            upgradeWealthValue.setText("还差" + diff + "蜜钻");
        }
        long percent = nextGrade - currentGrade;
        long needPercent = percent - different;
        if (needPercent <= 0) {
            wealthProgress.setPercent(0.0f);
        } else {
            float all = (float) needPercent / percent;
            wealthProgress.setPercent(all);
        }
    }

    /**
     * Stores the values for the next getView and asks for a redraw. showLevel, finance and
     * identity are the user, wealth and start level JSON strings. getView runs on a later layout
     * pass and reads these fields, so dataLoaded being set after notifyDataSetChanged still takes
     * effect.
     */
    public void updateAchieveData(boolean isCustomerService, ArrayList<PropShallBean> propShallBeans,	ArrayList<PropShallBean> roomPropShallBeans, ArrayList<PropShallBean> medalPropShallBeans,String showLevel, String finance, String identity, String money, String jewel, String identificationStatus, String identificationColor, String identificationSecondsStr, int armyLevel,int armyPosition, int armyGroupCount, String barrageNum,String armyBadgeText) {
        customerServiceEnabled = isCustomerService;
        this.jewelText = jewel;
        this.moneyText = money;
        this.roomProps = roomPropShallBeans;
        this.motoringProps = propShallBeans;
        this.medalProps = medalPropShallBeans;
        this.userLevelJson = showLevel;
        this.wealthLevelJson = finance;
        this.startLevelJson = identity;
        this.identificationStatusText = identificationStatus;
        this.identificationColor = identificationColor;
        this.mouthShowtimeSeconds = identificationSecondsStr;
        this.armyLevel = armyLevel;
        this.armyPosition = armyPosition;
        this.armyCount = armyGroupCount;
        this.armyBadgeText = armyBadgeText;
        notifyDataSetChanged();
        dataLoaded = true;
    }

    @Override
    public Object getItem(int position) {
        // The card has no backing item object, so the position itself is returned.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // Always exactly one row: the whole card.
        return 1;
    }

    /**
     * convertView is ignored and a new layout is inflated on each call, which is why the
     * ViewHolder lint is suppressed. All view fields are rebound to the new views each time.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        contentView = View.inflate(activity, R.layout.fragment_usercard_chieve, null);
        currentUserLevelIcon = (ImageView) contentView.findViewById(R.id.iv_current_user_level);
        nextUserLevelIcon = (ImageView) contentView.findViewById(R.id.iv_next_user_level);
        upgradeUserValue = (TextView) contentView.findViewById(R.id.tv_upgrade_user_value);
        userProgress = (ProgressTextView) contentView.findViewById(R.id.tv_user_progress);
        currentWealthLevelIcon = (ImageView) contentView.findViewById(R.id.iv_current_wealth_level);
        nextWealthLevelIcon = (ImageView) contentView.findViewById(R.id.iv_next_wealth_level);
        upgradeWealthValue = (TextView) contentView.findViewById(R.id.tv_upgrade_wealth_value);
        wealthProgress = (ProgressTextView) contentView.findViewById(R.id.tv_wealth_progress);
        currentStartLevelIcon = (ImageView) contentView.findViewById(R.id.iv_current_start_level);
        nextStartLevelIcon = (ImageView) contentView.findViewById(R.id.iv_next_start_level);
        upgradeStartValue = (TextView) contentView.findViewById(R.id.tv_upgrade_start_value);
        startProgress = (ProgressTextView) contentView.findViewById(R.id.tv_start_progress);
        prettyIcon = (ImageView) contentView.findViewById(R.id.iv_my_pretty);
        TextView myArmy = (TextView)contentView.findViewById(R.id.tv_achieve_myarmy);
        ArmyBadgeView armyBadgeView = (ArmyBadgeView)contentView.findViewById(R.id.iv_achieve_myarmy);
        ImageView iv_army_rightarrow = (ImageView) contentView.findViewById(R.id.iv_army_rightarrow);
        identificationStatusView = (TextView) contentView.findViewById(R.id.tv_identification_status);
        showtimeStatusView = (TextView) contentView.findViewById(R.id.tv_mouth_showtime_status);
        TextView achieveShowMoneyNum = (TextView) contentView.findViewById(R.id.tv_achieve_show_money);
        TextView achieveShowJewelNum = (TextView) contentView.findViewById(R.id.tv_achieve_show_jewel);

        ImageView iv_achieve_motoring_icon = (ImageView) contentView.findViewById(R.id.iv_achieve_motoring_icon);
        ImageView iv_achieve_room_icon = (ImageView) contentView.findViewById(R.id.iv_achieve_room_icon);
        ImageView iv_achieve_ward_icon = (ImageView) contentView.findViewById(R.id.iv_achieve_ward_icon);
        ImageView iv_achieve_vip_icon = (ImageView) contentView.findViewById(R.id.iv_achieve_vip_icon);
        ImageView iv_achieve_medal_icon = (ImageView) contentView.findViewById(R.id.iv_achieve_medal_icon);

        // Each prop list shows only its first element's image.
        if(motoringProps != null) {
            String avatar = motoringProps.get(0).getPic_url();
            imageLoader.displayImage(avatar,iv_achieve_motoring_icon ,new BitmapImageListener(iv_achieve_motoring_icon));
        }

        // The ward and VIP icons use the URLs stored by refresh and are given default drawables;
        // the VIP icon is loaded without a listener.
        imageLoader.displayImage(roomwardIconUrl, iv_achieve_ward_icon,R.drawable.icon_usercard_show_roomward_default,new BitmapImageListener(iv_achieve_ward_icon));
        imageLoader.displayImage(vipIconUrl, iv_achieve_vip_icon,R.drawable.icon_usercard_show_vip_default);
        if(roomProps != null) {
            String avatar = roomProps.get(0).getAvatar();
            imageLoader.displayImage(avatar, iv_achieve_room_icon, new BitmapImageListener(iv_achieve_room_icon));
        }
        if(medalProps != null) {
            String medalUrl = medalProps.get(0).getMedal_url();
            imageLoader.displayImage(medalUrl, iv_achieve_medal_icon, new BitmapImageListener(iv_achieve_medal_icon));
        }

        contentView.findViewById(R.id.ll_achieve_motoring).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_pretty).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_vip).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_ward).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_room).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_user_medal).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_user_gift).setOnClickListener(clickListener);
        // 他人不显示页面
        if (!isSelfProfile) {
            contentView.findViewById(R.id.other_profile).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.tv_profile_line).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.other_profile).setOnClickListener(clickListener);
            TextView motoring = (TextView) contentView.findViewById(R.id.tv_achieve_motoring);
            motoring.setText("TA的座驾");
            TextView vip = (TextView) contentView.findViewById(R.id.tv_achieve_vip);
            vip.setText("TA的会员");
            contentView.findViewById(R.id.buttom_view).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.ll_achieve_show_money).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_achieve_show_jewel).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_achieve_ward).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_achieve_room).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_achieve_identification).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_customer_service).setVisibility(View.GONE);
            contentView.findViewById(R.id.line_customer_service).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_customer_service_line).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_army_line).setVisibility(View.GONE);
            contentView.findViewById(R.id.tv_show_money_line).setVisibility(View.GONE);
            contentView.findViewById(R.id.view_space).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_achieve_pretty).setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_achieve_mouth_showtime_num).setVisibility(View.GONE);
            TextView tv_achieve_user_medal = (TextView) contentView.findViewById(R.id.tv_achieve_user_medal);
            tv_achieve_user_medal.setText("TA的勋章");
            contentView.findViewById(R.id.ll_achieve_user_gift).setVisibility(View.GONE);
            contentView.findViewById(R.id.view_mygift_line).setVisibility(View.GONE);
            myArmy.setText(activity.getString(R.string.other_army_usercard));
            TextView tvcloth = (TextView) contentView.findViewById(R.id.tv_achieve_cloth);
            tvcloth.setText("TA的时装");
        } else {
            // 我的个人中心的页面
            if (hasPrettyNumber) {
                prettyIcon.setImageResource(R.drawable.icon_usercard_has_pretty);
            } else {
                prettyIcon.setImageResource(R.drawable.icon_usercard_no_pretty);
            }
            identificationStatusView.setText(identificationStatusText);

            // The colour is hex without the '#', such as FF0000 or 80FF0000; any other form makes
            // Color.parseColor throw.
            if(identificationColor!= null)
            {
                identificationStatusView.setTextColor(Color.parseColor("#"+identificationColor));
            }
            if(!TextUtils.isEmpty(mouthShowtimeSeconds))
            {
                // Zero clears the text, 1 to 59 shows seconds, and 60 or more shows minutes and
                // seconds: 125 gives 2 and 5. Negative values leave the text as the layout had it.
                int identificationSeconds = Integer.parseInt(mouthShowtimeSeconds);
                if (identificationSeconds==0){
                    showtimeStatusView.setText("");
                }
                if (identificationSeconds > 0 && identificationSeconds < 60) {
                    showtimeStatusView.setText(identificationSeconds + "秒");
                } else if(identificationSeconds >= 60){
                    int min = identificationSeconds / 60;
                    int second = identificationSeconds % 60;
                    showtimeStatusView.setText(min+"分钟"+second+"秒");
                }
            }else {
                showtimeStatusView.setText("");
            }

        }
        // These listeners are set for both profile types, including rows hidden above on another
        // user's card.
        contentView.findViewById(R.id.ll_achieve_identification).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_mouth_showtime_num).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_show_money).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_show_jewel).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_user_level).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_wealth_level).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_start_level).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_myarmy).setOnClickListener(clickListener);
        contentView.findViewById(R.id.ll_achieve_cloth).setOnClickListener(clickListener);

        achieveShowMoneyNum.setText(""+moneyText);
        achieveShowJewelNum.setText(""+jewelText);

        // Must run after the view lookups above, since the apply methods write into those fields,
        // and before the check below, which reads the userGrade it sets.
        parseLevelJson(userLevelJson,wealthLevelJson,startLevelJson);
        LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(activity);
        // The row shows only when customer service is enabled for this profile, the
        // customer_service_switch preference is on, and the wealth grade reaches the login's
        // customer level.
        if (customerServiceEnabled&&AppPreferences.getLehaiOtherSwitch(activity, "customer_service_switch")&&userGrade>=loginResultInfo.getCustomerLevel()){
            contentView.findViewById(R.id.ll_customer_service).setOnClickListener(clickListener);
            contentView.findViewById(R.id.ll_customer_service).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.line_customer_service).setVisibility(View.VISIBLE);
        }else {
            contentView.findViewById(R.id.ll_customer_service).setVisibility(View.GONE);
            contentView.findViewById(R.id.line_customer_service).setVisibility(View.GONE);
        }

       // A zero army level hides the badge and shows the no-army text. On another user's card the
       // arrow also becomes INVISIBLE, so it keeps its space in the row.
       if (armyLevel!=0)
       {
    	   armyBadgeView.setData(armyPosition,armyCount,armyBadgeText);
       }else {
           if(!isSelfProfile){
               iv_army_rightarrow.setVisibility(View.INVISIBLE);
           }
           armyBadgeView.setVisibility(View.GONE);
           contentView.findViewById(R.id.tv_achieve_no_army).setVisibility(View.VISIBLE);
       }

        ImageView civ_achieve_cloth_icon = (ImageView) contentView.findViewById(R.id.iv_achieve_cloth_icon);
        imageLoader.displayImage(clothIconUrl, civ_achieve_cloth_icon,R.drawable.card_achievement_cloth_default);
        return contentView;
    }

    /** Resizes a wealth level icon to 8dp high, keeping the bitmap's aspect ratio. */
    private class LevelIconListener implements ImageLoader.ImageListener {

        /**
         * The icon's params are cast to LinearLayout's type, so the icon must sit inside a
         * LinearLayout.
         */
        private ImageView imageView;
        private LinearLayout.LayoutParams layoutParams;

        public LevelIconListener(ImageView imageView) {
            this.imageView = imageView;
            layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            // A missing response or bitmap leaves the view unchanged.
            if (response == null || response.getBitmap() == null) {
                return;
            }
            layoutParams.height = DensityUtils.dipToPxWithContext(activity, 8.0f);
            // The width comes from integer maths before conversion: a 60x20 bitmap gives 60*8/20 =
            // 24dp, and a 50x15 bitmap gives 400/15 = 26dp.
            layoutParams.width = DensityUtils.dipToPxWithContext(activity, response.getBitmap().getWidth() * 8 / response.getBitmap().getHeight());
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(response.getBitmap());
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Shows each loaded bitmap after passing it through Utils.toRoundedCorners with a radius of 0;
     * errors leave the view as it was.
     */
    public class BitmapImageListener implements ImageLoader.ImageListener {

        private ImageView imageView;

        public BitmapImageListener(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
            imageView.setImageBitmap(Utils.toRoundedCorners(response.getBitmap(), 0.0f));
        }

        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }

    /**
     * Stores the first argument as roomwardIconUrl and the second as vipIconUrl, plus the cloth
     * URL and the pretty-number flag. Before updateAchieveData has run it only stores them, and
     * the next redraw picks them up.
     */
    public void refresh(String userLevelJson, String wealthLevelJson,String clothIconUrl, boolean hasPrettyNumber) {
        roomwardIconUrl = userLevelJson;
        this.hasPrettyNumber = hasPrettyNumber;
        this.clothIconUrl = clothIconUrl;
        vipIconUrl = wealthLevelJson;
        if (dataLoaded) {
            notifyDataSetChanged();
        }
    }

    /**
     * The argument is not read; this only redraws with the stored data.
     */
    public void refresh(String runwayLevel) {
        notifyDataSetChanged();
    }
}
