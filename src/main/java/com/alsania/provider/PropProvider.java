package com.alsania.provider;

import android.text.TextUtils;

import com.alsania.resource.ResourceManager;
import com.alsania.utils.LoginPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * What the server's resource lists say about VIP levels and props: their images, the prompts the
 * app shows for a code, and which VIP level a permission asks for. One per process; nothing is cached
 * beyond ResourceManager, so clear() has nothing of its own to forget.
 */
public class PropProvider {
    private static final PropProvider INSTANCE = new PropProvider();

    public static PropProvider getInstance() {
        return INSTANCE;
    }

    /** The VIP badge of a level; style 0 is the small icon, any other the large image. */
    public String getVipIconUrl(int level, int style) {
        return ResourceManager.getResourceString("vipGrades", "grade", level, style == 0 ? "icon" : "image");
    }

    public String getVipImageUrl(int level, int style) {
        return ResourceManager.getResourceString("vipGrades", "grade", level, "image");
    }

    /** The image of rank 1, 2 or 3 of a list. */
    public String getImageUrl(int rank, int style) {
        return ResourceManager.getResourceString("rankIcons", "rank", rank, "image");
    }

    /** The image of a prop of the given category ("103" vehicles, "104" guards…). */
    public String getPropImageUrl(int propId, int level, int style, String category) {
        return ResourceManager.getResourceString("props", "id", propId, "image");
    }

    /** The card wallpapers of a set, as the comma-separated list the resource gives. */
    public List<String> getWallpaperUrls(int index) {
        String urls = ResourceManager.getResourceString("wallpapers", "id", index, "urls");
        return TextUtils.isEmpty(urls) ? new ArrayList<>() : new ArrayList<>(Arrays.asList(urls.split(",")));
    }

    /** How many photos a user may show without VIP. */
    public int getPhotoCount(int uid) {
        return ResourceManager.getConstantsInt("user.album.photo.count");
    }

    /** The prompt of a code: the constant "user.prompt.<code>", with %s for the other user's "him"/"her". */
    public String getPromptText(int code, int peerGender, int myGender, String vip) {
        String text = ResourceManager.getConstantsString("user.prompt." + code);
        return text == null ? "" : text.replace("%s", peerGender == 2 ? "她" : "他");
    }

    public String getMessage(int code, int peerGender, int myGender, String vip) {
        return getPromptText(code, peerGender, myGender, vip);
    }

    /** 2 for a VIP user, 1 for any other. */
    public int getUserStatus(int uid) {
        return LoginPrefs.getInstance().getVip() > 0 ? 2 : 1;
    }

    /** Whether the user's VIP level reaches the level the permission asks for ("user.permission.<id>.vip"). */
    public boolean checkPermission(String permission, int uid, int otherUid) {
        return LoginPrefs.getInstance().getVip() >= ResourceManager.getConstantsInt("user.permission." + permission + ".vip");
    }

    public void clear() {
    }
}
