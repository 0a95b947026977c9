package com.alsania.domain.pk;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a room's past PK opponents (/v2/ygames/pk/{roomId}/pkhistory/{type}), under "pks".
 */
public class PKRecordInfo {
    private List<PKAnchorInfoBean> pks = new ArrayList<>();

    public List<PKAnchorInfoBean> getPks() {
        return pks;
    }

    public void setPks(List<PKAnchorInfoBean> pks) {
        this.pks = pks;
    }
}
