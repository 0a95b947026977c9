package com.alsania.domain.flying;

import android.text.SpannableStringBuilder;

/**
 * One flying-screen message waiting for a channel: its weight (1 to 5, the queue it joins), the
 * time it came in, its text and its background image.
 */
public class FlyingInfo {
    public int weight;
    public long time;
    public SpannableStringBuilder text;
    public String flyBgNew;
}
