// Stand-in for the SUD game SDK (vendor, can't be had here): the game view's size and the insets of its safe area.
package tech.renlefen.gip.SudGIPWrapper.model;

public class GameViewInfoModel {
    public int ret_code;
    public String ret_msg;
    public GameViewSizeModel view_size = new GameViewSizeModel();
    public GameViewRectModel view_game_rect = new GameViewRectModel();

    public static class GameViewSizeModel {
        public int width, height;
    }

    public static class GameViewRectModel {
        public int left, top, right, bottom;
    }
}
