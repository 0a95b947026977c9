/*
 * Animates images that are thrown up from near the bottom center of the view and fall back under
 * constant gravity while spinning. addBall creates one Ball with a random velocity and spin and
 * starts loading its image. onDraw moves each ball one step per frame, draws it, drops any ball
 * that has left the view, then calls invalidate so the frames keep coming. Images load on a
 * background thread, first through Glide's download cache and otherwise by a direct HTTP request.
 * They are stored in a url-keyed Bitmap cache guarded by a lock, and a ball is drawn as a blue
 * circle until its bitmap arrives.
 */
package com.alsania.fastgift;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ThreadUtils;
import com.bumptech.glide.Glide;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Future;

public class ParabolicView extends View {

    private Paint paint;
    private ArrayList<Ball> balls = new ArrayList<>();
    private Random random = new Random();
    private int viewWidth;
    private int viewHeight;

    /**
     * Shared with the background loads, so every read and write in this class is synchronized on
     * the map.
     */
    private HashMap<String,Bitmap> bitmapCache = new HashMap<>();

    private String imageUrl = "https://pics.example/event/prop/20191101204708/mfzj_king200_qsgn01.png";

    public ParabolicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    /**
     * Affects only balls added later, because each Ball copies the url when it is created.
     */
    public void setImageUrl(String url) {
        this.imageUrl = url;
    }

    public void addBall() {
        Ball ball = new Ball();
        // Starts at the horizontal center, 100 px above the bottom; the size fields stay 0 until
        // onSizeChanged runs.
        ball.x = viewWidth / 2;
        ball.y = viewHeight - 100;
        ball.radius = 40;
        ball.imageUrl = imageUrl;

        // 随机设置水平速度
        float maxHorizontalSpeed = (viewWidth / 2 - ball.radius) / 60f;
        // Both limits divide the distance from center to edge, less the radius, by 60 frames. For
        // width 1081: max = (540 - 40) / 60 ≈ 8.33 and min = (1081 - 540 - 40) / 60 ≈ 8.35; they
        // differ only for odd widths.
        float minHorizontalSpeed = (viewWidth - viewWidth / 2 - ball.radius) / 60f;

        // A coin flip picks the direction: leftward speeds are scaled by maxHorizontalSpeed,
        // rightward speeds by minHorizontalSpeed.
        if (random.nextBoolean()) {
            ball.speedX = -random.nextFloat() * maxHorizontalSpeed;
        } else {
            ball.speedX = random.nextFloat() * minHorizontalSpeed;
        }

        // 随机设置垂直初速度
        ball.speedY = -25 - random.nextInt(10);

        // 设置重力加速度
        ball.accelerationY = 0.8f;

        // 设置旋转角度和随机旋转速度
        ball.rotation = 0;
        // Spin magnitude is 5 to 14 degrees per frame; the next coin flip may make it negative.
        ball.rotationSpeed = random.nextInt(10) + 5; // 随机旋转速度
        // 随机旋转方向
        if (random.nextBoolean()) {
            ball.rotationSpeed = -ball.rotationSpeed;
        }

        balls.add(ball);
        // The ball is already in the list, so it draws as a circle until its bitmap is set.
        loadBitmap(ball);
    }

