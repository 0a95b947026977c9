package com.alsania.event;

//刷新头像框红点状态
public class AvatarFrameRedPoint {
}
