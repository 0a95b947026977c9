/*
 * Native entry points. Every call except the support check and creation takes the instance index
 * that createAIVoiceChangerJni returned, and callers treat a negative return as failure.
 */
package com.zego.aivoicechanger.internal;

public class ZegoAIVoiceChangerJNI {


	public static native boolean isAIVoiceChangerSupportedJni();

	public native static int createAIVoiceChangerJni();
	public native static void destroyAIVoiceChangerJni(int index);

	public native static void initEngineJni(int index);
	public native static void updateJni(int index);

	public native static void getSpeakerListJni(int index);
	public native static void setSpeakerJni(int index, int speakerIndex);

}
