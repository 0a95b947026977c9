package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.alsania.utils.DensityUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LyricView extends View
{
    /**
     * Index of the highlighted line in lrcLines; set by SelectIndex, zeroed by resetHandler and by
     * onDraw after a new file is read.
     */
    public int lrcIndex = 0;
    private float centerX;
    private float offsetY;
    /**
     * Height estimate computed by SetTextSize and returned by getL.
     */
    private int lrcHeight;
    private int wordSize = 0;
    private int lineSpacing = 0;

    /**
     * These flags and the table below are static, so every LyricView shares them; lrcReady is true
     * once read has rebuilt the table, and lrcChanged tells the next ready onDraw to rewind.
     */
    private static boolean lrcReady = false;
    private static boolean lrcChanged = false;
    /**
     * Maps consecutive indexes 0..n-1 to lines in time order, so callers can use get(i) like a
     * list.
     */
    private static TreeMap<Integer, LrcLine> lrcLines;
    Paint normalPaint = new Paint();
    Paint highlightPaint = new Paint();

    public LyricView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public LyricView(Context context)
    {
        super(context);
        init();
    }

    public static boolean isBlLrc()
    {
        return lrcReady;
    }

    /**
     * Parses an LRC file into the shared lyric line table.
     *
     * @param path path of the lyric file
     */
    public static void read(String path)
    {
        // Set even when the file turns out to be missing.
        lrcChanged = true;
        TreeMap<Integer, LrcLine> lrcList = new TreeMap<Integer, LrcLine>();
        try
        {
            File file = new File(path);
            // A missing path leaves the old table in place but marks lyrics not ready, so onDraw
            // shows the fixed message instead.
            if (!file.isFile())
            {
                lrcReady = false;
                return;
            }
            FileInputStream ins = new FileInputStream(file);
            BufferedReader br = new BufferedReader(new InputStreamReader(ins, "UTF-8"));
            // Requires exactly two digits, which rejects tags whose first field is not a two-digit
            // number, such as "ti:Name".
            Pattern pattern = Pattern.compile("\\d{2}");
            String lineStr;
            while ((lineStr = br.readLine()) != null)
            {
                // "[mm:ss.xx]text" becomes "mm:ss.xx@text"
                lineStr = lineStr.replace("[", "");
                // For "[01:02.34]Hello" this gives "01:02.34@Hello"; several leading tags give
                // several time fields before the text.
                lineStr = lineStr.replace("]", "@");
                String[] lineStrs = lineStr.split("@");
                if (lineStr.endsWith("@"))
                {
                    // time tags without lyric text
                    for (int i = 0; i < lineStrs.length; i++)
                    {
                        // split drops trailing empty strings, so every element here is a tag;
                        // turning ':' and '.' into '@' splits "01:02.34" into three fields, while
                        // "ti:Name" yields two and is skipped.
                        String temp = lineStrs[i].replace(":", ".");
                        temp = temp.replace(".", "@");
                        String[] timeStr = temp.split("@");
                        Matcher matcher = pattern.matcher(timeStr[0]);
                        if (timeStr.length == 3 && matcher.matches())
                        {
                            // Minutes and seconds become milliseconds, and the third field counts
                            // hundredths: 01:02.34 gives (1*60+2)*1000 + 34*10 = 62340.
                            int currentTime = (Integer.parseInt(timeStr[0]) * 60 + Integer.parseInt(timeStr[1]))
                                    * 1000 + Integer.parseInt(timeStr[2]) * 10;
                            LrcLine lrcline = new LrcLine();
                            lrcline.time = currentTime;
                            lrcline.text = "";
                            // The TreeMap keeps entries sorted by time; a repeated time replaces
                            // the earlier line.
                            lrcList.put(currentTime, lrcline);
                        }
                    }
                }
                else
                {
                    // The last field is the text, shared by every time tag on the same line.
                    String lyric = lineStrs[lineStrs.length - 1];
                    for (int i = 0; i < lineStrs.length - 1; i++)
                    {
                        String temp = lineStrs[i].replace(":", ".");
                        temp = temp.replace(".", "@");

                        String[] timeStr = temp.split("@");
                        Matcher matcher = pattern.matcher(timeStr[0]);
                        if (timeStr.length == 3 && matcher.matches())
                        {
                            int currentTime = (Integer.parseInt(timeStr[0]) * 60 + Integer.parseInt(timeStr[1]))
                                    * 1000 + Integer.parseInt(timeStr[2]) * 10;
                            LrcLine lrcline = new LrcLine();
                            lrcline.time = currentTime;
                            lrcline.text = lyric;
                            lrcList.put(currentTime, lrcline);
                        }
                    }
                }
            }
            ins.close();
        }
        catch (IOException ioe)
        {
        }

        // Index the lines in time order and compute each line's duration
        lrcLines.clear();
        // Each line's duration is the gap to the next line, and the last line gets none set.
        // Example: times 1000, 4000 and 9000 become indexes 0, 1 and 2, with durations 3000 and
        // 5000 on the first two.
        Iterator<Integer> iterator = lrcList.keySet().iterator();
        LrcLine middle = null;
        int index = 0;
        while (iterator.hasNext())
        {
            LrcLine line = lrcList.get(iterator.next());
            if (middle != null)
            {
                middle.duration = line.time - middle.time;
                lrcLines.put(new Integer(index++), middle);
            }
            // The final key is stored directly; a one-line file goes through this branch alone.
            if (!iterator.hasNext())
            {
                lrcLines.put(new Integer(index++), line);
                break;
            }
            middle = line;
        }

        // Also reached after an IOException, with whatever lines were parsed before it.
        lrcReady = true;
    }

    /**
     * Selects the lyric line for the given playback position.
     *
     * @param mediaIndex playback position in milliseconds
     * @return index of the current line
     */
    public int SelectIndex(long mediaIndex)
    {
        // Until read has succeeded, the first line is reported.
        if (!lrcReady)
        {
            return 0;
        }
        int index = 0;
        // Counts lines that start strictly before the position. With times 0, 5000 and 9000, a
        // position of 6000 counts 2, giving index 1; a position of 0 counts none, which clamps to
        // 0.
        for (int i = 0; i < lrcLines.size(); i++)
        {
            if (lrcLines.get(i).time < mediaIndex)
            {
                index++;
            }
        }
        // True when playback has moved back past the line before the current one, e.g. lrcIndex 5
        // and a count of 4; the offset is rewound to 320 and resetHandler is messaged to zero
        // lrcIndex and redraw.
        if (lrcIndex > index)
        {
            offsetY = 320;
            resetHandler.sendEmptyMessage(0);
        }
        index--;
        lrcIndex = index;
        if (index < 0)
        {
            lrcIndex = 0;
        }
        return lrcIndex;
    }

    public void SetTextSize()
    {
        if (!lrcReady)
        {
            return;
        }
        // Finds the longest text length across all lines.
        int max = 0;
        if (lrcLines != null && lrcLines.size() > 0)
        {
            max = lrcLines.get(0).text.length();
            for (int i = 1; i < lrcLines.size(); i++)
            {
                LrcLine temp = lrcLines.get(i);
                if (max < temp.text.length())
                {
                    max = temp.text.length();
                }
            }
        }
        wordSize = DensityUtils.dipToPxWithContext(getContext(), 15);
        // Reserves the longest length plus two, in word-size units: a 10-character maximum with a
        // 30 px word size gives 360. An empty table uses 900 instead.
        lrcHeight = (max + 2) * wordSize;
        if (lrcLines.size() == 0)
        {
            lrcHeight = 900;
        }
    }

    public Float SpeedLrc()
    {
        // The result is how far the current line's y sits below 220, divided by 20: offsetY 320, a
        // 46 px step and lrcIndex 2 give y 412 and 9.6. A line at or above 220 gives 0.
        float speed = 0;
        float y = offsetY + (wordSize + lineSpacing) * lrcIndex;
        if (y > 220)
        {
            speed = (offsetY + (wordSize + lineSpacing) * lrcIndex - 220) / 20;
        }
        else
        {
            float j = offsetY + (wordSize + lineSpacing) * lrcIndex;
            int direction = j < 120 ? -1 : (j == 120 ? 0 : 1);
        }
        return speed;
    }

    public int getL()
    {
        return lrcHeight;
    }

    public float getOffsetY()
    {
        return offsetY;
    }

    public void init()
    {
        // The shared table is created once, so a later view sees lines already read; offset,
        // spacing and paints are per view.
        if (lrcLines == null)
        {
            lrcLines = new TreeMap<Integer, LrcLine>();
        }
        offsetY = 320;
        lineSpacing = DensityUtils.dipToPxWithContext(getContext(), 8);

        normalPaint = new Paint();
        normalPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.WHITE);
        normalPaint.setAntiAlias(true);
        normalPaint.setDither(true);
        normalPaint.setAlpha(180);

        highlightPaint = new Paint();
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setColor(Color.parseColor("#af41cf"));
        highlightPaint.setAntiAlias(true);
        highlightPaint.setAlpha(255);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        if (lrcReady)
        {
            // With an empty table the fixed message is drawn, and lrcLines.get below returns null,
            // so nothing else is drawn.
            if (lrcLines.size() == 0)
            {
                normalPaint.setTextSize(DensityUtils.dipToPxWithContext(getContext(), 15));
                canvas.drawText("\u627e\u4e0d\u5230\u6b4c\u8bcd", centerX, 150, normalPaint);
            }
            // The flag is static, so only the first view to draw after read performs this rewind.
            if (lrcChanged)
            {
                lrcIndex = 0;
                offsetY = 320;
                lrcChanged = false;
            }
            highlightPaint.setTextSize(wordSize);
            normalPaint.setTextSize(wordSize);

            LrcLine line = lrcLines.get(lrcIndex);
            if (line != null)
            {
                canvas.drawText(line.text, centerX, offsetY + (wordSize + lineSpacing) * lrcIndex,
                        highlightPaint);
                // Earlier lines are drawn going upward and stop at the first one above the top
                // edge.
                for (int i = lrcIndex - 1; i >= 0; i--)
                {
                    String text = lrcLines.get(i).text;
                    float y = offsetY + (wordSize + lineSpacing) * i;
                    if (y < 0)
                    {
                        break;
                    }
                    canvas.drawText(text, centerX, y, normalPaint);
                }
                // Later lines stop once their y passes 600.
                for (int i = lrcIndex + 1; i < lrcLines.size(); i++)
                {
                    String text = lrcLines.get(i).text;
                    float y = offsetY + (wordSize + lineSpacing) * i;

                    if (y > 600)
                    {
                        break;
                    }
                    canvas.drawText(text, centerX, y, normalPaint);
                }
            }

        }
        else
        {
            normalPaint.setTextSize(DensityUtils.dipToPxWithContext(getContext(), 15));
            canvas.drawText("\u627e\u4e0d\u5230\u6b4c\u8bcd", centerX, 150, normalPaint);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        // Both paints are centre-aligned, so every line is centred on this x.
        centerX = w / 2;
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * A no-argument Handler uses the looper of the thread that constructs the view, so the reset
     * it performs runs on that thread.
     */
    private Handler resetHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            lrcIndex = 0;
            invalidate();
        }
    };

    public int getSIZEWORD()
    {
        return wordSize;
    }

    /**
     * Replaces the size set by SetTextSize; both paints use it on the next draw.
     */
    public void setSIZEWORD(int SIZEWORD)
    {
        this.wordSize = SIZEWORD;
    }

    /**
     * Moving this scrolls the lyric block; it takes effect on the next onDraw.
     */
    public void setOffsetY(float offsetY)
    {
        this.offsetY = offsetY;
    }
}
