/*
 * Describes one task with its reward and status, and maps the status code to a drawable and a
 * label; isSkip reports whether an in-progress task's id falls in one of two fixed id ranges.
 */
package com.alsania.domain;

import com.elbedex.ui.R;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskInfo implements Serializable {
	public int task_id;
	public String title;// 任务名称
	public String desc;// 任务描述
	public String award;// 任务奖励金额
	public String iconUrl;
	public int status;// 0.可领取奖励 1.进行中 10.已领取
	public String help;
	public String task_type;
	public boolean isClick;

	// 进行中时可跳转的任务id
	private static final ArrayList<Integer> MAN_TYPE = new ArrayList<>();
	private static final ArrayList<Integer> WOMAN_TYPE = new ArrayList<>();

	static {
		// Fills MAN_TYPE with 7 through 12 and WOMAN_TYPE with 507 through 512, since the upper
		// bounds are exclusive.
		for (int i = 7; i < 13; i++) {
			MAN_TYPE.add(i);
		}

		for (int j = 507; j < 513; j++) {
			WOMAN_TYPE.add(j);
		}
	}

	public TaskInfo(int task_id, String iconUrl, String title, String award,
			String desc, int status, String help, String task_type) {
		super();
		this.task_id = task_id;
		this.iconUrl = iconUrl;
		this.title = title;
		this.award = award;
		this.desc = desc;
		this.status = status;
		this.help = help;
		this.task_type = task_type;
	}

	public TaskInfo() {
	}

	public int getDrawable() {
		switch (status) {
		case 0:
			return R.drawable.status_nomal;
		case 1:
			return R.drawable.status_running;
		case 10:
			return R.drawable.status_done;
		}
		// Any status other than 0, 1 or 10 falls back to the done drawable.
		return R.drawable.status_done;

	}

	public String getStatus() {
		// Returned unchanged for any status other than 0, 1 or 10.
		String s = "可领取";
		switch (status) {
		case 0:
			s = "领取奖励";
			break;
		case 1:
			s = "进行中";
			break;
		case 10:
			s = "已领取";
			break;
		}
		return s;
	}

	/**
	 * True only for status 1 with an id in either range, e.g. task 9 or 510 while in progress;
	 * task 13 never qualifies.
	 */
	public boolean isSkip() {
		return (MAN_TYPE.contains(task_id) || WOMAN_TYPE.contains(task_id))
				&& status == 1;
	}
}
