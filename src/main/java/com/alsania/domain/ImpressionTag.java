package com.alsania.domain;

/** An impression tag users give an anchor (resource list "impressionTagDef"): its text and score. */
public class ImpressionTag {
    private int id;
    private String tag;
    private int tagScore;
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public int getTagScore() {
        return tagScore;
    }

    public void setTagScore(int tagScore) {
        this.tagScore = tagScore;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
