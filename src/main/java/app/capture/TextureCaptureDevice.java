/*
 * Supplies the SDK with frames rendered into an offscreen RGBA texture rather than taken from a
 * camera. allocateAndStart starts a dedicated handler thread and blocks until the drawer is built
 * there. drawFrame then lazily builds a texture-backed framebuffer sized by the chosen ratio,
 * draws the input into it and hands the texture to the SDK client. setRatio marks that framebuffer
 * for rebuild, and stopAndDeAllocate tears down the thread and GL objects before destroying the
 * client. Many other device controls do nothing and return 0.
 */
package app.capture;

import android.annotation.TargetApi;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.view.View;

import com.zego.zegoavkit2.ZegoVideoCaptureDevice;

import app.push.gl.GlUtils;
import app.push.gl.TextureDrawer;
import app.push.config.PlayerFlags;
import app.push.config.PushAspectRatio;
import live.stream.config.StreamConfig;
import live.util.LogUtil;

import java.util.concurrent.CountDownLatch;

@TargetApi(16)
public class TextureCaptureDevice extends ZegoVideoCaptureDevice {
    /**
     * Set by allocateAndStart and cleared in stopAndDeAllocate. drawFrame uses it unchecked,
     * relying on ready being false outside that window, since ready is cleared under the lock
     * before the client is dropped.
     */
    private Client client;

    private boolean ready;
    private boolean capturing;

    private HandlerThread captureThread;
    private Handler captureHandler;

    private int imageWidth;
    private int imageHeight;
    /**
     * Default output size, used until a rebuild happens with a non-null ratio, which overwrites
     * both values.
     */
    private int outputWidth = 720;
    private int outputHeight = 1280;
    /**
     * Identity 4x4 matrix passed unchanged to every draw call.
     */
    private float[] transformMatrix = {1, 0, 0, 0,
            0, 1, 0, 0,
            0, 0, 1, 0,
            0, 0, 0, 1};

    private TextureDrawer drawer;
    private int textureId;
    private int framebufferId;
    private PushAspectRatio ratio;
    /**
     * Written by setRatio without holding the lock and consumed inside the synchronized drawFrame;
     * volatile makes the write visible to whichever thread draws next.
     */
    private volatile boolean rebuildOutput;

    @Override
    protected void allocateAndStart(Client client) {
        this.client = client;
        startCaptureThread();
    }

