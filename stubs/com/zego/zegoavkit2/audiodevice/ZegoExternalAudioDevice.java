// Stand-in for the Zego live-streaming SDK (vendor SDK, can't be had here): the external audio source of the auxiliary channel; captured frames are taken and dropped.
package com.zego.zegoavkit2.audiodevice;

import com.zego.zegoavkit2.entities.ZegoAudioFrame;

public class ZegoExternalAudioDevice {
    private static int auxiliarySource = -1;
    private static boolean capturing;

    public static void setAudioSrcForAuxiliaryPublishChannel(int source) {
        auxiliarySource = source;
    }

    public static boolean startCapture(int channel) {
        capturing = true;
        return true;
    }

    public static boolean stopCapture(int channel) {
        capturing = false;
        return true;
    }

    public static boolean onRecordAudioFrame(int channel, ZegoAudioFrame frame) {
        return capturing;
    }
}
