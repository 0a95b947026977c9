/*
 * Carries one mystery gift box entry: its box data, order, category and codes, plus the
 * client-side download state and progress. State limits downloadState to three constants, checked
 * only at compile time. The class is Serializable, so its field set is tied to serialVersionUID.
 */
package com.alsania.show.bean.box;

import androidx.annotation.IntDef;
import androidx.annotation.IntRange;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/**
 * 神秘礼盒各项详细参数
 */
public class BoxItemBean implements Serializable {

    //类型
    public String type;
    //礼盒对应的数据
    public ArrayList<BoxBean> appearances;
    public int seq;
    public int category;
    public int id;
    public String url;
    public boolean enabled;

    public int displayState;

    @State
    public int downloadState = State.DEFAULT;
    /**
     * A percentage from 0 to 100, starting at 0. The range is a lint annotation and is not
     * enforced at run time.
     */
    @IntRange(from = 0, to = 100)
    public int progress = 0;

    public int codeKey;
    public int gameCode;

    /** State of Download. */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({State.DEFAULT, State.DOWNLOADING, State.DOWNLOADED})
    public @interface State {
        int DEFAULT = 0;
        int DOWNLOADING = 1;
        int DOWNLOADED = 2;
    }

    /**
     * Changing this number makes previously serialized instances fail to read back.
     */
    private static final long serialVersionUID = 4L;

}
