/*
 * Plays an animated GIF through android.graphics.Movie, scaled to the available width and centred.
 * onMeasure sets the scale and onLayout sets the centring offsets. onDraw advances the movie time
 * from the uptime clock, draws a frame and requests the next one while the view is visible.
 * Looping movies play continuously. A non-looping movie plays once per playGIF call, then pauses
 * on its last frame and notifies the GifPlayerCallback. Visibility and screen-state callbacks
 * reschedule drawing when the view shows again.
 */
package com.alsania.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

import com.elbedex.ui.R;

/**
 * GIF Player
 */
public class MoiveGIFImageView extends View {
    private Movie movie;

    /**
     * Position within the movie in milliseconds, from 0 to its duration minus 1.
     */
    private int movieTime = 0;

    private int scaledWidth;
    private int scaledHeight;

    private float offsetX;
    private float offsetY;

    private float scale;

    /**
     * Uptime at which movie time 0 would have begun; 0 means not yet set.
     */
    private long startTime;

    private boolean visible = true;

    private GifPlayerCallback callback = null;
    private volatile boolean paused = false;
    private boolean loop = true;
    /**
     * Length used by the non-looping stop check in onDraw; it stays 1000 until playGIF reads the
     * movie's own duration.
     */
    private int duration = 1000;
    private int resId;

    public MoiveGIFImageView(Context context) {
        this(context, null);
    }

    public MoiveGIFImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoiveGIFImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(context, attrs, defStyle);
    }

    private void drawFrame(Canvas canvas) {
        movie.setTime(movieTime);
        canvas.save();
        canvas.scale(scale, scale);
        // The canvas is scaled, so the offsets are divided by the scale to land at their
        // view-pixel positions.
        movie.draw(canvas, offsetX / scale, offsetY / scale);
        canvas.restore();

    }

    @SuppressLint("NewApi")
    private void scheduleRedraw() {
        if (visible) {
            // On API 16 and up the redraw is tied to the next animation frame. Nothing is
            // scheduled while the view is hidden, which ends the frame loop until a visibility
            // change calls this again.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                postInvalidateOnAnimation();
            } else {
                invalidate();
            }
        }
    }

    @SuppressLint("NewApi")
    private void initAttrs(Context context, AttributeSet attrs, int defStyle) {
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.MoiveGIFImageView);
        // Styleable entries are read by position: 0 is the resource id, 1 paused and 2 loop. A
        // resource id of -1 means no movie is decoded.
        paused = attributeArray.getBoolean(1, false);
        loop = attributeArray.getBoolean(2, true);
        resId = attributeArray.getResourceId(0, -1);
        attributeArray.recycle();
        if (resId != -1) {
            movie = decodeRawMovie(resId);
        }
    }

    private void updateMovieTime() {
        long now = SystemClock.uptimeMillis();
        if (startTime == 0L) {
            startTime = now;
        }
        int dur = movie.duration();
        if (dur == 0) {
            dur = 1000;
        }

        int before = movieTime;
        // Elapsed time wraps at the movie length: 2300 ms into a 1000 ms movie gives 300.
        movieTime = (int) ((now - startTime) % dur);
        // when not looping, stop on the last frame once the time wraps around
        if (before > movieTime && !loop) {
            movieTime = dur - 1;
        }
    }

    public Movie getMovie() {
        return movie;
    }

    public boolean isPaused() {
        return paused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie != null) {
            if (!paused) {
                if (loop) {
                    updateMovieTime();
                    drawFrame(canvas);
                    scheduleRedraw();
                } else {
                    // Plays on until the time reaches duration - 1, which updateMovieTime forces
                    // once the time wraps.
                    if (movieTime < duration - 1) {
                        updateMovieTime();
                        drawFrame(canvas);
                        scheduleRedraw();
                    } else {
                        // Pausing here stops further scheduling, and later draws take the paused
                        // branch, so the callback fires once per play.
                        paused = true;
                        drawFrame(canvas);
                        if (callback != null) {
                            callback.onPlayFinished();
                        }
                    }
                }
            } else {
                drawFrame(canvas);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Centres the scaled movie; offsets are 0 when the view gets exactly its measured size.
        offsetX = (getWidth() - scaledWidth) / 2f;
        offsetY = (getHeight() - scaledHeight) / 2f;
        visible = getVisibility() == View.VISIBLE;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie != null) {
            int movieWidth = movie.width();
            int movieHeight = movie.height();
            int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);
            // The scale makes the movie fill the width: a 200x100 movie in 600 px gets scale 3 and
            // measures 600x300. The height spec is not consulted.
            scale = 1f / ((float) movieWidth / (float) maximumWidth);
            scaledWidth = maximumWidth;
            scaledHeight = (int) (movieHeight * scale);
            setMeasuredDimension(scaledWidth, scaledHeight);
        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        visible = screenState == SCREEN_STATE_ON;
        scheduleRedraw();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        visible = visibility == View.VISIBLE;
        scheduleRedraw();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        visible = visibility == View.VISIBLE;
        scheduleRedraw();
    }

    /**
     * Ignored for looping movies. Otherwise rewinds to time 0, takes the movie's duration (1000 if
     * it reports 0) and unpauses, which also resets the clock.
     */
    public void playGIF() {
        if (loop)
            return;
        movieTime = 0;
        duration = movie.duration();
        if (duration == 0) {
            duration = 1000;
        }
        setPaused(false);
    }

    public void setGIFPlayerCallback(GifPlayerCallback callback) {
        this.callback = callback;
    }

    /**
     * requestLayout makes onMeasure recompute the scale for the new movie.
     */
    public void setMovie(Movie movie) {
        this.movie = movie;

        requestLayout();
    }

    private Movie decodeRawMovie(int id) {
        InputStream is = getResources().openRawResource(id);
        try {
            return Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void setMovieResource(int movieResource) {
        this.resId = movieResource;
        movie = decodeRawMovie(resId);

        requestLayout();
    }

    public void setMovieTime(int time) {
        movieTime = time;
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        if (!paused) {
            // Back-dates the start so playback resumes from the current frame: with movieTime 400,
            // the next update yields 400 again.
            startTime = SystemClock.uptimeMillis() - movieTime;
        }
        invalidate();
    }

    /**
     * Notified when a non-looping GIF has finished playing.
     */
    interface GifPlayerCallback {

        public void onPlayFinished();
    }
}
