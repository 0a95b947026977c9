package com.alsania.domain;

/**
 * One impression tag of the "impressionTagDef" resource list: its id and text, with the score the
 * anchor holds for it and whether the user has picked it (both filled in by the screens).
 */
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
