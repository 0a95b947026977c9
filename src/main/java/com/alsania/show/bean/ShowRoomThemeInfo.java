/*
 * Holds one themed room section: its title, icon, colour, ranking and room list. Its identity is
 * the theme id alone, so equals and hashCode agree, and sets or lists find a theme by id whatever
 * its rooms or display values.
 */
package com.alsania.show.bean;

import java.util.ArrayList;
import java.util.Objects;

public class ShowRoomThemeInfo {
    public int theme_id;
    public String theme_title;
    public String theme_icon;
    public int theme_ranking;
    public String title_color;
    public int listViewItemCount;
    public int minListViewPosition;
    public int isRecommendAnchor;
    public ArrayList<AttentionRoomInfo> roominfolist;

    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if ((obj instanceof ShowRoomThemeInfo)) {
            ShowRoomThemeInfo other = (ShowRoomThemeInfo) obj;
            return this.theme_id == other.theme_id;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(theme_id);
    }
}
