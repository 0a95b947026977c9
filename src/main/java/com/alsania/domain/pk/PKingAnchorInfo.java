package com.alsania.domain.pk;

import java.util.ArrayList;
import java.util.List;

/**
 * A PK in progress as /v2/ygames/pk/create and /v2/ygames/pk/{pkId} answer it: its base data
 * (pkId, cmId, time, pkTimeOut) and the anchors taking part.
 */
public class PKingAnchorInfo {
    private PKAnchorInfoBean basedata;
    private List<PKAnchorInfoBean> anchors = new ArrayList<>();

    public PKAnchorInfoBean getBasedata() {
        return basedata;
    }

    public void setBasedata(PKAnchorInfoBean basedata) {
        this.basedata = basedata;
    }

    public List<PKAnchorInfoBean> getAnchors() {
        return anchors;
    }

    public void setAnchors(List<PKAnchorInfoBean> anchors) {
        this.anchors = anchors;
    }
}
