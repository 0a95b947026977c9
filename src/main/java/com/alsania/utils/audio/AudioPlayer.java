/*
 * Plays one audio source at a time through a single shared instance. play releases any previous
 * MediaPlayer, builds a new one and prepares it asynchronously. The PlayerCallback then receives
 * onPrepared2 when preparation ends, onCompletion2 when playback ends, and onError2 when setting
 * the source or starting preparation throws. Preparation does not start playback by itself, so
 * start has to be called once the source is prepared.
 */
package com.alsania.utils.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.alsania.utils.DebugLog;

/**
 *
 * 音频播放器
 **/
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
    private MediaPlayer mediaPlayer;
    private static AudioPlayer instance;
    private PlayerCallback callback;
    private AudioPlayer() {
    }

    /**
     * Creates the shared instance lazily; synchronized so that concurrent first calls still create
     * only one.
     */
    public synchronized static AudioPlayer getInstance() {
        if (instance == null)
            instance = new AudioPlayer();
        return instance;
    }

    public int getPosition() {
        if (mediaPlayer != null) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void play(String url, Context context) {
        if (mediaPlayer != null) {
            // The old player is reset and released before it is replaced, so only one MediaPlayer
            // is held at a time.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        mediaPlayer = new MediaPlayer();
        Uri contentUri = Uri.parse(url);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);

        // setDataSource or prepareAsync can throw, for example on an unusable uri; the exception
        // goes to callback.onError2 and the new player stays allocated.
        try {
            mediaPlayer.setDataSource(context, contentUri);
            // Preparation finishes later on onPrepared. Errors raised during preparation go to
            // onError, not to the catch below.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            DebugLog.logDebug("myplay","error catche");
            if (callback != null) {
                callback.onError2(e);
            }
        }
    }

    public void setCallback(PlayerCallback callback) {
        this.callback = callback;
    }

    public void start() {
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /**
     * After release the field is null, so getPosition returns 0 and start does nothing until play
     * is called again.
     */
    public void stop() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // The reset returns the player to its idle state, so start will not replay it; a new play
        // call is needed.
        if (this.mediaPlayer != null) this.mediaPlayer.reset();
        if (callback != null) {
            callback.onCompletion2();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion,
        // which resets the player and notifies onCompletion2.
        DebugLog.logDebug("myplay","error");
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        if (callback != null) {
            callback.onPrepared2();
        }
    }

    public interface PlayerCallback {
        void onError2(Exception e);

        void onPrepared2();

        void onCompletion2();
    }
}
