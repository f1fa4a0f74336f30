/*
 * Holds one team member record as strings and flags. CustomerBaseInfoFragment fills a list of
 * these from the member-list response via FastJsonUtils.getObjectsList, shows them in
 * WorkTeamAdapter, and puts single beans or whole lists into Intent extras, which is why the class
 * is Serializable. Flags are kept as text rather than booleans, so callers compare them with
 * string literals such as "1" and "0".
 */
package com.zalbero.qilv.bean;

import java.io.Serializable;

public class MembersDetailBean implements Serializable{

	/**
	 * The fragment treats an empty memberid, or the value "0", as an unregistered member and
	 * refuses to open its detail screen.
	 */
	private String memberid, uuid, fullName,nickname, avatar, mobile, email, job, locking, role;
	/**
	 * These booleans default to false; the fragment sets canRemove to true on a member before
	 * sending it to the quiz screen.
	 */
	private boolean isSelect,check,canRemove;
	private String isReg;
	/**
	 * An islock value of "1" blocks inviting the member; is_liableLawyer is set to "0" on the
	 * member put into the invite list.
	 */
	private String uid,islock,is_liableLawyer;

	public String getIsrequest() {
		return isrequest;
	}

	public void setIsrequest(String isrequest) {
		this.isrequest = isrequest;
	}

	private String isrequest;

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getOutsidelawyer() {
		return outsidelawyer;
	}

	public void setOutsidelawyer(String outsidelawyer) {
		this.outsidelawyer = outsidelawyer;
	}

	private String outsidelawyer;

	public String getIsReg() {
		return isReg;
	}

	public void setIsReg(String isReg) {
		this.isReg = isReg;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}

	public String getMemberid() {
		return memberid;
	}

	public void setMemberid(String memberid) {
		this.memberid = memberid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLocking() {
		return locking;
	}

	public void setLocking(String locking) {
		this.locking = locking;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public boolean isCanRemove() {
		return canRemove;
	}

	public void setCanRemove(boolean canRemove) {
		this.canRemove = canRemove;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIslock() {
		return islock;
	}

	public void setIslock(String islock) {
		this.islock = islock;
	}

	/**
	 * Only islock is printed, so a logged bean shows nothing of the member's identity.
	 */
	@Override
	public String toString() {
		return "MembersDetailBean{" +
				"islock='" + islock + '\'' +
				'}';
	}

	public String getIs_liableLawyer() {
		return is_liableLawyer;
	}

	public void setIs_liableLawyer(String is_liableLawyer) {
		this.is_liableLawyer = is_liableLawyer;
	}
}
