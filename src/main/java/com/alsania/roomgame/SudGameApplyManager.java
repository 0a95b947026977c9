package com.alsania.roomgame;

import java.util.HashSet;

/**
 * The anchor's side of viewers' applications to join the room's SUD game: once the anchor starts
 * the game, the pending applications are settled and the list empties.
 */
public class SudGameApplyManager {
    private final HashSet<String> applyUserIds = new HashSet<>();

    public void onGameStarted() {
        applyUserIds.clear();
    }
}
