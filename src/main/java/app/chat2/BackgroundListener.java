/*
 * Single callback taking a boolean background flag, true meaning background.
 */
package app.chat2;

public interface BackgroundListener {
    void onBackgroundChanged(boolean isBack);
}
