// Stand-in for the SUD game SDK's game view model (vendor, can't be had here): holds the game's config and the app's
// state notifications; no game is loaded, so no game view appears and the game reports no players.
package com.alsania.roomgame;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import java.util.HashSet;

import tech.renlefen.gip.SudGIPWrapper.model.GameConfigModel;
import tech.renlefen.gip.SudGIPWrapper.model.GameViewInfoModel;

public class BaseGameViewModel {
    /** Seat the app asks for when joining; -1 lets the game choose. */
    public static int seatIndex = -1;

    public GameViewInfoModel.GameViewRectModel gameViewRectModel;
    public final MutableLiveData<View> gameViewLiveData = new MutableLiveData<>();
    public final AppStateDecorator sudFSTAPPDecorator = new AppStateDecorator();
    public final GameStateDecorator sudFSMMGDecorator = new GameStateDecorator();
    private final GameConfigModel gameConfigModel = new GameConfigModel();
    private long gameId;

    public GameConfigModel getGameConfigModel() {
        return gameConfigModel;
    }

    /** Without the engine no game view is made; the container stays empty. */
    public void switchGame(Activity activity, String roomId, long gameId) {
        this.gameId = gameId;
        gameViewLiveData.setValue(null);
    }

    public void onResume() {
    }

    public void destroyMG() {
        gameId = 0;
        gameViewLiveData.setValue(null);
    }

    /** The app's own state as sent to the game: only remembered here. */
    public static class AppStateDecorator {
        public boolean in, ready, playing;

        public void notifyAPPCommonSelfIn(boolean isIn, int seatIndex, boolean isSeatRandom, int teamId) {
            in = isIn;
        }

        public void notifyAPPCommonSelfReady(boolean isReady) {
            ready = isReady;
        }

        public void notifyAPPCommonSelfPlaying(boolean isPlaying, String reportGameInfoExtras, String reportGameInfoKey) {
            playing = isPlaying;
        }

        public void notifyAPPCommonSelfEnd() {
            playing = false;
        }
    }

    /** The players' states as the game reports them; with no game running, none are reported. */
    public static class GameStateDecorator {
        private final HashSet<String> playerIn = new HashSet<>();
        private final HashSet<String> playerReady = new HashSet<>();
        private final HashSet<String> playerPlaying = new HashSet<>();
        private String captainUserId;

        public HashSet<String> getPlayerInSet() {
            return playerIn;
        }

        public String getCaptainUserId() {
            return captainUserId;
        }

        public boolean playerIsIn(String userId) {
            return playerIn.contains(userId);
        }

        public boolean playerIsReady(String userId) {
            return playerReady.contains(userId);
        }

        public boolean playerIsPlaying(String userId) {
            return playerPlaying.contains(userId);
        }
    }
}
