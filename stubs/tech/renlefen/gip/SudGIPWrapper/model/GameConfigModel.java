// Stand-in for the SUD game SDK (vendor, can't be had here): which parts of the game's own UI show, and which the app draws itself.
package tech.renlefen.gip.SudGIPWrapper.model;

public class GameConfigModel {
    public int gameMode = 1;
    public GameUi ui = new GameUi();

    public static class GameUi {
        public GamePing ping = new GamePing();
        public GameVersion version = new GameVersion();
        public GameCancelJoinBtn cancel_join_btn = new GameCancelJoinBtn();
        public GameJoinBtn join_btn = new GameJoinBtn();
        public GameLobbyPlayers lobby_players = new GameLobbyPlayers();
        public GameStartBtn start_btn = new GameStartBtn();
    }

    public static class GamePing {
        public boolean hide;
    }

    public static class GameVersion {
        public boolean hide;
    }

    public static class GameCancelJoinBtn {
        public boolean custom, hide;
    }

    public static class GameJoinBtn {
        public boolean custom, hide;
    }

    public static class GameLobbyPlayers {
        public boolean custom, hide;
    }

    public static class GameStartBtn {
        public boolean custom, hide;
    }
}
