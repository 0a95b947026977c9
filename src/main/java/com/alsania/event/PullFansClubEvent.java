package com.alsania.event;

//拉起粉丝团页面
public class PullFansClubEvent {
}
