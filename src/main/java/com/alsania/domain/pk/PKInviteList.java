package com.alsania.domain.pk;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of PK invitations waiting for a room's answer (/v2/ygames/pk/{roomId}/pks/cm), under "pks".
 */
public class PKInviteList {
    private List<PKInviteBean> pks = new ArrayList<>();

    public List<PKInviteBean> getPks() {
        return pks;
    }

    public void setPks(List<PKInviteBean> pks) {
        this.pks = pks;
    }
}
