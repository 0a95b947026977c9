/*
 * Decides what the logged-in user may do by combining stored login info with limits from
 * ResourceManager. Each check reloads the login info on every call. White-listed users pass the
 * fan-list and credit checks regardless of the other values.
 */
package com.alsania.utils;

import com.alsania.domain.LoginResultInfo;
import com.alsania.resource.ResourceManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UserPermissionUtils {
    /** 是否有查看粉丝榜权限
     */
    public static boolean hasFanListPermission(int anchorId, int totalMoney){
        LoginResultInfo loginInfo =  LoginPrefs.loadLoginInfo(com.blankj.utilcode.util.Utils.getApp());
        int userId = loginInfo.getUserId(); //用户Id
        boolean isFamilyAnchor = userId == anchorId; //是否是主播本人

        // White-listed users and the anchor themselves pass at once. Others need total spend
        // strictly above the limit: with a limit of 100, 100 fails and 101 passes.
        if(loginInfo.isWhiteUser() || isFamilyAnchor) {
            return true;
        }  else {
            //累计充值金额大于某个数值
            int limitChongZhi = ResourceManager.getFanListMoneyLimit();

            if (totalMoney > limitChongZhi) {
                return true;
            } else {
                return false;
            }
        }
    }

    /** 是否是普通用户
     * @return true为普通用户，false为特权用户
     */
    public static boolean isNormalUser(){
        LoginResultInfo loginInfo = LoginPrefs.loadLoginInfo(com.blankj.utilcode.util.Utils.getApp());
        boolean privilegedUser = loginInfo.isPrivilegedUser();
        if(privilegedUser){
            return false;
        }
        // Non-privileged users count as normal only when their mobile status is 0.
        return loginInfo.getMobilestatus() == 0;
    }

    /** 是否在PK时间段内
     * @return true在区间，false不在区间
     */
    public static boolean isInPkTime(){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
            // Formatting now as HHmm and parsing it back puts the current time and both bounds on
            // the same base day, so only the time of day is compared; 14:30 becomes "1430".
            // Configured times that cannot be parsed return false.
            String nowTime = sdf.format(new Date());
            Date date = sdf.parse(nowTime);
            Date startDate = sdf.parse(ResourceManager.getLimitPkStartTime());
            Date endDate = sdf.parse(ResourceManager.getLimitPKEndTime());
            return DateUtils.isWithinRangeSkipEdges(date,startDate,endDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** 是否达到信用等级要求
     */
    public static boolean isCreditQualified() {
        LoginResultInfo loggedInfo = LoginPrefs.loadLoginInfo(com.blankj.utilcode.util.Utils.getApp());
        // Visitors fail before the white-list check, so a visitor never qualifies; otherwise the
        // level must be at least the configured minimum.
        if (LoginPrefs.isVisitorLogin()) {
            return false;
        }
        boolean whiteUser = loggedInfo.isWhiteUser();
        int level = loggedInfo.getCredit_level();
        int creditLevel = ResourceManager.getLimitCreditLevel();
        if (whiteUser) {//白名单
            return true;
        } else {//如果不是白名单
            if (level >= creditLevel) {//达到要求的等级
                return true;
            }
        }
        return false;
    }

}
