/*
 * Holds one member's details in private fields reached only through getters and setters, and is
 * the item type of both MemberListAdapter and FeedbackAdapter. Those adapters build each row
 * caption from the first non-empty of the council, central, region and samaj descriptions,
 * followed by the name or the address, then the nokh. They use the id as a stable row id.
 * compareTo orders members by id, so sorting a list puts the lowest id first.
 */
package com.bralevia.common;

/**
 * MemberData Class is used for passing data to members list in MemberListAdapter.
 */
public class MemberData implements Comparable<MemberData>{

	/**
	 * Both adapters return this as the row id and declare stable ids, so members in one list need
	 * distinct values; compareTo also sorts on it.
	 */
	private long id;
	private String fldFamilyId;
	private String fldName;
	private String fldNokh;
	private String fldNative;
	private String fldRegName;
	/**
	 * Third choice for the caption prefix, used only when the council description and the central
	 * name are both empty.
	 */
	private String fldRegDesc;
	/**
	 * Second choice for the caption prefix, read only when fldCouncilDesc is empty.
	 */
	private String fldCentralName;
	private String fldCouncilName;
	/**
	 * First choice for the caption prefix: with council description D, name N and nokh K,
	 * MemberListAdapter shows "D: N K".
	 */
	private String fldCouncilDesc;
	/**
	 * Last choice for the prefix; when it and the three before it are all empty, the caption
	 * starts with a single space.
	 */
	private String fldSamajDesc;
	private String fldMob;
	private String fldPassword;
	private String fldImagePath;
	/**
	 * FeedbackAdapter shows this in place of the name in its caption.
	 */
	private String fldAddress;
	private String fldCity;
	private String fldRegion;
	private String fldBloodGroup;
	private String fldEmail;
	private String fldDob;
	private String fldDom;
	/**
	 * FeedbackAdapter shows its star image when this is non-empty and hides it otherwise.
	 */
	private String fldYskNo;
	private String fldMission;
	private String fldMissionPost;
	private String fldNote;
	private String fldYear;

	/**
	 * Leaves every field null and the id 0. The adapters call equals on fldCouncilDesc and then on
	 * each later description in turn, and FeedbackAdapter also calls it on fldYskNo, so a null in
	 * a field that gets read makes getView throw NullPointerException.
	 */
	public MemberData(){}
	

	/**
	 * Sets only the id and name, so every other field stays null.
	 */
	public MemberData(long id, String fldName) {
		super();
		this.id = id;
		this.fldName = fldName;
	}


	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getFldFamilyId() {
		return fldFamilyId;
	}
	public void setFldFamilyId(String fldFamilyId) {
		this.fldFamilyId = fldFamilyId;
	}
	public String getFldName() {
		return fldName;
	}
	public void setFldName(String fldName) {
		this.fldName = fldName;
	}
	public String getFldNokh() {
		return fldNokh;
	}
	public void setFldNokh(String fldNokh) {
		this.fldNokh = fldNokh;
	}
	public String getFldNative() {
		return fldNative;
	}
	public void setFldNative(String fldNative) {
		this.fldNative = fldNative;
	}
	public String getFldRegName() {
		return fldRegName;
	}
	public void setFldRegName(String fldRegName) {
		this.fldRegName = fldRegName;
	}
	public String getFldRegDesc() {
		return fldRegDesc;
	}
	public void setFldRegDesc(String fldRegDesc) {
		this.fldRegDesc = fldRegDesc;
	}
	public String getFldCentralName() {
		return fldCentralName;
	}
	public void setFldCentralName(String fldCentralName) {
		this.fldCentralName = fldCentralName;
	}
	
	public String getFldCouncilName() {
		return fldCouncilName;
	}
	public void setFldCouncilName(String fldCouncilName) {
		this.fldCouncilName = fldCouncilName;
	}
	public String getFldCouncilDesc() {
		return fldCouncilDesc;
	}
	public void setFldCouncilDesc(String fldCouncilDesc) {
		this.fldCouncilDesc = fldCouncilDesc;
	}
	public String getFldSamajDesc() {
		return fldSamajDesc;
	}
	public void setFldSamajDesc(String fldSamajDesc) {
		this.fldSamajDesc = fldSamajDesc;
	}
	public String getFldMob() {
		return fldMob;
	}
	public void setFldMob(String fldMob) {
		this.fldMob = fldMob;
	}
	public String getFldPassword() {
		return fldPassword;
	}
	public void setFldPassword(String fldPassword) {
		this.fldPassword = fldPassword;
	}
	public String getFldImagePath() {
		return fldImagePath;
	}
	public void setFldImagePath(String fldImagePath) {
		this.fldImagePath = fldImagePath;
	}
	public String getFldAddress() {
		return fldAddress;
	}
	public void setFldAddress(String fldAddress) {
		this.fldAddress = fldAddress;
	}
	public String getFldCity() {
		return fldCity;
	}
	public void setFldCity(String fldCity) {
		this.fldCity = fldCity;
	}
	public String getFldRegion() {
		return fldRegion;
	}
	public void setFldRegion(String fldRegion) {
		this.fldRegion = fldRegion;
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
	
	public String getFldMission() {
		return fldMission;
	}
	public void setFldMission(String fldMission) {
		this.fldMission = fldMission;
	}
	public String getFldMissionPost() {
		return fldMissionPost;
	}
	public void setFldMissionPost(String fldMissionPost) {
		this.fldMissionPost = fldMissionPost;
	}


	public String getFldNote() {
		return fldNote;
	}


	public void setFldNote(String fldNote) {
		this.fldNote = fldNote;
	}
	public String getFldYear() {
		return fldYear;
	}
	public void setFldYear(String fldYear) {
		this.fldYear = fldYear;
	}

	/**
	 * Subtracts the ids and casts the result to int. For ids 5 and 12 this gives -7, so the member
	 * with id 5 sorts first.
	 */
	@Override
	public int compareTo(MemberData another) {
		return (int) (this.id-another.getId());
	}
}
