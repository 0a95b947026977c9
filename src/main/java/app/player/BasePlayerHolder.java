/*
 * Base for player holders; each instance starts with its own new PlaySource.
 */
package app.player;

import app.player.source.PlaySource;

/**
 * 播放器基类，持有拉流源。
 */
abstract public class BasePlayerHolder {
    public PlaySource source = new PlaySource();
}
