package com.alsania.event;

/** Posted when an H5 notice was shown or skipped, so the next one can be shown. */
public class NewsHandleEvent {
}
