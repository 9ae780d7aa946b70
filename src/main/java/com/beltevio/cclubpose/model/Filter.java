/*
 * Request body for paged queries: page size, page number, a ticket string and a list of PairValue
 * parameters, each marked @Expose so they serialize when Gson is limited to exposed fields.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Filter implements Serializable {

	@Expose
	@SerializedName("pageSize")
	private Integer pageSize;
	@Expose
	@SerializedName("pageNo")
	private Integer pageNo;
	@Expose
	@SerializedName("ticket")
	private String ticket;
	@Expose
	private List<PairValue> params = null;

	public Filter() {
	}

	/**
	 * Leaves pageNo and ticket null; the list is stored as given, not copied.
	 */
	public Filter(int pageSize, List<PairValue> pairValues) {
		this.pageSize = pageSize;
		this.params = pairValues;
	}

	/**
	 * Unboxes the Integer field, so pageSize must be set first by the two-argument constructor or
	 * setPageSize; getPageNo likewise needs setPageNo.
	 */
	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}

	public List<PairValue> getParams() {
		return params;
	}

	public void setParams(List<PairValue> params) {
		this.params = params;
	}

}
