/*
 * Plain holder for a tag id and its score, both 0 until set.
 */
package com.alsania.domain;

public class AnchorImpressionTag {
    private int tagId;
    private int tagScore;

    //定义get和set方法
    public int getTagId() {
        return this.tagId;
    }

    public int getTagScore() {
        return this.tagScore;
    }

    public void setTagId(int tagId) {
        this.tagId = tagId;
    }

    public void setTagScore(int tagScore) {
        this.tagScore = tagScore;
    }
}
