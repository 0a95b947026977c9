/*
 * Describes one ranking tab and its sub-boards. Every field except subBoards has a setter;
 * subBoards can only be read.
 */
package com.alsania.domain;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of the ranking screen: category, title, page style (1 anchor, 2 star, 3 army, 4 PK) and its sub-boards.
 */
public class RankingListBoard implements Serializable {

    private int category;
    private String category_name;
    private int style_type;
    /**
     * Starts as an empty list and has no setter, so it is not null on construction. Callers fill
     * it through getSubBoards(), which returns this same list rather than a copy.
     */
    private ArrayList<RankingListSubBoard> subBoards = new ArrayList<>();

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getStyle_type() {
        return style_type;
    }

    public void setStyle_type(int style_type) {
        this.style_type = style_type;
    }

    public ArrayList<RankingListSubBoard> getSubBoards() {
        return subBoards;
    }
}
