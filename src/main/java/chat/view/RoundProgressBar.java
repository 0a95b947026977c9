/*
 * Draws a circular progress indicator in three steps: a full ring in cricleColor, then an optional
 * centred percentage, then an arc in cricleProgressColor for progress/max of 360 degrees. The
 * three-argument constructor reads text colour, text size, ring width, max, text visibility and
 * style from XML attributes. The two ring colours always start from the hard-coded hex defaults.
 * setProgress is synchronized with the max and progress getters and redraws through
 * postInvalidate, so it can be called off the UI thread. The plain colour and size setters do not
 * trigger a redraw.
 */
package chat.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import app.chatui.ChatUiUtils;

import com.torvefen.sjchat.R;

public class RoundProgressBar extends View {

    /**
     * Hex strings parsed with Color.parseColor in the constructor. The first one is also the
     * fallback for textColor when that attribute is absent.
     */
    private String defaultCricleColor = "#47abff";
    private String defaultCricleProgressColor = "#ff7a4b";
    /**
     * 画笔对象
     */
    private Paint paint;

    /**
     * 圆环的颜色
     */
    private int cricleColor;

    /**
     * 圆环进度的颜色
     */
    private int cricleProgressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 是否显示进度文字
     */
    private boolean showText = true;

    /**
     * 最大进度
     */
    private int max;
    /**
     * 当前进度
     */
    private int progress;
    /**
     * 是否显示中间的进度
     */
    private boolean textIsDisplayable;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Values for style: STROKE draws progress as an arc line, and FILL draws it as a filled wedge.
     * The constructor's default of 0 selects STROKE.
     */
    public final static int STROKE = 0;
    public final static int FILL = 1;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public int getCricleColor() {
        return cricleColor;
    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * 设置进度的最大值
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 获取进度.需要同步
     */
    public synchronized int getProgress() {
        return progress;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // A value above max is clamped rather than rejected. For example, with max 100, progress
        // 150 is stored as 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // The radius is pulled in by half the stroke width so the stroke stays inside the view.
        // For example, width 100 and roundWidth 8 give centre 50 and radius 46. The y centre also
        // uses getWidth() / 2.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径
        paint.setColor(cricleColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true);  // 消除锯齿
        // 画出圆环
        canvas.drawCircle(centre, centre, radius, paint);

        /**
         * 画进度百分比
         */
        String text = "" + centre;
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        // Example: progress 1 of max 3 gives 0.333 × 100, which truncates to 33.
        int percent = (int) (((float) progress / (float) max) * 100);  // 中间的进度百分比，先转换成float在进行除法运算，不然都为0
        float textWidth = paint.measureText(percent + "%");   // 测量字体宽度，我们需要根据字体的宽度设置在圆环中间

        // Text appears only in STROKE style, with both showText and textIsDisplayable true and a
        // nonzero percent, so 0% is never printed.
        if (textIsDisplayable && percent != 0 && style == STROKE && showText) {
            // x subtracts half the measured width to centre the text horizontally. The baseline at
            // centre + textSize / 2 roughly centres the glyphs vertically.
            canvas.drawText(percent + "%", centre - textWidth / 2, centre + textSize / 2, paint); // 画出进度百分比
        }

        /**
         * 画圆弧 ，画圆环的进度
         */

        // 设置进度是实心还是空心

        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setColor(cricleProgressColor);  // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  // 用于定义的圆弧的形状和大小的界限

        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                // A start angle of -90 begins at the top and sweeps clockwise. The sweep uses
                // integer arithmetic: progress 1 of max 3 gives 360 * 1 / 3 = 120 degrees. When
                // max is 0 the sweep is 0 instead of dividing by zero.
                canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, false, paint);  // 根据进度画圆弧
                break;
            }
            case FILL: {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // At zero progress nothing is drawn. Otherwise useCenter is true, so the arc is
                // closed through the centre into a pie wedge.
                if (progress != 0)
                    canvas.drawArc(oval, -90, max == 0 ? 0 : 360 * progress / max, true, paint);  // 根据进度画圆弧
                break;
            }
        }
    }

    /**
     * Switches to a thin-ring look: the two given hex colours, a ring width of 8 pixels, and no
     * percentage text. Color.parseColor throws IllegalArgumentException on a string it cannot
     * parse.
     */
    public void setProgressbarColor(String bkColor, String progressColor) {
        cricleColor = Color.parseColor(bkColor);
        cricleProgressColor = Color.parseColor(progressColor);
        roundWidth = 8;
        showText = false;
        invalidate();
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint = new Paint();

        // With null attrs, as on the one-argument constructor path, every read below returns its
        // default: text size 10dp, ring width 1dp, max 100, text displayable, and STROKE style.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

        //获取自定义属性和默认值
        cricleColor = Color.parseColor(defaultCricleColor);
        cricleProgressColor = Color.parseColor(defaultCricleProgressColor);
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.parseColor(defaultCricleColor));
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, ChatUiUtils.dpToPixelsWithContext(getContext(), 10));
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, ChatUiUtils.dpToPixelsWithContext(getContext(), 1));
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 100);
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);

        // Returns the TypedArray for reuse, so it must not be read after this call.
        mTypedArray.recycle();
    }


}
