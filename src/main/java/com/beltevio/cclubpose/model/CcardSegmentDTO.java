/*
 * Card segment with a row id, a display name and an optional parent of the same type, so segments
 * can form a chain; only getters are exposed.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CcardSegmentDTO extends BaseDTO implements Serializable {

	@SerializedName("rowId")
	private Long rowId;
	private CcardSegmentDTO parent;
	private String name;

	public Long getRowId() {
		return rowId;
	}

	public CcardSegmentDTO getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}
}
