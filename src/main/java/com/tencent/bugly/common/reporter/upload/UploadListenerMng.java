/*
 * A static registry that passes upload success and failure callbacks to every registered
 * IUploadListener. The copy-on-write list lets the notify loops go over a snapshot while other
 * threads register, and registration ignores a listener already in the list.
 */
package com.tencent.bugly.common.reporter.upload;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UploadListenerMng {

    private static List<IUploadListener> listeners = new CopyOnWriteArrayList<>();

    static void notifySuccess(String tag, String fromUrl) {
        for (IUploadListener listener : listeners) {
            listener.onReportSuccess(tag, fromUrl);
        }
    }

    static void notifyFailure(String tag, String fromUrl) {
        for (IUploadListener listener : listeners) {
            listener.onReportFailure(tag, fromUrl);
        }
    }

    public static void registerListener(IUploadListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }
}
