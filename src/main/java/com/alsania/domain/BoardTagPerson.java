/*
 * Serializable holder for one tag: its name, url and id, an int selection state, two int picture
 * values for the selected and unselected looks, and a decoded Bitmap. Plain getters and setters
 * are its only logic.
 */
package com.alsania.domain;

import android.graphics.Bitmap;

import java.io.Serializable;

public class BoardTagPerson implements Serializable {
	private String tag_name;
	private String tag_url;
	private int tag_id;
	private int select_statc;
	/**
	 * Marked transient, so Java serialization skips the Bitmap and a deserialized copy holds null
	 * here.
	 */
	private transient Bitmap tagBitmap;
	private int select_pic;
	private int disselect_pic;
	
	public int getDisselect_pic() {
		return disselect_pic;
	}
	public int getSelect_pic() {
		return select_pic;
	}
	public int getSelect_statc() {
		return select_statc;
	}
	public Bitmap getTagBitmap() {
		return tagBitmap;
	}
	public int getTag_id() {
		return tag_id;
	}
	public String getTag_name() {
		return tag_name;
	}


	public String getTag_url() {
		return tag_url;
	}


	public void setDisselect_pic(int disselect_pic) {
		this.disselect_pic = disselect_pic;
	}


	public void setSelect_pic(int select_pic) {
		this.select_pic = select_pic;
	}


	public void setSelect_statc(int select_statc) {
		this.select_statc = select_statc;
	}

	public void setTagBitmap(Bitmap tagBitmap) {
		this.tagBitmap = tagBitmap;
	}


	public void setTag_id(int tag_id) {
		this.tag_id = tag_id;
	}


	public void setTag_name(String tag_name) {
		this.tag_name = tag_name;
	}


	/**
	 * The parameter is named url but is stored as tag_url.
	 */
	public void setTag_url(String url) {
		this.tag_url = url;
	}
	
	
}
