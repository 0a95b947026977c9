/*
 * Holds one fans-club icon record as plain mutable string and integer fields, read and written
 * only through getters and setters. The static copy method builds a separate instance field by
 * field, so a caller can change the copy without changing the source object. No setter checks,
 * normalizes or derives any value.
 */
package com.alsania.domain.fansclub;

public class FansClubIconResource {
    /**
     * String fields start as null and int fields as 0 until their setters run, and copy carries
     * those defaults across unchanged.
     */
    private String backdropAndPub;
    private String icon;
    private int id;
    private String fansIcon;
    private int level;
    private String name;
    private String backdropAndList;
    private String backdropAndDef;
    private int addUpper;
    private int adminPropId;
    /**
     * creditsFloor and creditsUpper are stored independently, and the class never checks how one
     * relates to the other.
     */
    private int creditsFloor;
    private int creditsUpper;
    private String fontColor;
    private String timeIcon;
    private int reduce;
    private int protect;
    private int number;
    /**
     * Creates a new instance and copies each of the seventeen fields through its getter and
     * matching setter. Int values are duplicated. String fields share the same reference, which
     * cannot leak changes because String is immutable. A null res throws NullPointerException at
     * the first getter call, before anything is returned.
     */
    public static FansClubIconResource copy(FansClubIconResource res){
        FansClubIconResource r = new FansClubIconResource();
        r.setBackdropAndPub(res.getBackdropAndPub());
        r.setIcon(res.getIcon());
        r.setId(res.getId());
        r.setFansIcon(res.getFansIcon());
        r.setLevel(res.getLevel());
        r.setName(res.getName());
        r.setBackdropAndList(res.getBackdropAndList());
        r.setBackdropAndDef(res.getBackdropAndDef());
        r.setAddUpper(res.getAddUpper());
        r.setAdminPropId(res.getAdminPropId());
        r.setCreditsFloor(res.getCreditsFloor());
        r.setCreditsUpper(res.getCreditsUpper());
        r.setFontColor(res.getFontColor());
        r.setTimeIcon(res.getTimeIcon());
        r.setReduce(res.getReduce());
        r.setProtect(res.getProtect());
        // A field added to the class must also get a line here. Otherwise every copy silently
        // holds that field's default, 0 or null, instead of the source value.
        r.setNumber(res.getNumber());
        return r;
    }
    public int getAddUpper() {
        return addUpper;
    }

    public int getAdminPropId() {
        return adminPropId;
    }

    public String getBackdropAndDef() {
        return backdropAndDef;
    }

    public String getBackdropAndList() {
        return backdropAndList;
    }

    public String getBackdropAndPub() {
        return backdropAndPub;
    }

    public int getCreditsFloor() {
        return creditsFloor;
    }

    public int getCreditsUpper() {
        return creditsUpper;
    }

    public String getFansIcon() {
        return fansIcon;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public int getNumber() {
        return number;
    }

    public int getProtect() {
        return protect;
    }

    public int getReduce() {
        return reduce;
    }

    public String getTimeIcon() {
        return timeIcon;
    }

    public void setAddUpper(int addUpper) {
        this.addUpper = addUpper;
    }

    public void setAdminPropId(int adminPropId) {
        this.adminPropId = adminPropId;
    }

    public void setBackdropAndDef(String backdropAndDef) {
        this.backdropAndDef = backdropAndDef;
    }

    public void setBackdropAndList(String backdropAndList) {
        this.backdropAndList = backdropAndList;
    }

    public void setBackdropAndPub(String backdropAndPub) {
        this.backdropAndPub = backdropAndPub;
    }

    public void setCreditsFloor(int creditsFloor) {
        this.creditsFloor = creditsFloor;
    }

    public void setCreditsUpper(int creditsUpper) {
        this.creditsUpper = creditsUpper;
    }

    public void setFansIcon(String fansIcon) {
        this.fansIcon = fansIcon;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setProtect(int protect) {
        this.protect = protect;
    }

    public void setReduce(int reduce) {
        this.reduce = reduce;
    }

    public void setTimeIcon(String timeIcon) {
        this.timeIcon = timeIcon;
    }
}
