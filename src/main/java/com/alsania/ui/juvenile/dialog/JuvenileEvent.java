/*
 * Carries a single youth-mode event type, fixed at construction and read back through getType.
 */
package com.alsania.ui.juvenile.dialog;

/**
 * 青少年模式事件
 */

public class JuvenileEvent {

	public enum EventType {
		FINISH_ACTIVITY,//结束Activity
		START_TIMER, //开始定时
	}

	private EventType type;

	public JuvenileEvent(EventType type) {
		this.type = type;
	}

	public EventType getType() {
		return type;
	}

}
