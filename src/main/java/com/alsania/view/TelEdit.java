/*
 * An EditText that draws black horizontal rules under each text line before drawing the text over
 * them. The rules run from 8 px in to 8 px short of the screen width plus the horizontal scroll,
 * so they follow the screen rather than the view's width.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.EditText;

public class TelEdit extends EditText {

	Context context;
	public TelEdit(Context context) {
		super(context);
		this.context = context;
	}
	
	public TelEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}
	public TelEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);// 充满
		paint.setColor(Color.BLACK);
		int y1 = this.getPaddingTop();
		int y2 = this.getPaddingBottom();
		int tilte = this.getScrollY();
		int x1 = width + this.getScrollX();
		int y = tilte + this.getHeight() -y2;
		int line = this.getLineHeight();
		// Java's % keeps the sign: line height 40, top padding 10 and scrollY 0 give 40-(-10) =
		// 50, one line below the padding; scrollY 100 gives 30, drawing first at 130.
		int start = line - (tilte-y1)%line;
		for(int i =start+tilte;i<y;i=i+line){
			canvas.drawLine(8, i, x1-8 , i, paint);// 画线
		}
		super.onDraw(canvas);
	}
}
