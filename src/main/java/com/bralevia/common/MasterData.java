/*
 * Carries one record of contact details, namely a name, designation, mobile, address, blood group,
 * email, dates and numbers, as a long id plus eleven strings, each with a plain getter and setter.
 * Values are stored and returned exactly as given, with no checks or conversion. Fields stay null,
 * and the id stays 0, until the full constructor or a setter fills them.
 */
package com.bralevia.common;

/**
 * MasterData Class holds the details of a master record.
 */
public class MasterData {

	 /**
	  * These fields are package-private, so classes in com.bralevia.common can read and write
	  * them without the setters.
	  */
	 long fldId;
	 String fldName;
	 String fldDesignation;
	 String fldMobile;
	 String fldAddress;
	 String fldBloodGroup;
	 String fldEmail;
	 /**
	  * Both dates are held as text, and nothing here parses or validates them.
	  */
	 String fldDob;
	 String fldDom;
	 String fldYskNo;
	 String fldWebNo;
	 String fldYear;
	 
	 /**
	  * Leaves every string null and the id 0, so code reading a record built this way must handle
	  * null until the setters have run.
	  */
	 public MasterData(){}

	/**
	 * All eleven arguments after the id are Strings, so callers must pass them in exactly this
	 * order; swapping two still compiles and puts each value in the wrong field.
	 */
	public MasterData(long fldId, String fldName, String fldDesignation,
			String fldMobile, String fldAddress, String fldBloodGroup,
			String fldEmail, String fldDob, String fldDom, String fldYskNo,
			String fldWebNo,String fldYear) {
		super();
		this.fldId = fldId;
		this.fldName = fldName;
		this.fldDesignation = fldDesignation;
		this.fldMobile = fldMobile;
		this.fldAddress = fldAddress;
		this.fldBloodGroup = fldBloodGroup;
		this.fldEmail = fldEmail;
		this.fldDob = fldDob;
		this.fldDom = fldDom;
		this.fldYskNo = fldYskNo;
		this.fldWebNo = fldWebNo;
		this.fldYear = fldYear;
	}

	public long getFldId() {
		return fldId;
	}

	public void setFldId(long fldId) {
		this.fldId = fldId;
	}

	public String getFldName() {
		return fldName;
	}

	public void setFldName(String fldName) {
		this.fldName = fldName;
	}

	public String getFldDesignation() {
		return fldDesignation;
	}

	public void setFldDesignation(String fldDesignation) {
		this.fldDesignation = fldDesignation;
	}

	public String getFldMobile() {
		return fldMobile;
	}

	public void setFldMobile(String fldMobile) {
		this.fldMobile = fldMobile;
	}

	public String getFldAddress() {
		return fldAddress;
	}

	public void setFldAddress(String fldAddress) {
		this.fldAddress = fldAddress;
	}

	public String getFldBloodGroup() {
		return fldBloodGroup;
	}

	public void setFldBloodGroup(String fldBloodGroup) {
		this.fldBloodGroup = fldBloodGroup;
	}

	public String getFldEmail() {
		return fldEmail;
	}

	public void setFldEmail(String fldEmail) {
		this.fldEmail = fldEmail;
	}

	public String getFldDob() {
		return fldDob;
	}

	public void setFldDob(String fldDob) {
		this.fldDob = fldDob;
	}

	public String getFldDom() {
		return fldDom;
	}

	public void setFldDom(String fldDom) {
		this.fldDom = fldDom;
	}

	public String getFldYskNo() {
		return fldYskNo;
	}

	public void setFldYskNo(String fldYskNo) {
		this.fldYskNo = fldYskNo;
	}

	public String getFldWebNo() {
		return fldWebNo;
	}

	public void setFldWebNo(String fldWebNo) {
		this.fldWebNo = fldWebNo;
	}
	/**
	 * fldYear is the last constructor argument and, like the rest, is stored without any check on
	 * its form.
	 */
	public String getFldYear() {
		return fldYear;
	}
	public void setFldYear(String fldYear){
		this.fldYear = fldYear;
	}
	
}
