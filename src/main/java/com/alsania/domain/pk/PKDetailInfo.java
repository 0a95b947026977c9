/*
 * Serializable container for one PK's detail: a list of entry beans in items, a separate pkData
 * bean, and integer status, type and subType codes. References are stored and returned as they
 * are, with no copying or checks.
 */
package com.alsania.domain.pk;

import java.io.Serializable;
import java.util.List;

public class PKDetailInfo implements Serializable {

    /**
     * Stays null until setItems is called, so check it before iterating.
     */
    private List<PKAnchorInfoBean> items;
    private PKAnchorInfoBean pkData;
    private int status;
    private int type;
    private int subType;

    public List<PKAnchorInfoBean> getItems() {
        return items;
    }

    public PKAnchorInfoBean getPkData() {
        return pkData;
    }

    public int getStatus() {
        return status;
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public void setItems(List<PKAnchorInfoBean> items) {
        this.items = items;
    }

    public void setPkData(PKAnchorInfoBean pkData) {
        this.pkData = pkData;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setType(int type) {
        this.type = type;
    }
}
