package com.alsania.domain;

/**
 * Which game, if any, the room is running: none, or one the anchor started.
 */
public enum RoomGameType {
    NONE,
    ANCHOR_GAME
}
