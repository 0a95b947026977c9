/*
 * Event carrying a chosen avatar frame, the pager page it belongs to, the list position to scroll
 * to and whether the list must be reloaded. The constructor sets all four public fields.
 */
package com.alsania.event;

import com.alsania.domain.AvatarFrameEntities;

public class AvatarFrameSelectEvent {
    public AvatarFrameEntities avatarFrameEntities;
    public int viewPagerPosition;
    public int listPosition;//滑动到position
    public boolean needRefreshList;

    public AvatarFrameSelectEvent(AvatarFrameEntities avatarFrameEntities, int viewPagerPosition, int listPosition, boolean needRefreshList) {
        this.avatarFrameEntities = avatarFrameEntities;
        this.viewPagerPosition = viewPagerPosition;
        this.listPosition = listPosition;
        this.needRefreshList = needRefreshList;
    }
}
