/*
 * Holds one person's profile as a plain data object whose fields Gson fills by reflection from
 * JSON, since the class has no setter except for rowId. Dates, phone numbers and codes stay as
 * strings, and no format is checked here. Three getters do more than return a field. getLastName
 * turns a null or empty name into an empty string, and the coordinate getters copy the App
 * defaults into an unset field on first read, so reading a coordinate can change the object.
 */
package com.beltevio.cclubpose.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.beltevio.cclubpose.App;

import java.io.Serializable;
import java.math.BigDecimal;

public class PersonDTO extends BaseDTO implements Serializable {
    /**
     * MALE is 0 and FEMALE is 1, but these are ints while sex is a BigDecimal, so compare with
     * sex.intValue(); BigDecimal.equals also checks scale, and a value of 1.0 would not equal 1.
     */
    public static int MALE = 0;
    public static int FEMALE = 1;
    @SerializedName("rowId")
    private long rowId;
    @SerializedName("nationalId")
    private String nationalId;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("firstChildBirthDate")
    private String firstChildBirthDate;
    @SerializedName("secondChildBirthDate")
    private String secondChildBirthDate;
    @SerializedName("fatherName")
    private String fatherName;
    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("birthPlace")
    private String birthPlace;
    @SerializedName("bloodType")
    private String bloodType;
    @SerializedName("address")
    private String address;
    /**
     * Fields without an annotation, such as email, sex, anniversary and education, still map to
     * JSON keys of the same name under Gson's default naming.
     */
    private String email;
    @SerializedName("mobileNumber")
    private String mobileNumber;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    private BigDecimal sex;
    @SerializedName("personType")
    private BigDecimal personType;
    @SerializedName("economicCode")
    private String economicCode;
    private String anniversary;
    private Integer education;
    private Double latitude;
    private Double longitude;

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public long getRowId() {
        return rowId;
    }

    public String getNationalId() {
        return nationalId;
    }

    public String getFirstName() {
        return firstName;
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so callers always get a
     * non-null value they can concatenate.
     */
    public String getLastName() {
        return TextUtils.isEmpty(lastName) ? "" : lastName;
    }

    public String getFirstChildBirthDate() {
        return firstChildBirthDate;
    }

    public String getSecondChildBirthDate() {
        return secondChildBirthDate;
    }

    public String getFatherName() {
        return fatherName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getBloodType() {
        return bloodType;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public BigDecimal getSex() {
        return sex;
    }

    public BigDecimal getPersonType() {
        return personType;
    }

    public String getEconomicCode() {
        return economicCode;
    }

    public String getAnniversary() {
        return anniversary;
    }

    public Integer getEducation() {
        return education;
    }

    // Falls back to the app-wide default location when unset.
    public Double getLatitude() {
        // This fills the field lazily. The first call on an unset value stores App.defaultLatitude
        // in the object, so every later read returns that stored value, even if the default
        // changes.
        if (latitude == null) {
            latitude = App.defaultLatitude;
        }
        return latitude;
    }

    /**
     * Works like getLatitude: the first call with no value copies App.defaultLongitude into the
     * field, and later calls return that stored copy.
     */
    public Double getLongitude() {
        if (longitude == null) {
            longitude = App.defaultLongitude;
        }
        return longitude;
    }
}
