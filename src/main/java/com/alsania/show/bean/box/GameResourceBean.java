package com.alsania.show.bean.box;

import java.io.Serializable;

/**
 * 游戏及其资源: one entry of the "gameResources" resource list, the game code the room asks for and
 * the id of the web game that serves it.
 */
public class GameResourceBean implements Serializable {
    public int code;
    public int gameId;
}