    private void loadBitmap(final Ball ball) {
        Bitmap cached;
        synchronized (bitmapCache) {
            cached = bitmapCache.get(ball.imageUrl);
        }
        if(cached != null){
            ball.bitmap = cached;
            postInvalidate();
            return;
        }

        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                // Integer.MIN_VALUE for width and height is Glide's Target.SIZE_ORIGINAL, so the
                // file is kept at its original size.
                Future futureTarget = Glide.with(getContext())
                        .download(ball.imageUrl)
                        .submit(Integer.MIN_VALUE, Integer.MIN_VALUE);
                try {
                    // get() blocks this background thread until the download ends; a failure
                    // throws, is caught below, and leaves the ball's bitmap null.
                    File cachedFile = (File) futureTarget.get();
                    if(cachedFile != null && cachedFile.exists() && !TextUtils.isEmpty(cachedFile.getPath())){
                        Bitmap bitmap = BitmapFactory.decodeFile(cachedFile.getPath());
                        if(bitmap != null) {
                            synchronized (bitmapCache) {
                                bitmapCache.put(ball.imageUrl,bitmap);
                            }
                            ball.bitmap = bitmap;
                        }
                    } else  {
                        // Fallback when Glide yields no usable file: fetch the url directly and
                        // decode the response stream.
                        URL url = new URL(ball.imageUrl);
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        try {
                            connection.setDoInput(true);
                            connection.connect();
                            InputStream input = connection.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(input);
                            input.close();

                            if(bitmap != null) {
                                synchronized (bitmapCache) {
                                    bitmapCache.put(ball.imageUrl, bitmap);
                                }
                                ball.bitmap = bitmap;
                            }
                        } finally {
                            // Runs in finally so the connection is released even when reading or
                            // decoding throws.
                            connection.disconnect();
                        }
                    }
                } catch (Exception e) {
                    // A failure only prints the trace; the ball keeps drawing as the placeholder
                    // circle.
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {
                postInvalidate();
            }
        });

    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These sizes drive the launch point, the speed limits and the off-screen test; balls
        // already in flight keep their coordinates.
        viewWidth = w;
        viewHeight = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Walks backwards so that removing index i does not skip a ball; the loop runs every
        // frame, even with an empty list, since invalidate is called at the end.
        for (int i = balls.size() - 1; i >= 0; i--) {
            Ball ball = balls.get(i);

            // 更新位置
            ball.x += ball.speedX;
            // Position moves before gravity is added, so the first step uses the full launch
            // speed. With speedY from -25 to -34 and 0.8 added per frame, a ball rises for about
            // 32 to 43 frames, roughly 390 to 720 px.
            ball.y += ball.speedY;

            // 应用重力加速度
            ball.speedY += ball.accelerationY;

            // 更新旋转角度
            ball.rotation += ball.rotationSpeed;
            // 确保旋转度在0-360范围内
            if (ball.rotation > 360) {
                // Spin is under 15 degrees per frame, so a single correction keeps rotation
                // between 0 and 360.
                ball.rotation -= 360;
            }
            if (ball.rotation < 0) {
                ball.rotation += 360;
            }

            // 绘制小球/图片
            drawBall(canvas, ball);

            // 检查小球是否超出屏幕
            if (ball.y > viewHeight + ball.radius
                    || ball.x < -ball.radius
                    || ball.x > viewWidth + ball.radius
            ) {
                // Balls are removed only after they drop below the bottom or pass a side edge; a
                // ball above the top is kept because it falls back.
                balls.remove(i);
            }
        }

        // 持续重绘以实现动画
        invalidate();

    }
    private void drawBall(Canvas canvas, Ball ball) {
        if (ball.bitmap != null) {
            // save and restore limit the rotation to this ball, so later balls are drawn
            // unrotated.
            canvas.save();

            // 设置旋转中心点
            canvas.rotate(ball.rotation, ball.x, ball.y);

            // 计算绘制矩形
            int width = ball.bitmap.getWidth();
            int height = ball.bitmap.getHeight();
            // The bitmap is scaled into a square of side 2 * radius (80 px) centered on the ball.
            RectF destRect = new RectF(
                    ball.x - ball.radius,
                    ball.y - ball.radius,
                    ball.x + ball.radius,
                    ball.y + ball.radius
            );
            canvas.drawBitmap(ball.bitmap, null, destRect, paint);

            canvas.restore();
        } else {
            // 如果没有图片，显示默认小球
            paint.setColor(Color.BLUE);
            canvas.drawCircle(ball.x, ball.y, ball.radius, paint);
        }
    }

    class Ball {
        float x;
        float y;
        float speedX;
        float speedY;
        float accelerationY;
        float radius;
        String imageUrl;
        /**
         * Volatile because the background load writes this field while onDraw reads it on the UI
         * thread.
         */
        volatile Bitmap bitmap;

        float rotation;      // 当前旋转角度
        float rotationSpeed; // 旋转速度
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
