/*
 * Static entry points that each receive an instance index as their last argument. Each one scans
 * the shared map for the entry with that index, reads its handler, and posts the matching callback
 * to the main thread with the wrapper object as the first argument. When no entry matches, nothing
 * happens. When the entry has no handler, the event is dropped rather than queued. All six methods
 * follow this pattern and differ only in the callback they call and the values they forward.
 */
package com.zego.aivoicechanger.internal;

import android.os.Handler;
import android.os.Looper;

import com.zego.aivoicechanger.IZegoAIVoiceChangerCallback;
import com.zego.aivoicechanger.ZegoAIVoiceChanger;
import com.zego.aivoicechanger.ZegoAIVoiceChangerSpeakerInfo;

import java.util.Map;

public class ZegoAIVoiceChangerJNICallback {


	/**
	 * Main-looper handler, so callbacks always run on the UI thread whatever thread calls these
	 * methods.
	 */
	public static Handler mUIHandler = new Handler(Looper.getMainLooper());

    public static void onGetSpeakerList(final int errorCode, int index, final ZegoAIVoiceChangerSpeakerInfo[] speakers) {

		// The concurrent map's iterator does not throw if destroy removes entries during the scan,
		// but a concurrently removed entry may or may not still be visited.
		for (Map.Entry<ZegoAIVoiceChanger, ZegoAIVoiceChangerInternalImpl.IndexAndHandler> item : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()) {
			if (item.getValue().index != index){
				continue;
			}
			// The handler is copied into a final local so the posted task uses the handler present
			// at post time, even if it is replaced or cleared before the task runs.
			final IZegoAIVoiceChangerCallback handler = item.getValue().handler;
			if (handler == null) {
				// Returns without posting, so an event that arrives before setEventHandler is
				// lost.
				return;
			}
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					// The speakers array is passed through as received, without copying.
					handler.onGetSpeakerList(item.getKey(), errorCode, speakers);
				}
			});
			// Stops at the first entry whose index matches.
			break;
		}

    }


	public static void onInit(int errorCode, int index) {

		for (Map.Entry<ZegoAIVoiceChanger, ZegoAIVoiceChangerInternalImpl.IndexAndHandler> item : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()) {
			if (item.getValue().index != index){
				continue;
			}
			final IZegoAIVoiceChangerCallback handler = item.getValue().handler;
			if (handler == null) {
				return;
			}
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					handler.onInit(item.getKey(), errorCode);
				}
			});
			break;
		}

	}


	public static void onUpdate(int errorCode, int index) {

		for (Map.Entry<ZegoAIVoiceChanger, ZegoAIVoiceChangerInternalImpl.IndexAndHandler> item : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()) {
			if (item.getValue().index != index){
				continue;
			}
			final IZegoAIVoiceChangerCallback handler = item.getValue().handler;
			if (handler == null) {
				return;
			}
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					handler.onUpdate(item.getKey(), errorCode);
				}
			});
			break;
		}

	}


	/**
	 * Progress and file counts are forwarded unchanged. For example, 0.5, 2 and 4 reach
	 * onUpdateProgress as exactly those values.
	 */
	public static void onUpdateProgress(final double progress, final int currFileIndex, final int totalFileCount, int index) {

		for (Map.Entry<ZegoAIVoiceChanger, ZegoAIVoiceChangerInternalImpl.IndexAndHandler> item : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()) {
			if (item.getValue().index != index){
				continue;
			}
			final IZegoAIVoiceChangerCallback handler = item.getValue().handler;
			if (handler == null) {
				return;
			}
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					handler.onUpdateProgress(item.getKey(), progress, currFileIndex, totalFileCount);
				}
			});
			break;
		}

	}


	public static void onSetSpeaker(int errorCode, int index) {

		for (Map.Entry<ZegoAIVoiceChanger, ZegoAIVoiceChangerInternalImpl.IndexAndHandler> item : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()) {
			if (item.getValue().index != index){
				continue;
			}
			final IZegoAIVoiceChangerCallback handler = item.getValue().handler;
			if (handler == null) {
				return;
			}
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					handler.onSetSpeaker(item.getKey(), errorCode);
				}
			});
			break;
		}

	}


	/**
	 * The event code is forwarded unchanged. Its meaning is not interpreted here.
	 */
	public static void onEvent(final int event, int index) {

		for (Map.Entry<ZegoAIVoiceChanger, ZegoAIVoiceChangerInternalImpl.IndexAndHandler> item : ZegoAIVoiceChangerInternalImpl.aiVoiceChangerToIndexAndHandler.entrySet()) {
			if (item.getValue().index != index){
				continue;
			}
			final IZegoAIVoiceChangerCallback handler = item.getValue().handler;
			if (handler == null) {
				return;
			}
			mUIHandler.post(new Runnable() {
				@Override
				public void run() {
					handler.onEvent(item.getKey(), event);
				}
			});
			break;
		}

	}


}
