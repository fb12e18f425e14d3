/*
 * Holds one company's details as plain strings filled from a server reply, and is Serializable, so
 * it can travel in an Intent or Bundle.
 */
package com.telnonix.campusjob.entity;

import java.io.Serializable;

/**
 * The user's company, filled from the login reply's companyInfo (the fields are its keys).
 * apply_state: "0" under review, "1" approved, "2" rejected.
 */
public class CompanyInfo implements Serializable {
	/**
	 * A fixed version id keeps serialized copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Only a getter exists, so the id is set only when the object is filled from the reply.
	 */
	private String id;
	private String name;
	private String scale;
	/**
	 * Field names, odd spellings included, must match the reply's keys; renaming one leaves it
	 * empty.
	 */
	private String adress;
	private String contact_tel;
	private String intro;
	private String nature;
	private String webcite;
	/**
	 * A string, not a number; callers compare it with "0", "1" or "2".
	 */
	private String apply_state;
	/**
	 * Only a setter exists; nothing here reads it back.
	 */
	private String applay_user_id;
	private String logo;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getScale() {
		return scale;
	}

	public void setScale(String scale) {
		this.scale = scale;
	}

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public void setContact_tel(String contact_tel) {
		this.contact_tel = contact_tel;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getWebcite() {
		return webcite;
	}

	public void setWebcite(String webcite) {
		this.webcite = webcite;
	}

	public String getApply_state() {
		return apply_state;
	}

	public void setApply_state(String apply_state) {
		this.apply_state = apply_state;
	}

	public void setApplay_user_id(String applay_user_id) {
		this.applay_user_id = applay_user_id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}
}
