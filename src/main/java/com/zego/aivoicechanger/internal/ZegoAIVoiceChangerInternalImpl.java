/*
 * Wraps a native AI voice changer for Java callers. createAIVoiceChanger asks native code for an
 * integer instance index, wraps it in an object of this class, and records the index with an empty
 * callback slot in a static concurrent map. The JNI callback class reads that same map to route
 * native results back. Each instance method passes its stored index to the matching native call.
 * destroyAIVoiceChanger clears the callback, frees the native instance and removes the map entry,
 * so later native events for that index find no entry.
 */
package com.zego.aivoicechanger.internal;

import android.os.Handler;
import android.os.Looper;

import com.zego.aivoicechanger.IZegoAIVoiceChangerCallback;
import com.zego.aivoicechanger.ZegoAIVoiceChanger;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ZegoAIVoiceChangerInternalImpl extends ZegoAIVoiceChanger {


	/**
	 * Native instance handle passed to every JNI call; set once at construction.
	 */
	private int index;
	// Maps each changer to its native instance index and registered callback
	public static ConcurrentHashMap<ZegoAIVoiceChanger, IndexAndHandler> aiVoiceChangerToIndexAndHandler = new ConcurrentHashMap<>();
	public static Handler mUIHandler = new Handler(Looper.getMainLooper());

	public static boolean isAIVoiceChangerSupported() {

		return ZegoAIVoiceChangerJNI.isAIVoiceChangerSupportedJni();

	}

	public static ZegoAIVoiceChanger createAIVoiceChanger() {

		int index = ZegoAIVoiceChangerJNI.createAIVoiceChangerJni();
		// A negative index means native creation failed, so null is returned and nothing is added
		// to the map.
		if (index < 0) {
			return null;
		}

		ZegoAIVoiceChangerInternalImpl aiVoiceChanger = new ZegoAIVoiceChangerInternalImpl(index);

		IndexAndHandler indexAndHandler = new IndexAndHandler(index);
		// The entry must exist before setEventHandler is called, because that method only fills in
		// an existing entry.
		aiVoiceChangerToIndexAndHandler.put(aiVoiceChanger, indexAndHandler);
		return aiVoiceChanger;

	}

	public static void destroyAIVoiceChanger(ZegoAIVoiceChanger aiVoiceChanger) {

		// A linear scan that compares keys by reference, so only the exact object returned by
		// createAIVoiceChanger matches. An unknown or already destroyed object is ignored.
		Iterator<Map.Entry<ZegoAIVoiceChanger, IndexAndHandler>> iterator = aiVoiceChangerToIndexAndHandler.entrySet().iterator();
		while (iterator.hasNext()) {

			Map.Entry<ZegoAIVoiceChanger, IndexAndHandler> item = iterator.next();
			if (item.getKey() == aiVoiceChanger) {
				// The handler is cleared before the native destroy, so a callback method that
				// reaches this entry in the meantime finds no handler and posts nothing.
				item.getValue().handler = null;
				ZegoAIVoiceChangerJNI.destroyAIVoiceChangerJni(item.getValue().index);
				iterator.remove();
				break;
			}
		}

	}


	ZegoAIVoiceChangerInternalImpl(int index) {
		this.index = index;
	}


	@Override
	public void setEventHandler(IZegoAIVoiceChangerCallback callback) {

		// After destroy there is no entry, so a handler set on a destroyed changer is silently
		// dropped.
		IndexAndHandler indexAndHandler = aiVoiceChangerToIndexAndHandler.get(this);
		if (indexAndHandler != null) {
			indexAndHandler.handler = callback;
		}

	}

	@Override
	public void initEngine() {

		ZegoAIVoiceChangerJNI.initEngineJni(this.index);

	}


	@Override
	public void update() {

		ZegoAIVoiceChangerJNI.updateJni(this.index);

	}


	@Override
	public void getSpeakerList() {

		ZegoAIVoiceChangerJNI.getSpeakerListJni(this.index);

	}


	@Override
	public void setSpeaker(int speakerIndex) {
		ZegoAIVoiceChangerJNI.setSpeakerJni(this.index, speakerIndex);
	}


	/**
	 * Shared between this class and the callback class. The index finds the entry, and the handler
	 * is replaced by setEventHandler and cleared by destroy.
	 */
	static class IndexAndHandler {
		int index;
		IZegoAIVoiceChangerCallback handler;

		IndexAndHandler(int index) {
			this.index = index;
		}
	}
}
