/*
 * Holds a user's plain nickname next to a separate colorful nickname string, with getters and
 * setters only and no defaults.
 */
package com.alsania.domain;

public class PsgColorNameBean {
    private String colorfulNickname;
    private String nickname;

    public String getColorfulNickname() {
        return colorfulNickname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setColorfulNickname(String colorfulNickname) {
        this.colorfulNickname = colorfulNickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
