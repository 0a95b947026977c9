/*
 * Serializable holder for a loading ad, with public fields and no logic.
 */
package com.alsania.show.bean;

import java.io.Serializable;

public class LoadingAdBean implements Serializable {
	private static final long serialVersionUID = 4L;
	/**
	 * title:广告名称|image:广告图片|refHtml:图片跳转的链接|interv:显示的时长，单位（秒）
	 */
	public String title, image, refHtml;
	public int interv;
	
}
