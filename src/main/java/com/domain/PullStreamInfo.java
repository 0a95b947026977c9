/*
 * Describes one pulled stream's on-screen rectangle plus the stream, room and user it belongs to,
 * and builds fixed layouts of such rectangles. getList reads the current screen size from
 * ScreenUtils on every call, so each result follows the size at that moment. It fills only the
 * four edges; streamId, roomId, userId and isAnchor keep their defaults for the caller to set.
 */
package com.domain;

import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;

public class PullStreamInfo {
    public String streamId;
    public int roomId;
    public int userId;
    /**
     * Edges are absolute screen coordinates, not a width and height: a full-screen cell has right
     * equal to the screen width and bottom equal to the screen height.
     */
    public int left=0;
    public int top=0;
    public int bottom=0;
    public int right=0;
    /**
     * Defaults to true and neither constructor changes it.
     */
    public boolean isAnchor=true;
    /**
     * Returns one rectangle per cell for screenType 1, 2 or 3; any other value gives an empty
     * list. Halves use integer division, so an ScreenUtils.getScreenWidth() of 1081 splits at 540.
     */
    public static ArrayList<PullStreamInfo> getList(int screenType){
        ArrayList<PullStreamInfo> list = new ArrayList<PullStreamInfo>();
        switch (screenType){
            case 1:{
                list.add(new PullStreamInfo(0,0, ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight()));
            }break;
            case 2:{
                PullStreamInfo pullStreamInfo1=new PullStreamInfo(0,0, ScreenUtils.getScreenWidth()/2,ScreenUtils.getScreenHeight());
                PullStreamInfo pullStreamInfo2=new PullStreamInfo(ScreenUtils.getScreenWidth()/2,0, ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
                list.add(pullStreamInfo1);
                list.add(pullStreamInfo2);
            }break;
            case 3:{
                PullStreamInfo pullStreamInfo1=new PullStreamInfo(0,0, ScreenUtils.getScreenWidth()/2,ScreenUtils.getScreenHeight());
                // Type 3 keeps the left half whole and splits the right half at ScreenUtils.getScreenHeight()/2 into two
                // stacked cells.
                PullStreamInfo pullStreamInfo2=new PullStreamInfo(ScreenUtils.getScreenWidth()/2,0, ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight()/2);
                PullStreamInfo pullStreamInfo3=new PullStreamInfo(ScreenUtils.getScreenWidth()/2, ScreenUtils.getScreenHeight()/2, ScreenUtils.getScreenWidth(),ScreenUtils.getScreenHeight());
                list.add(pullStreamInfo1);
                list.add(pullStreamInfo2);
                list.add(pullStreamInfo3);
            }break;
        }
        return list;
    }
    /**
     * Arguments come in left, top, right, bottom order, which differs from the field order where
     * bottom is declared before right.
     */
    public PullStreamInfo(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Leaves every edge at zero.
     */
    public PullStreamInfo() {
    }
}
