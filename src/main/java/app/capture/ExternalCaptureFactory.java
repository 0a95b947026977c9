/*
 * Bridges push-pipeline events to an SDK external video capture source. The constructor registers
 * this factory for one channel index. The SDK then owns the device's lifetime through create and
 * destroy, while push callbacks forward frame requests and ratio changes to whichever device
 * currently exists.
 */
package app.capture;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;

import app.push.callback.PushEventListener;
import app.push.config.PushAspectRatio;
import app.push.config.StreamChannel;

public class ExternalCaptureFactory extends ZegoVideoCaptureFactory implements PushEventListener {
    private TextureCaptureDevice device;
    private PushAspectRatio ratio;

    public ExternalCaptureFactory(StreamChannel channel) {
        int channelIndex = channel.getIndex();
        ZegoExternalVideoCapture.setVideoCaptureFactory(this, channelIndex);
    }

    @Override
    public void onPushStatus(int index) {
        // Copies the field to a local so the null check and the call use the same reference even
        // if destroy clears the field in between.
        TextureCaptureDevice theDevice = device;
        if (theDevice != null) {
            theDevice.drawFrame(index);
        }
    }

    @Override
    public void onAspectRatioChanged(PushAspectRatio ratio) {
        // The ratio is kept even with no device, so create applies it to the next device it
        // builds.
        this.ratio = ratio;
        if (device != null) {
            device.setRatio(ratio);
        }
    }

    @Override
    public ZegoVideoCaptureDevice create(String s) {
        device = new TextureCaptureDevice();
        if (ratio != null) {
            device.setRatio(ratio);
        }
        return device;
    }

    @Override
    public void destroy(ZegoVideoCaptureDevice device) {
        this.device = null;
    }
}
