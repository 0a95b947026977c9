/*
 * Serializable holder for a PK detail result: an int status, one PKPowerData and a list of
 * PKDetailInfo, reached through plain getters and setters. No field is initialized, so pkPowerData
 * and pks are null until set and status is 0.
 */
package com.alsania.domain.pk;

import java.io.Serializable;
import java.util.List;

public class PKdetailInfoList implements Serializable {

    @SuppressWarnings("unused")
    private int status;
    @SuppressWarnings("unused")
    private PKPowerData pkPowerData;
    @SuppressWarnings("unused")
    private List<PKDetailInfo>pks;

    public PKPowerData getPkPowerData() {
        return pkPowerData;
    }

    public List<PKDetailInfo> getPks() {
        return pks;
    }

    public int getStatus() {
        return status;
    }

    public void setPkPowerData(PKPowerData pkPowerData) {
        this.pkPowerData = pkPowerData;
    }

    public void setPks(List<PKDetailInfo> pks) {
        this.pks = pks;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
