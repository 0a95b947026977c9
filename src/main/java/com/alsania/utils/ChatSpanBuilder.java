/*
 * Builds styled chat text for an AudioShowActivity from resolved message fragments, along with
 * fans-club badge bitmaps and simple multi-coloured strings. resolveEmojiFragments splits emoji
 * codes out of text fragments. resolveImageFragments turns http image values into local cache
 * paths through ensureCachedFile, and buildMessageText reads those paths and draws each image as a
 * GiftCallback span followed by a spacer span. State shared by all calls is held in statics: the
 * fans-club icon list loaded once at class load, the gif drawable cache and the spacer image, the
 * last two touched only from synchronized methods.
 */
package com.alsania.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.galvavik.themeservice.api.resolver.FragmentType;
import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import app.common.data.cache.GiftCache;
import app.common.emoji.model.EmojiItem;
import com.elbedex.ui.R;
import com.alsania.domain.ArmyInfo;
import com.alsania.domain.fansclub.FansClubIconResource;
import com.taltatec.request.ApiClient;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.image.drawable.BitmapLoader;

import lib.richtext.core.span.GifDecoder;
import lib.richtext.core.span.GiftCallback;
import lib.richtext.core.parse.RichTextUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天样式构造
 */
public class ChatSpanBuilder {

    /**
     * Loaded once in the static block; createFansClubBitmap picks the icon resource for a level
     * from this list.
     */
    private static List<FansClubIconResource> fansClubIcons;
    /**
     * Gif 缓存Drawable
     */
    private static Map<String, Drawable> drawableCache;

    static {
        fansClubIcons = ResourceManager.getFansClubIconResources();
        drawableCache = new HashMap<>();
    }

    /**
     * Returns a copy of the text in which each ImageSpan is replaced by a GiftCallback over the
     * same drawable, with the same start, end and flags. The old span is removed before the new
     * one is set on that range, so the copy holds no ImageSpan. The caller's text is not changed
     * because the SpannableString constructor copies the spans.
     */
    public static Spanned replaceImageSpans(Spanned spanned) {
        Spannable spannable = new SpannableString(spanned);
        int length = spannable.length();
        for (ImageSpan imageSpan : spannable.getSpans(0, length, ImageSpan.class)) {
            int spanStart = spannable.getSpanStart(imageSpan);
            int spanEnd = spannable.getSpanEnd(imageSpan);
            int spanFlag = spannable.getSpanFlags(imageSpan);
            spannable.removeSpan(imageSpan);
            Drawable drawable = imageSpan.getDrawable();
            spannable.setSpan(new GiftCallback(drawable), spanStart, spanEnd, spanFlag);
        }
        return spannable;
    }

