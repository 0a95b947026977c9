/*
 * Holds one owned prop as a mutable bean that only stores values. adminPropId ties it to the store
 * prop of the same id.
 */
package com.alsania.domain;

import java.io.Serializable;

/** A prop the user owns (name colour, entry effect): name, icon, deadline, status (1 in use) and store prop id. */
public class PropsBean implements Serializable {
    private String name;
    private String icon;
    /**
     * An int with no unit fixed here. The class never compares it with the current time, so
     * callers handle expiry.
     */
    private int deadline;
    /**
     * 1 marks the prop in use; any other value passes through unchecked.
     */
    private int status;
    private int adminPropId;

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

    public int getDeadline() {
        return deadline;
    }

    public void setDeadline(int deadline) {
        this.deadline = deadline;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAdminPropId() {
        return adminPropId;
    }

    public void setAdminPropId(int adminPropId) {
        this.adminPropId = adminPropId;
    }
}
