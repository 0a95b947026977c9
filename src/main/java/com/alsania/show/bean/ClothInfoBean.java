package com.alsania.show.bean;

import java.io.Serializable;

/** One of a user's clothes (my clothes list): its prop id, name, icon, status 1 when worn, days left and the wealth level it needs. */
public class ClothInfoBean implements Serializable {
    private int adminPropId;
    private String name;
    private String icon;
    private int status;
    private int deadline;
    private int useLevel;

    public int getAdminPropId() {
        return adminPropId;
    }

    public void setAdminPropId(int adminPropId) {
        this.adminPropId = adminPropId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public int getUseLevel() {
        return useLevel;
    }

    public void setUseLevel(int useLevel) {
        this.useLevel = useLevel;
    }
}
