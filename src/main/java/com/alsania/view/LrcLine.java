package com.alsania.view;

/**
 * One line of an LRC lyric file as LyricView reads it: its start time and its duration (gap to the next line) in ms,
 * and its text.
 */
class LrcLine {
    int time;
    int duration;
    String text;
}
