/*
 * Holds a grade icon string and a grade name string with plain getters and setters. Both stay null
 * until set.
 */
package com.alsania.domain.pk;

public class PKPowerData {
    private String gradeIcon;
    private String gradeName;

    public String getGradeIcon() {
        return gradeIcon;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeIcon(String gradeIcon) {
        this.gradeIcon = gradeIcon;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }
}
