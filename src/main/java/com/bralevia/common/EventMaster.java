/*
 * Holds one event as plain fields with a getter and setter for each, and is the item type of
 * EventListAdapter, which shows the title in each row and returns the event id as the row id. Each
 * setter stores the value it is given and each getter returns it unchanged, with no checks.
 */
package com.bralevia.common;

/**
 * EventMaster Class is used for passing event data in EventListAdapter for event management
 */
public class EventMaster {
	/**
	 * These fields are package-private, so classes in com.bralevia.common can use them without
	 * the setters.
	 */
	long fldEvtId;
	/**
	 * The text EventListAdapter puts in each row of the event list.
	 */
	String fldEventTitle;
	String fldEventDescription;
	String fldEventCreator;
	/**
	 * The creation, due and last dates are kept as text in whatever form the caller supplies, and
	 * nothing here parses, checks or orders them.
	 */
	String fldEventCreateDate;
	String fldEventDueDate;
	String fldEventLastDate;

	/**
	 * Leaves every string null and the id 0 until setters fill them.
	 */
	public EventMaster(){}

	/**
	 * All six arguments after the id are Strings, so a swapped pair still compiles and fills the
	 * wrong fields; the order must match this parameter list.
	 */
	public EventMaster(long fldEvtId, String fldEventTitle,
			String fldEventDescription, String fldEventCreator,
			String fldEventCreateDate, String fldEventDueDate,
			String fldEventLastDate) {
		super();
		this.fldEvtId = fldEvtId;
		this.fldEventTitle = fldEventTitle;
		this.fldEventDescription = fldEventDescription;
		this.fldEventCreator = fldEventCreator;
		this.fldEventCreateDate = fldEventCreateDate;
		this.fldEventDueDate = fldEventDueDate;
		this.fldEventLastDate = fldEventLastDate;
	}

	/**
	 * EventListAdapter returns this as the row id and declares stable ids, so events in one list
	 * need different values.
	 */
	public long getFldEvtId() {
		return fldEvtId;
	}

	public void setFldEvtId(long fldEvtId) {
		this.fldEvtId = fldEvtId;
	}

	public String getFldEventTitle() {
		return fldEventTitle;
	}

	public void setFldEventTitle(String fldEventTitle) {
		this.fldEventTitle = fldEventTitle;
	}

	public String getFldEventDescription() {
		return fldEventDescription;
	}

	public void setFldEventDescription(String fldEventDescription) {
		this.fldEventDescription = fldEventDescription;
	}

	public String getFldEventCreator() {
		return fldEventCreator;
	}

	public void setFldEventCreator(String fldEventCreator) {
		this.fldEventCreator = fldEventCreator;
	}

	public String getFldEventCreateDate() {
		return fldEventCreateDate;
	}

	public void setFldEventCreateDate(String fldEventCreateDate) {
		this.fldEventCreateDate = fldEventCreateDate;
	}

	public String getFldEventDueDate() {
		return fldEventDueDate;
	}

	public void setFldEventDueDate(String fldEventDueDate) {
		this.fldEventDueDate = fldEventDueDate;
	}

	public String getFldEventLastDate() {
		return fldEventLastDate;
	}

	public void setFldEventLastDate(String fldEventLastDate) {
		this.fldEventLastDate = fldEventLastDate;
	}


}
