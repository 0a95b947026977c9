/*
 * Plain holder of public fields for one room member's display data, with no logic.
 */
package com.alsania.domain;

public class RoomMemberInfo {

	public int uid;
	public String headUrl;
	public String nickName;
	public String showValue;
	public String avatarFrameIcon;//头像框url（地址）
	public String tagUrl;//标签url（地址）
	public int guardian;
}
