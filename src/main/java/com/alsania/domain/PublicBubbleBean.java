/*
 * Serializable holder for one bubble item: admin prop id, duration, deadline, status, name,
 * description and preview URL, each with a plain getter and setter and no checks.
 */
package com.alsania.domain;

import java.io.Serializable;

public class PublicBubbleBean implements Serializable{

	/**
	 * Java serialization compares this id when reading an object back, so changing it makes
	 * previously serialized instances fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private int adminPropId;
	private int duration;
	private int deadline;
	private int status;
	private String name;
	private String descr;
	private String previewUrl;


	public int getAdminPropId() {
		return adminPropId;
	}


	public void setAdminPropId(int adminPropId) {
		this.adminPropId = adminPropId;
	}


	public int getDuration() {
		return duration;
	}


	public void setDuration(int duration) {
		this.duration = duration;
	}


	public int getDeadline() {
		return deadline;
	}


	public void setDeadline(int deadline) {
		this.deadline = deadline;
	}


	public int getStatus() {
		return status;
	}


	public void setStatus(int status) {
		this.status = status;
	}


	public String getName() {
		return name;
	}


	public void setName(String name) {
		this.name = name;
	}


	public String getDescr() {
		return descr;
	}


	public void setDescr(String descr) {
		this.descr = descr;
	}


	public String getPreviewUrl() {
		return previewUrl;
	}


	public void setPreviewUrl(String previewUrl) {
		this.previewUrl = previewUrl;
	}
	
	

}
