/*
 * Animates falling or rising bitmaps over the view. setBitMaps stores the bitmaps and mode and
 * starts a handler loop that invalidates every 15 ms while isShowing is true; each onDraw then
 * spawns, moves, draws and discards sprites in update. Mode 104 sends sprites up from the bottom,
 * any other mode drops them from above the top. Flake movement reads the canvas saved by the
 * latest onDraw.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * 壁纸效果 control
 * 
 */
public class WallpaperView extends View {
	private Set<Flake> flakes = new HashSet<Flake>();
	/**
	 * Off-screen sprites are collected here and removed after the loop, since removing from flakes
	 * while iterating it would throw.
	 */
	private Set<Flake> finishedFlakes = new HashSet<Flake>();
	private Random random = new Random();
	public boolean isShowing = true;
	private Bitmap currentBitmap;
	private int mode;
	private Canvas canvas;
	private List<Bitmap> bitmaps;// 当前 wallpaper 所要支持的bitmap数据

	public WallpaperView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	public WallpaperView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public WallpaperView(Context context) {
		super(context);
	}
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			invalidate();// 使用handler定时驱动animation的update
			if (isShowing) {
				sendEmptyMessageDelayed(0, 15);
			}
		};
	};

	private void startDrawing() {
		// Clears any pending tick first so repeated setBitMaps calls do not start parallel loops.
		handler.removeMessages(0);
		handler.sendEmptyMessage(0);
	}

	private void update(Canvas canvas) {
		// A bitmap is picked at random each frame, so each new sprite may get a different one.
		int position = random.nextInt(bitmaps.size());
		currentBitmap = bitmaps.get(position);
		if (currentBitmap == null) {
			throw new IllegalArgumentException(
					"Bitmap is null!pleast call setBitMaps method frist!");
		}
		if (flakes.size() == 0) {
			// 模式104：从底部向上移动
			if (mode == 104) {
				flakes.add(new Flake(0f, this.canvas.getHeight()+currentBitmap.getHeight(), currentBitmap));
			} else {
				float f = random.nextFloat() * canvas.getWidth();
				flakes.add(new Flake(f, -currentBitmap.getHeight(), currentBitmap));
			}
		}
		// Below 16 sprites, one more is added every 31 frames, about every 465 ms at the 15 ms
		// tick.
		if (flakes.size() < 16) {
			frameCounter++;
			if (frameCounter > 30) {
				frameCounter = 0;
				if (mode == 104) {
					flakes.add(new Flake((random.nextFloat() * canvas.getWidth())/2, this.canvas.getHeight(), currentBitmap));
				} else {
					float f = random.nextFloat() * canvas.getWidth();
					flakes.add(new Flake(f, -currentBitmap.getHeight(), currentBitmap));
				}
			}
		}
		for (Flake flake : flakes) {
			flake.update(0);
			canvas.drawBitmap(flake.bitmap, flake.x, flake.y, null);
			// A sprite is dropped once it leaves either side, or passes the top in mode 104 or the
			// bottom otherwise.
			if (flake.x > canvas.getWidth()
					|| flake.x < -flake.bitmap.getWidth()
					|| (mode == 104 ? flake.y < -flake.bitmap.getHeight() : flake.y > canvas.getHeight())) {
				finishedFlakes.add(flake);
			}
		}

		flakes.removeAll(finishedFlakes);
		finishedFlakes.clear();
	}

	int frameCounter;

	class Flake {
		float x, y,speed=2f;
		float drift;
		public Bitmap bitmap;

		Flake(float x, float y, Bitmap b) {
			this.x = x;
			this.y = y;
			this.bitmap = b;
			direction = random.nextInt(2);//随机为左转或者右转结束。
			// drift is in [0,1), so each frame moves x by up to 4 px against a fixed 4 px vertical
			// step.
			drift = random.nextFloat();
		}
		boolean turned=false;//是否已经转向
		int direction;//标识车头方向
		void update(float time) {
			if(mode == 104){
				// In mode 104 a sprite heads right until it reaches a third of the canvas width,
				// then keeps going right or turns left according to its random direction.
				if(x>= canvas.getWidth()/3&&!turned){
					turned = true;
				}
				if(turned){
					if(direction==0){
					x += speed * drift * 2;//车头向右
					}else{
					x -= speed * drift * 2;//车头向左
					}
				}else{
					x += speed * drift * 2;
				}
				y -= speed *2;
			}else{
				if(direction==0){
					x += speed * drift * 2;
				}else{
					x -= speed * drift * 2;
				}
				y += speed *2;
			}
		}
	}

	public void finish() {
		handler.removeMessages(0);
		if (flakes != null) {
			flakes.clear();
			flakes = null;
		}
		if (finishedFlakes != null) {
			finishedFlakes.clear();
			finishedFlakes = null;
		}
		if (bitmaps != null) {
			bitmaps.clear();
			bitmaps = null;
		}
	}

	/**
	 * Setting true requests one redraw; the timed loop continues only while the flag is true when
	 * a tick runs.
	 */
	public void isShowing(boolean isShowing) {
		this.isShowing = isShowing;
		if (isShowing) {
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		this.canvas = canvas;
		super.onDraw(canvas);
		if (bitmaps != null) {
			update(canvas);
		}
	}

	public void setBitMaps(List<Bitmap> list, int mode) {
		this.mode = mode;
		this.bitmaps = list;
		flakes.clear();
		finishedFlakes.clear();
		startDrawing();
	}

}