    /**
     * Draws a fans-club badge: the level's backdrop stretched over the whole bitmap, the level
     * icon scaled to a fixed size at the left, and fansName in bold white sans-serif to its right.
     * Returns null when context is null, no icon resource matches the level, either cached path is
     * empty, or either image fails to load. fansName must not be null, because its length and
     * bounds are measured.
     */
    public static Bitmap createFansClubBitmap(Context context, int fansLevel, String fansName, boolean isActityFansAnchor) {
        if (context == null) return null;
        FansClubIconResource iconResources = ResourceManager.getFansClubIconResourcesByLevel(fansClubIcons, fansLevel, isActityFansAnchor);
        if (iconResources == null) return null;
        String level, levelNo;
        level = iconResources.getBackdropAndPub();
        levelNo = iconResources.getIcon();
        // Both URLs become local cache paths. ensureCachedFile fetches a file only when it is not
        // cached yet, so the first badge for a level may wait on ApiClient.openStream.
        level = getCachePath(level);
        levelNo = getCachePath(levelNo);
        if (TextUtils.isEmpty(level) || TextUtils.isEmpty(levelNo)) return null;
        Drawable fansClubLevel = BitmapLoader.loadDrawable(context, level);
        Bitmap levelNoIcon = null;
        // The icon is decoded straight from the file, while the backdrop goes through
        // BitmapLoader.loadDrawable. A fetch that wrote nothing leaves no file, and the method
        // returns null below.
        if (new File(levelNo).exists()) {
            levelNoIcon = BitmapFactory.decodeFile(levelNo);
        }
        if (fansClubLevel != null && levelNoIcon != null) {
            Paint textPaint = new Paint();
            textPaint.setTextSize(DensityUtils.dipToPx(9));
            textPaint.setColor(Color.WHITE);
            textPaint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
            Rect rect = new Rect();
            textPaint.getTextBounds(fansName, 0, fansName.length(), rect);
            int textHeight = rect.height();
            int fansLevelWidth = DensityUtils.dipToPx(22);
            int fansLevelHeight = DensityUtils.dipToPx(12);
            int fansNameWidth = rect.width();
            final int padding = DensityUtils.dipToPx(4);
            // Width is icon plus name plus padding. If dipToPx gives 44 for 22 and 8 for 4, and
            // the name measures 30px, the bitmap is 44 + 30 + 8 = 82px wide, and its height is
            // fixed at dipToPx(15).
            int width = fansLevelWidth + fansNameWidth + padding;
            int height = DensityUtils.dipToPx(15);
            Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(result);
            fansClubLevel.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            fansClubLevel.draw(canvas);
            Bitmap rlview = Bitmap.createScaledBitmap(levelNoIcon, fansLevelWidth, fansLevelHeight, true);
            canvas.drawBitmap(rlview, DensityUtils.dipToPx(1), DensityUtils.dipToPx(1.5F), textPaint);
            // Baseline that centres the measured text height in the bitmap, raised by dipToPx(1).
            // With height 30, text height 14 and dipToPx(1) of 2, y = 15 + 7 - 2 = 20.
            int textYPosition = height / 2 + textHeight / 2 - DensityUtils.dipToPx(1);
            canvas.drawText(fansName, fansLevelWidth + DensityUtils.dipToPx(1), textYPosition, textPaint);
            return result;
        }
        return null;
    }

    private static ImageSpan emptySpan;

    /**
     * Lazily builds one blank image, 4dp wide and 1px high, shared by every message as the gap
     * after an icon, and returns a new span over it for each gap. It is synchronized so only one
     * image is created, and its width uses the density of the first context passed in.
     */
    private synchronized static ImageSpan getSpacerSpan(Context context) {
        if (emptySpan == null) {
            Bitmap empBitmap = Bitmap.createBitmap(DensityUtils.dipToPxWithContext(context, 4), 1, Bitmap.Config.ALPHA_8);
            emptySpan = new ImageSpan(empBitmap);
        }
        // Each gap needs its own ImageSpan over the shared drawable. Setting the same span object
        // again on a Spannable moves it rather than adding a second copy.
        return new ImageSpan(emptySpan.getDrawable());
    }

    /**
     * Splits, in place, each Text fragment at the built-in emoji codes it holds ("[smile]", GiftCache.emojiItems) into
     * its text and Image fragments of the emoji's picture (18dp square), which resolveImageFragments caches and
     * buildMessageText draws as pictures.
     */
    public static void resolveEmojiFragments(List<ResolvedMessage.Fragment> fragments) {
        // A separate list built from GiftCache.emojiItems, so the loop iterates its own copy.
        List<EmojiItem> emojis = new ArrayList<>(GiftCache.emojiItems);
        // The size is read again on each pass because the list grows. After a split, index i+1
        // holds the Image fragment, which the type check skips, and i+2 holds the remaining text,
        // which is scanned again for further codes.
        for (int i = 0; i < fragments.size(); i++) {
            ResolvedMessage.Fragment fragment = fragments.get(i);
            if (fragment.getType() != FragmentType.Text || !(fragment.getValue() instanceof String)) continue;
            String text = (String) fragment.getValue();
            EmojiItem first = null;
            int at = -1;
            // Picks the code that occurs earliest in the text. On a tie at one position, the first
            // emoji in list order wins. Emojis with an empty id are skipped, so an empty id never
            // matches at index 0. In "a[x]b[y]", [x] at 1 beats [y] at 4.
            for (EmojiItem emoji : emojis) {
                int found = TextUtils.isEmpty(emoji.getEmojiId()) ? -1 : text.indexOf(emoji.getEmojiId());
                if (found >= 0 && (at < 0 || found < at)) {
                    at = found;
                    first = emoji;
                }
            }
            if (first == null) continue;
            ResolvedMessage.Fragment picture = new ResolvedMessage.Fragment();
            picture.setType(FragmentType.Image);
            picture.setValue(first.getText());
            Map<String, Object> size = new HashMap<>();
            size.put("width", 18);
            size.put("height", 18);
            picture.setStyle(size);
            // the text after the code, looked at again for more codes, in the text's own style
            ResolvedMessage.Fragment rest = new ResolvedMessage.Fragment();
            rest.setType(FragmentType.Text);
            rest.setStyle(fragment.getStyle());
            rest.setValue(text.substring(at + first.getEmojiId().length()));
            // For "hi[smile]yo" with the code at 2, this fragment keeps "hi", the picture follows
            // it, and rest holds "yo". A code at the very start leaves this fragment empty, and
            // buildMessageText then skips it.
            fragment.setValue(text.substring(0, at));
            fragments.add(i + 1, picture);
            fragments.add(i + 2, rest);
        }
    }

