package com.alsania.event;

//刷新用户任务红点状态
public class UserTaskRedPointUpdate {
}