    public final int startCaptureThread() {
        // The hash code in the name gives each device instance a distinguishable thread.
        captureThread = new HandlerThread("VideoCaptureForImgTexFrame" + hashCode());
        captureThread.start();
        captureHandler = new Handler(captureThread.getLooper());

        // The latch blocks the caller until the capture thread has run the setup, so on a normal
        // return ready is true and the drawer exists.
        final CountDownLatch latch = new CountDownLatch(1);
        captureHandler.post(new Runnable() {
            @Override
            public void run() {
                TextureCaptureDevice.this.ready = true;
                TextureCaptureDevice.this.drawer = new TextureDrawer();
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return 0;
    }

    public synchronized void drawFrame(int index) {
        // In debug mode frames are drawn as soon as the thread is ready, even before startCapture;
        // otherwise capturing must also be set.
        if (PlayerFlags.debugMode) {
            if (!ready) {
                return;
            }
        } else {
            if (!ready || !capturing) {
                return;
            }            
        }

        GlUtils.logStep("onFrameAvailable_draw_S");

        // A pending ratio change deletes the old texture and framebuffer so the block below
        // recreates them at the new size. Clearing the flag first means a setRatio arriving during
        // this frame triggers another rebuild on the next one.
        if (rebuildOutput) {
            rebuildOutput = false;
            if (textureId != 0) {
                GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
                GLES20.glDeleteFramebuffers(1, new int[] {framebufferId}, 0);
                textureId = 0;
                framebufferId = 0;
            }
        }

        // 开启之后，应该创建一个 FBO
        if (textureId == 0) {
            // Height is fixed at 720 and width is 720 times the ratio. For example, PUSH_9_8 gives
            // 720 * 9 / 8 = 810, so the output is 810x720. With ratio still null, the previous
            // size is reused, initially 720x1280.
            if (ratio != null) {
                switch (ratio) {
                    case PUSH_4_3 : {
                        outputWidth = 960;
                        outputHeight = 720;
                    } break;
                    case PUSH_2_3: {
                        outputWidth = 480;
                        outputHeight = 720;
                    } break;
                    case PUSH_9_8 : {
                        outputWidth = 810;
                        outputHeight = 720;
                    } break;
                    case PUSH_4_5_8 : {
                        outputWidth = 405;
                        outputHeight = 720;
                    } break;
                    default: {
                        outputWidth = StreamConfig.PORTRAIT_WIDTH;
                        outputHeight = StreamConfig.LANDSCAPE_WIDTH;
                    }
                }
            }

            // Texture unit 1 is selected before creation. glTexImage2D allocates outputWidth by
            // outputHeight RGBA storage with null data, so its contents are undefined until the
            // clear and draw below.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureId = GlUtils.createTexture(GLES20.GL_TEXTURE_2D);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, outputWidth, outputHeight, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);

            framebufferId = GlUtils.createFramebuffer(textureId);
        }
        else {
            // On later frames the existing framebuffer must be bound again, because it is unbound
            // at the end of every draw.
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebufferId);
        }

        GlUtils.logStep("mClientTextureId_draw_S");

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        drawer.draw(index, transformMatrix, outputWidth, outputHeight,
                0, 0, outputWidth, outputHeight);

        // Restores the default framebuffer so later GL work on this thread does not render into
        // the capture texture.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);  
        GlUtils.logStep("drawRgb_draw_S");

        // elapsedRealtime counts milliseconds since boot; that value is what the client receives
        // as the timestamp.
        long timestamp_us = SystemClock.elapsedRealtime();
        client.onTextureCaptured(textureId, outputWidth, outputHeight, timestamp_us);
        GlUtils.logStep("onTextureCaptured_draw_S");
    }

    /**
     * Flagging the output makes the next drawFrame delete and rebuild the output texture at the
     * new size.
     */
    public void setRatio(PushAspectRatio ratio) {
        this.ratio = ratio;
        rebuildOutput = true;
    }

    public final int stopCaptureThread() {
        final CountDownLatch latch = new CountDownLatch(1);
        // Teardown runs on the capture thread and the caller waits for it. Holding the device lock
        // there keeps drawFrame from running while resources are released, and clearing ready
        // first makes every later drawFrame return early.
        captureHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (TextureCaptureDevice.this) {
                    TextureCaptureDevice.this.ready = false;
                    releaseGlResources();
                }
                latch.countDown();
            }
        });

        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        captureHandler = null;
        // quitSafely, available from API 18, still handles messages already due before stopping;
        // older versions use quit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            captureThread.quitSafely();
        }
        else {
            captureThread.quit();
        }       
        captureThread = null;
        return 0;
    }

    private void releaseGlResources() {
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[] {textureId}, 0);
            textureId = 0;    
        }

        if (framebufferId != 0) {
            GLES20.glDeleteFramebuffers(1, new int[] {framebufferId}, 0);
            framebufferId = 0;
        }

        if (drawer != null) {
            drawer.release();
            drawer = null;
        }
    }

    @Override
    protected int setResolution(int width, int height) {
        this.imageWidth = width;
        this.imageHeight = height;
        LogUtil.logInfo("---采集分辨率--mImageWidth="+imageWidth+",mImageHeight="+imageHeight);
        return 0;
    }

    @Override
    protected int enableTorch(boolean enable) {
        return 0;
    }

    @Override
    protected int setPowerlineFreq(int freq) {
        return 0;
    }

    @Override
    protected int startCapture() {
        // The flag is set on the capture thread, so it takes effect only after earlier posted work
        // such as the setup runnable.
        captureHandler.post(new Runnable() {
            @Override
            public void run() {
                capturing = true;
            }
        });
        return 0;
    }

    @Override
    protected int setView(View localView) {
        return 0;
    }

    @Override
    protected int setViewMode(final int viewMode) {
        return 0;
    }

   @Override
    protected int setViewRotation(int rotation) {
        return 0;
    }

    @Override
    protected int setFrontCam(int front) {
        return 0;
    }

    @Override
    protected int setCaptureRotation(int rotation) {
        return 0;
    }

    @Override
    protected int startPreview() {
        return 0;
    }

    @Override
    protected int stopPreview() {
        return 0;
    }

    @Override
    protected int stopCapture() {
        captureHandler.post(new Runnable() {
            @Override
            public void run() {
                capturing = false;
            }
        });
        return 0;
    }

    @Override
    protected void stopAndDeAllocate() {
        // Order matters: the thread and GL objects go first, then the client is destroyed and
        // dropped.
        stopCaptureThread();
        client.destroy();
        client = null;
    }

    @Override
    protected int supportBufferType() {
        return 8;
    }

    @Override
    protected int setFrameRate(int frameRate) {
        return 0;
    }

    @Override
    protected int takeSnapshot() {
        return 0;
    }
}
