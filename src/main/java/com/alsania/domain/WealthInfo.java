package com.alsania.domain;

import java.io.Serializable;

/** A wealth or star level: the grade, the score reached, the score of the next level and what is still short of it. */
public class WealthInfo implements Serializable {
    private long score;
    private long score_up;
    private long short_score;
    private long grade;
    private String image_url;

    public long getScore() {
        return score;
    }

    public void setScore(long score) {
        this.score = score;
    }

    public long getScore_up() {
        return score_up;
    }

    public void setScore_up(long score_up) {
        this.score_up = score_up;
    }

    public long getShort_score() {
        return short_score;
    }

    public void setShort_score(long short_score) {
        this.short_score = short_score;
    }

    public long getGrade() {
        return grade;
    }

    public void setGrade(long grade) {
        this.grade = grade;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
