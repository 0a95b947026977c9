package com.alsania.domain;

import java.io.Serializable;

/** One sub-ranking of a ranking board (day, week…): its sub-category and title. */
public class RankingListSubBoard implements Serializable {

    private int subcategory;
    private String category_name;

    public int getSubcategory() {
        return subcategory;
    }

    public void setSubcategory(int subcategory) {
        this.subcategory = subcategory;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }
}
