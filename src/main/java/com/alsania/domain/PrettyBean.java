package com.alsania.domain;

import java.io.Serializable;

/** A pretty (vanity) number the user owns: its store prop id and status (0 not in use). */
public class PrettyBean implements Serializable {
    private int adminPropId;
    private int status;

    public int getAdminPropId() { return adminPropId; }
    public int getStatus() { return status; }
}
