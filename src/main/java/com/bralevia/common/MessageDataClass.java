/*
 * Holds one message, with its ids, body, creation date and sender name, as package-private fields
 * with plain accessors. It is the item type of MessageListAdapter, which shows the body in each
 * row and uses msg_id as the stable row id.
 */
package com.bralevia.common;

/**
 * MessageDataClass is to pass data into the MessageListAdapter
 */
public class MessageDataClass {

	/**
	 * These fields are package-private, so classes in com.bralevia.common can use them without
	 * the setters.
	 */
	long msg_id;
	long sender_id;
	/**
	 * Held as a String, unlike sender_id, which is a long.
	 */
	String receiver_id;
	/**
	 * MessageListAdapter shows at most the first 30 characters. A 45-character body appears as its
	 * first 30 characters followed by "...", and a body of 30 characters or fewer appears whole.
	 * It must be non-null, since length() is called on it.
	 */
	String message_body;
	String message_created_date;
	String message_sender_name;
	
	public MessageDataClass(){};
	
	public MessageDataClass(long msg_id, long sender_id, String receiver_id,
			String message_body, String message_created_date,
			String message_sender_name) {
		super();
		this.msg_id = msg_id;
		this.sender_id = sender_id;
		this.receiver_id = receiver_id;
		this.message_body = message_body;
		this.message_created_date = message_created_date;
		this.message_sender_name = message_sender_name;
	}
	/**
	 * Returned as the row id under stable ids, so messages in one list need distinct values.
	 */
	public long getMsg_id() {
		return msg_id;
	}
	public void setMsg_id(long msg_id) {
		this.msg_id = msg_id;
	}
	public long getSender_id() {
		return sender_id;
	}
	public void setSender_id(long sender_id) {
		this.sender_id = sender_id;
	}
	public String getReceiver_id() {
		return receiver_id;
	}
	public void setReceiver_id(String receiver_id) {
		this.receiver_id = receiver_id;
	}
	public String getMessage_body() {
		return message_body;
	}
	public void setMessage_body(String message_body) {
		this.message_body = message_body;
	}
	public String getMessage_created_date() {
		return message_created_date;
	}
	public void setMessage_created_date(String message_created_date) {
		this.message_created_date = message_created_date;
	}
	public String getMessage_sender_name() {
		return message_sender_name;
	}
	public void setMessage_sender_name(String message_sender_name) {
		this.message_sender_name = message_sender_name;
	}
	
}
