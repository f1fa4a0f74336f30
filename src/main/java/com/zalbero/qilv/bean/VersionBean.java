/*
 * Carries a version record as five String properties behind plain accessors. Nothing here parses,
 * compares or validates them, so the meaning of flags and versions lives with the callers. Unlike
 * MembersDetailBean, it does not implement Serializable.
 */
package com.zalbero.qilv.bean;

public class VersionBean {

	private String isRequired;
	private String clientVersion;
	private String applink;
	private String updateNote;
	private String inputtime;

	public String getIsRequired() {
		return isRequired;
	}

	public void setIsRequired(String isRequired) {
		this.isRequired = isRequired;
	}

	public String getClientVersion() {
		return clientVersion;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public String getApplink() {
		return applink;
	}

	public void setApplink(String applink) {
		this.applink = applink;
	}

	public String getUpdateNote() {
		return updateNote;
	}

	public void setUpdateNote(String updateNote) {
		this.updateNote = updateNote;
	}

	public String getInputtime() {
		return inputtime;
	}

	public void setInputtime(String inputtime) {
		this.inputtime = inputtime;
	}
}
