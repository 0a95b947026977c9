package com.alsania.domain.pk;

import org.json.JSONObject;

/**
 * State of a fight-king PK (room messages of type 273, "dataJson"): phase and its rest time, land size,
 * coins of the last gift, warning countdown, multiple and grade art, and the champion once known.
 * The values stand in "pkData" of the message data, or at its top when it has none.
 */
public class PKFKStatusInfo {
    private int status;
    private int pkRestTime;
    private int farmLand;
    private int coinAmount;
    private int countDown;
    private String multipleUrl;
    private String gradeUrl;
    private String phaseName;
    private int affectedRole;
    private String firstAvatar;
    private String firstNickname;

    /** Null when there is no data. */
    public static PKFKStatusInfo jsonToData(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject d = jsonObject.optJSONObject("pkData");
        if (d == null) {
            d = jsonObject;
        }
        PKFKStatusInfo info = new PKFKStatusInfo();
        info.status = d.optInt("status");
        info.pkRestTime = d.optInt("pkRestTime");
        info.farmLand = d.optInt("farmLand");
        info.coinAmount = d.optInt("coinAmount");
        info.countDown = d.optInt("countDown");
        info.multipleUrl = d.optString("multipleUrl");
        info.gradeUrl = d.optString("gradeUrl");
        info.phaseName = d.optString("phaseName");
        info.affectedRole = d.optInt("affectedRole");
        info.firstAvatar = d.optString("firstAvatar");
        info.firstNickname = d.optString("firstNickname");
        return info;
    }

    public int getStatus() {
        return status;
    }

    public int getPkRestTime() {
        return pkRestTime;
    }

    public int getFarmLand() {
        return farmLand;
    }

    public int getCoinAmount() {
        return coinAmount;
    }

    public int getCountDown() {
        return countDown;
    }

    public String getMultipleUrl() {
        return multipleUrl;
    }

    public String getGradeUrl() {
        return gradeUrl;
    }

    public String getPhaseName() {
        return phaseName;
    }

    public int getAffectedRole() {
        return affectedRole;
    }

    public String getFirstAvatar() {
        return firstAvatar;
    }

    public String getFirstNickname() {
        return firstNickname;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
