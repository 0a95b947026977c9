/*
 * Plain holder of public fields: an avatar string, an integer level and message text.
 */
package com.alsania.domain.flying;

public class UserStarFlyingInfo {
    public String avatar;
    public int level;
    public String message;
}
