/*
 * Plain holder for a text description, separate Android and iOS image addresses, a subcategory, an
 * isClear flag and a public state value, with no logic of its own.
 */
package com.alsania.domain;

/**
 * 文字描述
 */
public class TextDecorationDefs {

	/* 文字描述 */
	private String text;
	/* 安卓图片地址 */
	private String andPicUrl;
	/* IOS图片地址 */
	private String iosPicUrl;
	/* 子类别 */
	private int subcategory;

	private boolean isClear;
	/**
	 * Public and starting at 0; nothing in this class reads or changes it.
	 */
	public int state = 0;

	public String getAndPicUrl() {
		return andPicUrl;
	}

	public String getIosPicUrl() {
		return iosPicUrl;
	}

	public int getSubcategory() {
		return subcategory;
	}

	public String getText() {
		return text;
	}

	public boolean isClear() {
		return isClear;
	}

	public void setAndPicUrl(String andPicUrl) {
		this.andPicUrl = andPicUrl;
	}

	public void setClear(boolean isClear) {
		this.isClear = isClear;
	}

	public void setIosPicUrl(String iosPicUrl) {
		this.iosPicUrl = iosPicUrl;
	}

	public void setSubcategory(int subcategory) {
		this.subcategory = subcategory;
	}

	public void setText(String text) {
		this.text = text;
	}

}
