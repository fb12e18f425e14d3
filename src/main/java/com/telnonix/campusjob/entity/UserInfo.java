/*
 * Holds the logged-in user's details filled from a server reply. Several fields have only getters,
 * so only that filling sets them.
 */
package com.telnonix.campusjob.entity;

import java.io.Serializable;

/**
 * The logged-in user, filled from the login reply's userInfo (the fields are its keys).
 */
public class UserInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String userName;
	private String headPhoto;
	private String inviteCode;
	/**
	 * A primitive int, so a missing key reads as 0.
	 */
	private int keepSigns;
	/**
	 * A boxed Integer, so a missing key reads as null; check before unboxing.
	 */
	private Integer userPoint;
	private String companyId;

	public String getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getHeadPhoto() {
		return headPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		this.headPhoto = headPhoto;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public int getKeepSigns() {
		return keepSigns;
	}

	public Integer getUserPoint() {
		return userPoint;
	}

	public String getCompanyId() {
		return companyId;
	}
}
