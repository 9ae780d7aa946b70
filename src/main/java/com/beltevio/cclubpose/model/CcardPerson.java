/*
 * Read-only card holder record filled by Gson: names, card number, birth date as text, national
 * id, mobile number, a BigDecimal sex value and the card password. Only sex lacks @SerializedName,
 * so it is matched by its field name under Gson's default naming. No setters exist, so values are
 * set when the object is deserialized.
 */
package com.beltevio.cclubpose.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.math.BigDecimal;

public class CcardPerson implements Serializable {

	@SerializedName("personId")
	private Long personId;
	@SerializedName("firstName")
	private String firstName;
	@SerializedName("lastName")
	private String lastName;
	@SerializedName("ccardNumber")
	private String ccardNumber;
	/**
	 * Kept as the raw string from the JSON; nothing here parses it.
	 */
	@SerializedName("birthDate")
	private String birthDate;
	@SerializedName("nationalId")
	private String nationalId;
	@SerializedName("mobileNumber")
	private String mobileNumber;
	private BigDecimal sex;
	@SerializedName("ccardPassword")
	private String ccardPassword;

	public Long getPersonId() {
		return personId;
	}

	public String getCcardNumber() {
		return ccardNumber;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getNationalId() {
		return nationalId;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public String getCcardPassword() {
		return ccardPassword;
	}

	public BigDecimal getSex() {
		return sex;
	}

	public String getBirthDate() {
		return birthDate;
	}
}
