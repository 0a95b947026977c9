package com.alsania.utils;

/**
 * Size in pixels of the small floating video window (SmallVideoDragView): a third of the screen
 * width, in the 16:9 shape of the small video stream (StreamConfig's 720x405).
 */
public class ScreenSize {
    public static int smallVideoWidth = Utils.getScreenWidth() / 3;
    public static int smallVideoHeight = smallVideoWidth * 405 / 720;
}
