/*
 * Bundles public mutable fields for one displayed item: avatar strings, a Bitmap list, styled text
 * and an untyped templates object.
 */
package com.alsania.domain.flying;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;

import java.util.ArrayList;

public class SuperFlyingInfo {

    public Object templates;
    public String avatar;
    public String toAvatar;
    public ArrayList<Bitmap> bgList;
    public SpannableStringBuilder spannableString;
    public String refer;


}
