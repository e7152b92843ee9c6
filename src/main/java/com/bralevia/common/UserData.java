/*
 * Holds a user's profile, with id, name, mobile, address, email, date of birth and blood group, as
 * package-private fields with a getter and setter each. Values are stored and returned unchanged,
 * with no checks or conversion.
 */
package com.bralevia.common;

/**
 * UserData Class holds the profile details of a user.
 */
public class UserData {
	 /**
	  * These fields are package-private, so classes in com.bralevia.common can read and write
	  * them without the setters.
	  */
	 long fldId;
	 String fldUserName;
	 String fldUserMobile;
	 String fldUserAddress;
	 String fldUserEmail;
	 /**
	  * The date of birth is kept as text, and nothing here parses or validates it.
	  */
	 String fldUserDob;
	 String fldUserBloodGroup;
	 
	/**
	 * Leaves every string null and the id 0 until the setters run.
	 */
	public UserData(){}

	/**
	 * The six arguments after the id are all Strings, so their order must match this parameter
	 * list; swapping two still compiles and fills the wrong fields.
	 */
	public UserData(long fldId, String fldUserName, String fldUserMobile,
			String fldUserAddress, String fldUserEmail, String fldUserDob,
			String fldUserBloodGroup) {
		super();
		this.fldId = fldId;
		this.fldUserName = fldUserName;
		this.fldUserMobile = fldUserMobile;
		this.fldUserAddress = fldUserAddress;
		this.fldUserEmail = fldUserEmail;
		this.fldUserDob = fldUserDob;
		this.fldUserBloodGroup = fldUserBloodGroup;
	}

	public long getFldId() {
		return fldId;
	}

	public void setFldId(long fldId) {
		this.fldId = fldId;
	}

	public String getFldUserName() {
		return fldUserName;
	}

	public void setFldUserName(String fldUserName) {
		this.fldUserName = fldUserName;
	}

	public String getFldUserMobile() {
		return fldUserMobile;
	}

	public void setFldUserMobile(String fldUserMobile) {
		this.fldUserMobile = fldUserMobile;
	}

	public String getFldUserAddress() {
		return fldUserAddress;
	}

	public void setFldUserAddress(String fldUserAddress) {
		this.fldUserAddress = fldUserAddress;
	}

	public String getFldUserEmail() {
		return fldUserEmail;
	}

	public void setFldUserEmail(String fldUserEmail) {
		this.fldUserEmail = fldUserEmail;
	}

	public String getFldUserDob() {
		return fldUserDob;
	}

	public void setFldUserDob(String fldUserDob) {
		this.fldUserDob = fldUserDob;
	}

	public String getFldUserBloodGroup() {
		return fldUserBloodGroup;
	}

	public void setFldUserBloodGroup(String fldUserBloodGroup) {
		this.fldUserBloodGroup = fldUserBloodGroup;
	}
	
	
	
}
