/*
 * Organization record read from and written to JSON: identity fields, owner and marketer contact
 * details, social handles, coordinates, an image name and two membership flags. parentOrg and
 * organizations hold further OrganizationDTO objects, so one instance can carry its parent and its
 * children as a tree. Fields with @SerializedName use that key, the rest use their field name
 * under Gson's default naming. Every field has a getter, and every field except canJoinInApp and
 * isMember also has a setter, so those two booleans come only from deserialization or their
 * default.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrganizationDTO extends BaseDTO implements Serializable {

	@SerializedName("marketerMobile")
	private String marketerMobile;
	/**
	 * Boxed Double, so a missing coordinate stays null rather than 0.0; longitude below works the
	 * same way.
	 */
	private Double latitude;
	private String instagram;
	@SerializedName("sourceDbId")
	private Long sourceDbId;
	/**
	 * Nested object of this same class; Gson reads it recursively, so a parent with its own
	 * parentOrg continues the chain upward.
	 */
	@SerializedName("parentOrg")
	private OrganizationDTO parentOrg;
	/**
	 * Primitive boolean: a missing key or a JSON null leaves it false.
	 */
	@SerializedName("canJoinInApp")
	private boolean canJoinInApp;
	private String telegram;
	@SerializedName("rowId")
	private Long rowId;
	/**
	 * Child organizations, each of this same class; with no initializer it is null when the key is
	 * absent, not an empty list.
	 */
	private List<OrganizationDTO> organizations;
	@SerializedName("mobileNumber")
	private String mobileNumber;
	@SerializedName("marketerLastName")
	private String marketerLastName;
	private String fax;
	private String address;
	@SerializedName("imageName")
	private String imageName;
	/**
	 * The year is held as a plain Long, not a date type.
	 */
	@SerializedName("establishingYear")
	private Long establishingYear;
	@SerializedName("ownerFirstName")
	private String ownerFirstName;
	private String tel;
	@SerializedName("marketerFirstName")
	private String marketerFirstName;
	@SerializedName("ownerLastName")
	private String ownerLastName;
	private String name;
	@SerializedName("marketerCode")
	private String marketerCode;
	private String email;
	private Long order;
	@SerializedName("fullName")
	private String fullName;
	@SerializedName("accessKey")
	private String accessKey;
	private String code;
	private String description;
	/**
	 * Primitive like canJoinInApp, so it defaults to false; the JSON key keeps the is prefix.
	 */
	@SerializedName("isMember")
	private boolean isMember;
	private Double longitude;

	public boolean getCanJoinInApp() {
		return canJoinInApp;
	}

	/**
	 * Boxes the primitive field, so unlike the boxed getters around it this never returns null.
	 */
	public Boolean getMember() {
		return isMember;
	}

	public Long getRowId() {
		return rowId;
	}

	public String getName() {
		return name;
	}

	public Long getEstablishingYear() {
		return establishingYear;
	}

	public String getOwnerFirstName() {
		return ownerFirstName;
	}

	public String getOwnerLastName() {
		return ownerLastName;
	}

	public String getInstagram() {
		return instagram;
	}

	public String getTelegram() {
		return telegram;
	}

	public OrganizationDTO getParentOrg() {
		return parentOrg;
	}

	public Long getOrder() {
		return order;
	}

	public Double getLongitude() {
		return longitude;
	}

	public Double getLatitude() {
		return latitude;
	}

	public String getImageName() {
		return imageName;
	}

	public String getTel() {
		return tel;
	}

	public String getFax() {
		return fax;
	}

	public String getAddress() {
		return address;
	}

	public String getDescription() {
		return description;
	}

	public String getAccessKey() {
		return accessKey;
	}

	public String getCode() {
		return code;
	}

	public String getFullName() {
		return fullName;
	}

	public String getEmail() {
		return email;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public Long getSourceDbId() {
		return sourceDbId;
	}

	public List<OrganizationDTO> getOrganizations() {
		return organizations;
	}

	public String getMarketerFirstName() {
		return marketerFirstName;
	}

	public String getMarketerLastName() {
		return marketerLastName;
	}

	public String getMarketerCode() {
		return marketerCode;
	}

	public String getMarketerMobile() {
		return marketerMobile;
	}

	/**
	 * Setters store what they are given; setParentOrg and setOrganizations share the passed
	 * objects rather than copying them.
	 */
	public void setRowId(Long rowId) {
		this.rowId = rowId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setEstablishingYear(Long establishingYear) {
		this.establishingYear = establishingYear;
	}

	public void setOwnerFirstName(String ownerFirstName) {
		this.ownerFirstName = ownerFirstName;
	}

	public void setOwnerLastName(String ownerLastName) {
		this.ownerLastName = ownerLastName;
	}

	public void setInstagram(String instagram) {
		this.instagram = instagram;
	}

	public void setTelegram(String telegram) {
		this.telegram = telegram;
	}

	public void setParentOrg(OrganizationDTO parentOrg) {
		this.parentOrg = parentOrg;
	}

	public void setOrder(Long order) {
		this.order = order;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setSourceDbId(Long sourceDbId) {
		this.sourceDbId = sourceDbId;
	}

	/**
	 * A null here stands for no children, the same state as an object deserialized without the
	 * key.
	 */
	public void setOrganizations(List<OrganizationDTO> organizations) {
		this.organizations = organizations;
	}

	public void setMarketerFirstName(String marketerFirstName) {
		this.marketerFirstName = marketerFirstName;
	}

	public void setMarketerLastName(String marketerLastName) {
		this.marketerLastName = marketerLastName;
	}

	public void setMarketerCode(String marketerCode) {
		this.marketerCode = marketerCode;
	}

	public void setMarketerMobile(String marketerMobile) {
		this.marketerMobile = marketerMobile;
	}
}
