/*
 * Carries the state of one POS session: the device, a session string, the branch and organization
 * ids and the user's info. Each is exposed through a plain getter and setter pair with no checks,
 * so any of them may be null.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PosSessionDTO extends BaseDTO implements Serializable {

	/**
	 * A fixed version id keeps Java-serialized copies readable after recompiling, as long as the
	 * field layout stays compatible; changing it makes earlier stored copies fail to deserialize.
	 */
	private static final long serialVersionUID = 4422469826539056331L;

	@SerializedName("rowId")
	private Long rowId;
	private PosDTO pos;
	@SerializedName("sessionString")
	private String sessionString;
	@SerializedName("branchId")
	private Long branchId;
	@SerializedName("organizationId")
	private Long organizationId;
	@SerializedName("userInfo")
	private UserInfo userInfo;

	public Long getRowId() {
		return rowId;
	}

	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	public PosDTO getPos() {
		return pos;
	}

	public void setPos(PosDTO pos) {
		this.pos = pos;
	}

	public String getSessionString() {
		return sessionString;
	}

	public void setSessionString(String sessionString) {
		this.sessionString = sessionString;
	}

	public Long getBranchId() {
		return branchId;
	}

	public void setBranchId(Long branchId) {
		this.branchId = branchId;
	}

	public Long getOrganizationId() {
		return organizationId;
	}

	public void setOrganizationId(Long organizationId) {
		this.organizationId = organizationId;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

}