    /**
     * Replaces the value of each styled Image fragment that starts with "http" with the local path
     * from ensureCachedFile. Fragments without a style, and values that are not http such as a
     * path already cached, are left alone. When Utils.isGifUrl flags the URL, ".png" in it becomes
     * ".gif" before Utils.getUrlSuffix takes the suffix.
     */
    public static void resolveImageFragments(List<ResolvedMessage.Fragment> fragments) {
        for (int i = 0; i < fragments.size(); i++) {
            ResolvedMessage.Fragment fragment = fragments.get(i);
            if (fragment.getStyle() != null && ("Image".equals(fragment.getType().name()))) {
                String filename = (String) fragments.get(i).getValue();
                if (!TextUtils.isEmpty(filename) && String.valueOf(filename).startsWith("http")) {
                    if (Utils.isGifUrl(filename)) filename = filename.replace(".png", ".gif");
                    String extension = Utils.getUrlSuffix(filename);
                    fragment.setValue(ensureCachedFile(filename, extension));
                }
            }
        }
    }

    /**
     * Concatenates three strings and gives each part's text its own ForegroundColorSpan; the
     * second colour argument also sets text colour. For "ab", "cd" and "e" the ranges are 0-2, 2-4
     * and 4-5. None of the strings may be null.
     */
    public static SpannableString buildColoredText3(String mStrContent,
                                                    int foregroundColor,
                                                    String mUserInfo,
                                                    int backgroundColor,
                                                    String mUserLevel,
                                                    int levelSpanColor) {

        final int lengthContent = mStrContent.length();
        final int lengthUserInfo = mUserInfo.length();
        final int lengthUserLevel = mUserLevel.length();

        final int endUserInfo = lengthContent + lengthUserInfo;
        final int endUserLevel = endUserInfo + lengthUserLevel;

        SpannableString ss = new SpannableString(mStrContent + mUserInfo + mUserLevel);

        ss.setSpan(new ForegroundColorSpan(foregroundColor), 0, lengthContent,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(backgroundColor), lengthContent, endUserInfo,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ss.setSpan(new ForegroundColorSpan(levelSpanColor), endUserInfo, endUserLevel,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Two-part form of the same idea: for "Call " and "123", the first colour covers 0-5 and the
     * second covers 5-8.
     */
    public static SpannableString buildColoredText2(String mStrContent,
                                                    int foregroundColor,
                                                    String phone,
                                                    int backgroundColor) {

        final int lengthContent = mStrContent.length();
        final int lengthPhone = phone.length();
        final int endPhone = lengthContent + lengthPhone;

        SpannableString ss = new SpannableString(mStrContent + phone);

        ss.setSpan(new ForegroundColorSpan(foregroundColor), 0, lengthContent, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(backgroundColor), lengthContent, endPhone, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }

    /**
     * Turns resolved fragments into one styled string. Each image becomes a "1" carrying an image
     * span, followed by a space carrying its own span over the shared spacer image. Flag 33 is
     * Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The method is synchronized because the gif cache and the
     * spacer image are static state.
     */
    public synchronized static SpannableStringBuilder buildMessageText(final AudioShowActivity context, List<ResolvedMessage
            .Fragment> fragments, float scale, int defaultFontSize, int nameLevel) {
        float mscale;
        // Scale outside (0, 1] falls back to 1, so scale can shrink images and text but never
        // enlarge them. A scale of 0.5 halves them, and 1.5 is treated as 1.
        if (scale <= 0.0f || scale > 1.0f) mscale = 1.0f;
        else mscale = scale;
        SpannableStringBuilder result = new SpannableStringBuilder("");
        for (int i = 0; i < fragments.size(); ++i) {
            ResolvedMessage.Fragment fragment = fragments.get(i);
            String str = (String)fragment.getValue();
            // Null or empty values are dropped with no spacer, including a text fragment emptied
            // by resolveEmojiFragments.
            if (TextUtils.isEmpty(str))continue;
            HashMap style = (HashMap)fragment.getStyle();
            if ("Image".equals((fragment.getType()).name())) {
                Object painter;
                // Size comes from the fragment's style and is later passed to dipToPxWithContext;
                // it defaults to 33 by 14. Style values must be Integers, or the cast throws.
                int width = (style != null && style.containsKey("width")) ? ((Integer)style.get("width")).intValue() : 33;
                int height = (style != null && style.containsKey("height")) ? ((Integer)style.get("height")).intValue() : 14;
                width = (int)(width * mscale);
                height = (int)(height * mscale);
                // The checks run in this order, so a value containing "armyLevel" is handled as an
                // army badge even if it also names fansLevel. A JSON value that matches no branch
                // reaches the file check, finds no such file and is skipped.
                if (str.contains("armyLevel")) {
                    ArmyInfo armyInfo = ArmyInfo.parseArmyJson(str);
                    if (armyInfo == null) continue;
                    Bitmap armyBitmap = armyInfo.getArmyPic(context);
                    // The army badge is drawn 10 units taller than the scaled size. At default
                    // size and scale 1, it is 33 by 24 before dipToPxWithContext.
                    height += 10;
                    painter = new GiftCallback(context, BitmapUtils.scaleBitmap(armyBitmap, DensityUtils.dipToPxWithContext(context, width), DensityUtils.dipToPxWithContext(context, height)));
                    // The "1" carries the badge span (length-2 to length-1), and the trailing
                    // space carries the spacer.
                    result.append("1 ");
                    result.setSpan(painter, result.length() - 2, result.length() - 1, 33);
                    result.setSpan(ChatSpanBuilder.getSpacerSpan(context), result.length() - 1, result.length(), 33);
                    continue;
                }
                if (str.contains("fansLevel")) {
                    try {
                        JSONObject json = new JSONObject(str);
                        int level = json.optInt("fansLevel");
                        String name = json.optString("fansName");
                        boolean activity = json.optBoolean("activityFansAnchor");
                        // A missing fansLevel (optInt gives 0) or a non-positive one means no
                        // badge and no gap.
                        if (level <= 0) continue;
                        Bitmap fansBitmap = ChatSpanBuilder.createFansClubBitmap(context, level, name, activity);
                        if (fansBitmap == null) continue;
                        painter = new GiftCallback(context, fansBitmap);
                        result.append("1");
                        result.setSpan(painter, result.length() - 1, result.length(), 33);
                        result.append(" ");
                        result.setSpan(ChatSpanBuilder.getSpacerSpan(context), result.length() - 1, result.length(), 33);
                        continue;
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                // The wehub icons appear only while context.drawerOpen is set. Otherwise these
                // JSON values fall through to the file check and are dropped there.
                if (context.drawerOpen && str.contains("wehubChatHistory")) {
                    try {
                        JSONObject json = new JSONObject(str);
                        String content = json.optString("wehubChatHistory");
                        if (!TextUtils.isEmpty(content)) {
                            Bitmap historyIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.wehub);
                            if (historyIcon != null) {
                                GiftCallback iconSpan = new GiftCallback(context, historyIcon);
                                result.append("1");
                                result.setSpan(iconSpan, result.length() - 1, result.length(), 33);
                                if (!TextUtils.isEmpty(content)) {
                                    // The LinkSpan shares the icon's single character, so the link
                                    // is attached to the icon itself.
                                    LinkSpan linkSpan = new LinkSpan(context, content);
                                    result.setSpan(linkSpan, result.length() - 1, result.length(), 33);
                                }
                                result.append(" ");
                                result.setSpan(ChatSpanBuilder.getSpacerSpan(context), result.length() - 1, result.length(), 33);
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                if (context.drawerOpen && str.contains("wehubPusher")) {
                    try {
                        JSONObject json = new JSONObject(str);
                        // Unlike the history icon, the pusher link comes from the fragment's url.
                        // The icon appears only when wehubPusher is the string "true".
                        String url = (String)fragment.getUrl();
                        String wehubPusher = json.optString("wehubPusher");
                        if (!TextUtils.isEmpty(wehubPusher) && wehubPusher.equals("true")) {
                            Bitmap pusherIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.pusher_icon);
                            if (pusherIcon != null) {
                                GiftCallback iconSpan = new GiftCallback(context, pusherIcon);
                                result.append("1");
                                result.setSpan(iconSpan, result.length() - 1, result.length(), 33);
                                if (!TextUtils.isEmpty(url)) {
                                    LinkSpan linkSpan = new LinkSpan(context, url);
                                    result.setSpan(linkSpan, result.length() - 1, result.length(), 33);
                                }
                                result.append(" ");
                                result.setSpan(ChatSpanBuilder.getSpacerSpan(context), result.length() - 1, result.length(), 33);
                            }
                        }
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                if (str.endsWith(".gif")) {
                    try {
                        Drawable drawable = null;
                        // A cached drawable is reused only if its bounds still match the requested
                        // pixel size. For example, the same gif at scale 1 (width 33) and then at
                        // 0.5 (width 16) has different bounds, so a new GifDecoder replaces the
                        // cache entry.
                        if (drawableCache.containsKey(str)) {
                            drawable = drawableCache.get(str);
                            Rect bounds = drawable.getBounds();
                            if (bounds.left != 0 || bounds.top != 0 || bounds.right != DensityUtils.dipToPxWithContext(context, width) || bounds.bottom != DensityUtils.dipToPxWithContext(context, height)) {
                                drawable = null;
                                drawableCache.remove(str);
                            }
                        }
                        if (drawable == null) {
                            drawable = new GifDecoder(str);
                            drawableCache.put(str, drawable);
                            drawable.setBounds(0, 0, DensityUtils.dipToPxWithContext(context, width), DensityUtils.dipToPxWithContext(context, height));
                        }
                        painter = new GiftCallback(drawable);
                        result.append("1 ");
                        result.setSpan(painter, result.length() - 2, result.length() - 1, 33);
                        result.setSpan(ChatSpanBuilder.getSpacerSpan(context), result.length() - 1, result.length(), 33);
                        continue;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                }
                // Non-gif images must already be local files, as resolveImageFragments leaves
                // them. An http value, or a download that wrote nothing, decodes to null and is
                // skipped.
                Bitmap bm = null;
                File file = new File(str);
                if (file.exists()) bm = BitmapFactory.decodeFile(str);
                if (bm == null) continue;
                GiftCallback imageSpan = new GiftCallback(context, BitmapUtils.scaleBitmap(bm, DensityUtils.dipToPxWithContext(context, width), DensityUtils.dipToPxWithContext(context, height)));
                result.append("1 ");
                result.setSpan(imageSpan, result.length() - 2, result.length() - 1, 33);
                result.setSpan(ChatSpanBuilder.getSpacerSpan(context), result.length() - 1, result.length(), 33);
                continue;
            }
            // Text defaults to white and to defaultFontSize. fontColor must be a String that
            // Color.parseColor accepts, and fontSize must be an Integer.
            String color = "#ffffff";
            if (style != null && style.containsKey("fontColor")) {
                color = (String)style.get("fontColor");
            }
            int fontSize = style != null && style.containsKey("fontSize") ? ((Integer)style.get("fontSize")).intValue() : defaultFontSize;
            // Compound assignment truncates back to int, so 14 at scale 0.9 gives 12. While the
            // drawer is open, each nameLevel adds 3, so 14 with nameLevel 2 becomes 20.
            fontSize*=mscale;
            if(nameLevel!=0 && context.drawerOpen){
                fontSize+=3*nameLevel;
            }
            // If Color.parseColor throws, the text has already been appended and stays without
            // colour or size spans; the exception is only logged.
            try {
                if (RichTextUtils.hasRichText(str)) {
                    RichTextUtils.appendRichText(str, result, color, fontSize);
                } else {
                    result.append(str);
                    result.setSpan(new ForegroundColorSpan(Color.parseColor(color)), result.length() - str.length(), result.length(), 33);
                    result.setSpan(new AbsoluteSizeSpan(fontSize, true), result.length() - str.length(), result.length(), 33);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The link covers the last str.length() characters, which in the plain case is exactly
            // the text just appended.
            if ("Url".equals((fragment.getType()).name())) {
                String url = (String) fragment.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    LinkSpan linkSpan = new LinkSpan(context, url);
                    result.setSpan(linkSpan, result.length() - str.length(), result.length(), 33);
                }
            }
            // A spacer follows a text fragment only when the next fragment is an Image, giving the
            // gap before it. Images add their own gap after themselves.
            if (fragments.size() <= i + 1 || !"Image".equals(fragments.get(i + 1).getType().name()))
                continue;
            result.append(" ");
            result.setSpan(ChatSpanBuilder.getSpacerSpan(context), result.length() - 1, result.length(), 33);
        }
        return result;
    }

    /**
     * Default call: font size 14 and no name-level boost.
     */
    public synchronized static SpannableStringBuilder buildMessageTextDefault(final AudioShowActivity context, List<ResolvedMessage
            .Fragment> fragments, float scale) {
        return ChatSpanBuilder.buildMessageText(context, fragments, scale, 14, 0);
    }

    /**
     * Full scale with font size 14. The with argument is passed as nameLevel, so text grows by 3
     * per level while the drawer is open.
     */
    public synchronized static SpannableStringBuilder buildMessageTextWithOffset(List<ResolvedMessage.Fragment> fragments, final AudioShowActivity context, int with) {
        return ChatSpanBuilder.buildMessageText(context, fragments, 1.0f, 14, with);
    }

    /**
     * Takes the last path segment of url and uses the part after the split as the suffix only when
     * the split yields exactly two pieces; otherwise there is no suffix. The cached path then
     * comes from ensureCachedFile.
     */
    private static String getCachePath(String url) {
        String name = url.substring(url.lastIndexOf("/") + 1);
        String[] itemlist = name.split("/.");
        String suffix = "";
        if (itemlist.length == 2) suffix = itemlist[1];

        return ensureCachedFile(url, suffix);

    }

    /**
     * Maps url to cachePicDir/<FileNameUtils.toFileName(url)><suffix>, creating the directory with
     * a single mkdir if it is missing. The file is fetched only when it does not exist yet. The
     * path is returned whether or not anything was written, so callers check that the file exists
     * or decodes.
     */
    private static String ensureCachedFile(String url, String suffix) {

        String cacheRoot = AppConfig.cachePicDir;
        String fileName = FileNameUtils.toFileName(url);
        File file = new File(cacheRoot + File.separator + fileName + suffix);
        File cSize = new File(cacheRoot);
        if (!cSize.isDirectory()) {
            cSize.mkdir();
        }
        if (!file.exists()) {
            // Nothing is written when ApiClient.openStream returns null. The next call for the
            // same url tries again, because the file still does not exist.
            InputStream isStream = ApiClient.openStream(url, 5);
            if (isStream != null) {
                app.chatui.StreamCopier.copyStreamToFile(isStream, file);
            }
        }
        return file.getPath();
    }
}
