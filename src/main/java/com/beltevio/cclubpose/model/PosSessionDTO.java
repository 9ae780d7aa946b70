package com.beltevio.cclubpose.model;

import com.google.gson.a.c_2;

import java.io.Serializable;

/**
 * A session tied to one POS device. The branch and organization ids are nullable Long values, so
 * they can be absent.
 */
public class PosSessionDTO extends BaseDTO implements Serializable {

	/**
	 * A fixed serialVersionUID keeps already serialized sessions readable after compatible field
	 * changes. Change it only to reject old serialized forms.
	 */
	private static final long serialVersionUID = 4422469826539056331L;

	@c_2(a = "rowId")
	private Long rowId;
	private PosDTO pos;
	@c_2(a = "sessionString")
	private String sessionString;
	@c_2(a = "branchId")
	private Long branchId;
	@c_2(a = "organizationId")
	private Long organizationId;
	@c_2(a = "userInfo")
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
