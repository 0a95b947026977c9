package com.alsania.event;

// H5 notices were queued: the visible screen shows the next notice dialog
public class NewsHandleEvent {
}
