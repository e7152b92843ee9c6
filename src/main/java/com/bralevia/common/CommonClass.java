/*
 * Wraps a SOAP web service for a membership app, plus two helpers that check for a network and
 * warn the user when there is none. Each service method builds a request that names one remote
 * operation in the shared namespace and adds string properties by element name. It sends the
 * request in a SOAP 1.1 envelope over a new AndroidHttpTransport to URL with the matching
 * SOAPAction, and returns the reply as a string (getFeed returns a list of row strings). Each call
 * does blocking network I/O and, unless a method notes otherwise, passes IOException or
 * XmlPullParserException to its caller. getMasterData and getPresidentDetails share two instance
 * fields that choose the remote operation, so what one sends can depend on what the other chose
 * last.
 */
package com.bralevia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Everything here is static except the two PRESIDENT_DETAILS fields, which each instance holds and
 * changes; separate instances do not see each other's choice.
 */
public class CommonClass {

	/**
	 * Read once when the class loads, from the yuvaweb.url system property with a fixed default;
	 * setting that property later does not change this value.
	 */
	private static final String URL = System.getProperty("yuvaweb.url", "https://www.member-portal.example/yuva/yuvaweb.php");
	/**
	 * Every request is built in this namespace, and each SOAP action below is the same prefix
	 * followed by its operation name.
	 */
	private static final String NAMESPACE = "http://schemas.xmlsoap.org/soap/encoding/";
	private static final String METHOD_NAME = "islogin";
	private static final String LOG_IN_METHOD_NAME = "Userlogin";
	private static final String USER_PROFILE_METHOD_NAME = "getProfile";
	private static final String USER_FULL_PROFILE_METHOD_NAME = "getFullProfile";
	private static final String BLOOD_GROUP_METHOD_NAME = "getblooddetail";
	private static final String BIRTHDAY_METHOD_NAME = "birthdate";
	private static final String MARRIAGE_METHOD_NAME = "MarrigeAnniversary";
	private static final String EVENT_METHOD_NAME = "getAllEvents";
	private static final String MEMBER_LIST_METHOD_NAME = "getallid";
	private static final String FORGET_PASS_METHOD_NAME = "Forgotpassword";
	private static final String ADD_EVENT_METHOD_NAME = "addEvent";
	private static final String NEWS_METHOD_NAME = "news";
	private static final String ADD_MSG_METHOD_NAME = "addmessage";
	private static final String MY_MSG_METHOD_NAME = "getmessage";
	private static final String GET_COMMENT_METHOD_NAME = "getcomment";
	private static final String DELETE_FEED_METHOD_NAME = "deletefeedback";
	private static final String GET_FEED_METHOD_NAME = "showfeedback";
	private static final String ADD_FEED_METHOD_NAME = "addfeedback";
	private static final String ADD_COMMENT_METHOD_NAME = "addcomment";
	private static final String EDIT_FEED_METHOD_NAME = "updatefeedback";
	/**
	 * Neither static nor final: it starts at the samaj operation and getMasterData and
	 * getPresidentDetails overwrite it, always together with PRESIDENT_DETAILS_SOAP_ACTION, so the
	 * operation and its action stay paired.
	 */
	private String PRESIDENT_DETAILS_METHOD_NAME = "getAllsamajs";
	private static final String SOAP_ACTION = "http://schemas.xmlsoap.org/soap/islogin";
	private static final String LOG_IN_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/Userlogin";
	private static final String BLOOD_GROUP_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getblooddetail";
	private static final String USER_PROFILE_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getProfile";
	private static final String USER_FULL_PROFILE_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getFullProfile";
	private String PRESIDENT_DETAILS_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getAllsamajs";
	private static final String MEMBER_LIST_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getallid";
	private static final String FORGET_PASS_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/Forgotpassword";
	private static final String BIRTHDAY_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/birthdate";
	private static final String EVENT_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getAllEvents";
	private static final String MARRIAGE_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/MarrigeAnniversary";
	private static final String ADD_EVENT_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/addEvent";
	private static final String NEWS_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/news";
	private static final String DELETE_FEED_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/deletefeedback";
	private static final String GET_FEED_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/showfeedback";
	private static final String ADD_FEED_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/addfeedback";
	private static final String ADD_MSG_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/addmessage";
	private static final String MY_MSG_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getmessage";
	private static final String GET_COMMENT_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getcomment";
	private static final String ADD_COMMENT_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/addcomment";
	private static final String EDIT_FEED_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/updatefeedback";
	private final static String FEEDBACK_ADMIN = "getFeedbackAdmin";
	private final static String FEEDBACK_ADMIN_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getFeedbackAdmin";
	private final static String SEND_REPLY = "addfeedbackReply";
	private final static String SEND_REPLY_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/addfeedbackReply";
	/**
	 * Request code passed with the wireless settings intent in netConnectionWarning.
	 */
	private static final int INTERNET_REQUEST = 1;

	/**
	 * Returns true when Wi-Fi or mobile data reports connected. No other network type is queried,
	 * so a device that is online only through another kind of network reads as offline.
	 */
	public boolean isOnline(ConnectivityManager cm) {
		boolean retutnValue;
		NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Only the connected state is read, so a network that is still connecting counts as
		// offline. A device without that kind of network (a Wi-Fi-only tablet has no mobile radio)
		// gets null for it, which counts as not connected.
		boolean wificonnected = netInfo != null && netInfo.isConnected();

		// The same variable is reused for the mobile query; the Wi-Fi result is already stored in
		// wificonnected.
		netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean mobileconnected = netInfo != null && netInfo.isConnected();

		if (wificonnected || mobileconnected) {
			retutnValue = true;
		} else {
			retutnValue = false;
		}
		return retutnValue;
	}
	
	/**
	 * Shows a dialog that Back or a tap outside cannot dismiss, so the user must pick one of the
	 * two buttons, and both buttons finish the given activity. The builder uses context to display
	 * the dialog, while activity is the one that launches the settings screen and is finished.
	 */
	public void netConnectionWarning(final Activity activity, final Context context) {
		new AlertDialog.Builder(context)
		.setMessage("Please Check Your Internet Connection...")
		.setCancelable(false)
		.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Ok only closes the activity; nothing here repeats the connection check.
						activity.finish();						
					}
				}).setNegativeButton("Settings", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the system wireless settings screen, and the calling activity
						// finishes right after launching it.
						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		        		activity.startActivityForResult(intent, INTERNET_REQUEST);
		        		activity.finish();							
					}
				}).show();
	}	
		
	

	// =========================================================================
	// login methodes
	// Log In
	public String checkLogin(String strUserName, String strUserPassword)
			throws IOException, XmlPullParserException {
		// Calls Userlogin with the mobile number and password as the Mobile and password elements.
		// XML element names are case-sensitive, so Mobile here and mobile in userDetails are
		// different names, and each must match what the service expects.
		SoapObject request = new SoapObject(NAMESPACE, LOG_IN_METHOD_NAME);
		request.addProperty("Mobile", strUserName);
		request.addProperty("password", strUserPassword);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Turns on ksoap2's .NET-style encoding of the request body; every method here sets it the
		// same way.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		// Makes the request begin with an XML declaration that names UTF-8.
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// http.keepAlive is a system property shared by the whole process, so this value also
		// applies to other HTTP use until something else changes it.
		System.setProperty("http.keepAlive", "false");
		// Blocks until the reply is read. A network failure surfaces as IOException and a reply
		// that cannot be parsed as XmlPullParserException.
		httpTransport.call(LOG_IN_SOAP_ACTION, envelope);
		// getResponse throws SoapFault, a subclass of IOException, when the service answers with a
		// fault. It returns null when the body holds no value, and toString then throws
		// NullPointerException.
		String sp = envelope.getResponse().toString();
		// The raw reply is written to logcat under the tag Check12, as in each method below.
		Log.i("Check12", sp);
		return sp;
	}
	
	public String getAllFeedbackAdmin() throws IOException, XmlPullParserException {
		// Starts empty, so a fault or null result from getResponse gives an empty string instead
		// of an exception; failures inside call still propagate.
		String sp = "";
		SoapObject request = new SoapObject(NAMESPACE, FEEDBACK_ADMIN);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(FEEDBACK_ADMIN_SOAP_ACTION, envelope);
		try {
			sp = envelope.getResponse().toString();		
		} catch (Exception e) {
			Log.i("", "" + e);
		}
		Log.i("Check12", sp);
		return sp;
	}


	public String sendReply(String feedbackId,String feedback_reply) throws IOException, XmlPullParserException {
		// Sends feedback_id and feedback_reply. This method does not set http.keepAlive, so the
		// connection uses whatever value another method in the process set last.
		SoapObject request = new SoapObject(NAMESPACE, SEND_REPLY);
		request.addProperty("feedback_id", feedbackId);
		request.addProperty("feedback_reply", feedback_reply);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		httpTransport.call(SEND_REPLY_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}	
	
	// get user details methode.
	public String userDetails(String strUserName) throws IOException,
			XmlPullParserException {
		// Looks up a profile by mobile number, sent under the lowercase mobile element.
		SoapObject request = new SoapObject(NAMESPACE, USER_PROFILE_METHOD_NAME);
		request.addProperty("mobile", strUserName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(USER_PROFILE_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// Get Users Blood Group Details
	public String bloodGroupdData(String strBloodGroup) throws IOException,
			XmlPullParserException {

		SoapObject request = new SoapObject(NAMESPACE, BLOOD_GROUP_METHOD_NAME);
		// The blood group string is passed through unchanged, so its spelling and case must be in
		// the form the service accepts.
		request.addProperty("Bloodgroup", strBloodGroup);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(BLOOD_GROUP_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// check whether the user exists on the server
	public String isExistUser(String strUserName) throws IOException,
			XmlPullParserException {
		// Calls islogin with the number under the Mobile element; the reply text is returned as it
		// is and the caller interprets it.
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
		request.addProperty("Mobile", strUserName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// The only method that sets keepAlive to true. Because the property is process-wide, it
		// stays true for sendReply and other HTTP use until a later method sets it back to false.
		System.setProperty("http.keepAlive", "true");
		httpTransport.call(SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// forget password
	public String resetPassword(String strUserName, String strUserPassword)
			throws IOException, XmlPullParserException {
		// Sends the mobile number and the new password to Forgotpassword, using the same Mobile
		// and password elements as checkLogin.
		SoapObject request = new SoapObject(NAMESPACE, FORGET_PASS_METHOD_NAME);
		request.addProperty("Mobile", strUserName);
		request.addProperty("password", strUserPassword);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(FORGET_PASS_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// get event's data
	public String getEventData(String eventType, String strDueDate,
			String strLastDate) throws IOException, XmlPullParserException {
		SoapObject request = new SoapObject(NAMESPACE, EVENT_METHOD_NAME);
		// The event type and both dates go as plain strings, so the caller and the service decide
		// their format; nothing here checks it.
		request.addProperty("eventType", eventType);
		request.addProperty("dueDate", strDueDate);
		request.addProperty("lastDate", strLastDate);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(EVENT_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// get master data.
	public String getMasterData(String strType) throws IOException,XmlPullParserException {
		
		// Comparisons are case-sensitive, and a null strType throws NullPointerException before
		// any network use. Only Council and Region change the fields. Any other value keeps the
		// last stored operation, for example getAllcentrals after getPresidentDetails with
		// Central, or getAllsamajs on a new instance. Because the fields belong to the instance,
		// concurrent calls on one object can overwrite each other's choice.
		if (strType.equals("Council")) {
			PRESIDENT_DETAILS_METHOD_NAME = "getAllCouncilMaster";
			PRESIDENT_DETAILS_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getAllCouncilMaster";
		} else if (strType.equals("Region")) {
			PRESIDENT_DETAILS_METHOD_NAME = "getAllRegionMaster";
			PRESIDENT_DETAILS_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getAllRegionMaster";
		}
		
		// The master-data request carries no properties.
		SoapObject request = new SoapObject(NAMESPACE, PRESIDENT_DETAILS_METHOD_NAME);
		
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		// Uses the action stored alongside the method name, so both refer to the same operation.
		httpTransport.call(PRESIDENT_DETAILS_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// get govern administrator details
	public String getPresidentDetails(String strYear, String strType, String strId)
			throws IOException, XmlPullParserException {
		// Maps Samaj, Central, Council and Region to their operations and stores the choice in the
		// shared fields, so a later getMasterData with a type it does not handle reuses it. Any
		// other type keeps the previous operation, and the matching is case-sensitive.
		if (strType.equals("Samaj")) {
			
			PRESIDENT_DETAILS_METHOD_NAME = "getAllsamajs";
			PRESIDENT_DETAILS_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getAllsamajs";
			
		} else if (strType.equals("Central")) {
			PRESIDENT_DETAILS_METHOD_NAME = "getAllcentrals";
			PRESIDENT_DETAILS_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getAllcentrals";
		} else if (strType.equals("Council")) {
			PRESIDENT_DETAILS_METHOD_NAME = "getAllcouncils";
			PRESIDENT_DETAILS_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getAllcouncils";
		} else if (strType.equals("Region")) {
			PRESIDENT_DETAILS_METHOD_NAME = "getAllregions";
			PRESIDENT_DETAILS_SOAP_ACTION = "http://schemas.xmlsoap.org/soap/getAllregions";
		}
		
				
		SoapObject request = new SoapObject(NAMESPACE, PRESIDENT_DETAILS_METHOD_NAME);		
		// strId is sent under the element name, not under an id element.
		request.addProperty("year", strYear);
		request.addProperty("name", strId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(PRESIDENT_DETAILS_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;

	}

	// get birthday data
	public String birthDayData() throws IOException, XmlPullParserException {
		// Takes no arguments, so the service alone decides which birthdays come back.
		SoapObject request = new SoapObject(NAMESPACE, BIRTHDAY_METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(BIRTHDAY_SOAP_ACTION, envelope);
		// Starts empty, so a fault or empty result from getResponse is swallowed and an empty
		// string is returned; errors from call itself still throw.
		String sp = "";
		try {
			sp = envelope.getResponse().toString();
		} catch (Exception e) {

		}
		Log.i("Check12", sp);
		return sp;
	}

	// Get Marrage Anniversary details
	public String mrgDayData() throws IOException, XmlPullParserException {
		SoapObject request = new SoapObject(NAMESPACE, MARRIAGE_METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(MARRIAGE_SOAP_ACTION, envelope);
		// Uses the same fallback as birthDayData: a failed or empty result becomes an empty
		// string.
		String sp = "";
		try {
			sp = envelope.getResponse().toString();
		} catch (Exception e) {

		}
		Log.i("Check12", sp);
		return sp;
	}

	// send message
	public String sendMessage(MessageDataClass mdc) throws IOException,
			XmlPullParserException {
		SoapObject request = new SoapObject(NAMESPACE, ADD_MSG_METHOD_NAME);
		// Reads the message fields from mdc. The sender id is converted to its string form first,
		// while the receiver id is passed as whatever type its getter returns, and ksoap2
		// serializes it by that type.
		request.addProperty("msg_description", mdc.getMessage_body());
		request.addProperty("sender_id",
				String.valueOf(mdc.getSender_id()));
		request.addProperty("sender_name", mdc.getMessage_sender_name());
		request.addProperty("receiver_id",
				mdc.getReceiver_id());
		request.addProperty("msg_createdate", mdc.getMessage_created_date());

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(ADD_MSG_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// get Gov administration Details or get All Member List
	public String getDesignatedIds(String strTable, String strDesignation)
			throws IOException, XmlPullParserException {
		// strTable is sent under the element input and strDesignation under designation; the reply
		// is returned without parsing.
		SoapObject request = new SoapObject(NAMESPACE,
				MEMBER_LIST_METHOD_NAME);
		request.addProperty("input", strTable);
		request.addProperty("designation", strDesignation);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(MEMBER_LIST_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// get message
	public String myMessages(String strUserId, String strType)
			throws IOException, XmlPullParserException {
		SoapObject request = new SoapObject(NAMESPACE, MY_MSG_METHOD_NAME);
		// The user id is sent under the element mobile, so callers pass the mobile number here;
		// strType is sent under type.
		request.addProperty("mobile", strUserId);
		request.addProperty("type", strType);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(MY_MSG_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// send comment
	public String sendComment(String msgId, String commentSenderId,
			String commentSenderName, String commentData, String commentDate)
			throws IOException, XmlPullParserException {
		SoapObject request = new SoapObject(NAMESPACE, ADD_COMMENT_METHOD_NAME);
		request.addProperty("msg_id", msgId);
		// commentSenderId is sent as comment_sendermobile, so it carries the sender's mobile
		// number.
		request.addProperty("comment_sendermobile", commentSenderId);
		request.addProperty("comment_sendername", commentSenderName);
		request.addProperty("comment_data", commentData);
		request.addProperty("comment_createdate", commentDate);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(ADD_COMMENT_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// get comment list
	public String getComments(String messageId) throws IOException,
			XmlPullParserException {
		SoapObject request = new SoapObject(NAMESPACE, GET_COMMENT_METHOD_NAME);
		request.addProperty("msg_id", messageId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(GET_COMMENT_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// add event in event table
	public String addEvent(String eventTitle, String eventCreator,
			String eventDescription, String eventDueDate,
			String eventLastDate, String eventCreatedDate) throws IOException,
			XmlPullParserException {

		// Properties are added in a different order from the parameters: creator comes after
		// description here, while the signature puts creator second. Callers should match
		// arguments to the signature, not to this list.
		SoapObject request = new SoapObject(NAMESPACE, ADD_EVENT_METHOD_NAME);

		request.addProperty("evt_title", eventTitle);
		request.addProperty("evt_description", eventDescription);
		request.addProperty("evt_creator", eventCreator);
		request.addProperty("evt_createdate", eventCreatedDate);
		request.addProperty("evt_lastdate", eventLastDate);
		request.addProperty("evt_duedate", eventDueDate);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(ADD_EVENT_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// get feedback
	public ArrayList<String> getFeed(String flage) throws IOException,
			XmlPullParserException {
		// flage is sent under the element flag.
		SoapObject request = new SoapObject(NAMESPACE, GET_FEED_METHOD_NAME);
		request.addProperty("flag", flage);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(GET_FEED_SOAP_ACTION, envelope);
		// Several rows come as a Vector, a single row or a scalar reply as that one object; both
		// are read as a list of rows. A null response fails at toString() below.
		Object reply = envelope.getResponse();
		// Copying into a new Vector lets the loop below handle one row and many rows the same way;
		// a null reply leaves the Vector empty.
		Vector<Object> response = new Vector<Object>();
		if (reply instanceof Vector) {
			response.addAll((Vector<?>) reply);
		} else if (reply != null) {
			response.add(reply);
		}
		String str = "";
		// Sized to the row count; each entry is the toString form of one row.
		ArrayList<String> rows = new ArrayList<String>(response.size());
		int i;
		for (i = 0; i < response.size(); i++) {
			String rt1 = response.get(i).toString();
			// Builds a comma-prefixed join for logging only, for example rows a and b give ",a,b";
			// this string is not returned.
			str = str.concat(",").concat(rt1);
			rows.add(rt1);
		}
		String sp = reply.toString();
		// After the loop i equals the row count, so three rows log "3" followed by the whole reply
		// text.
		Log.i("Check12", i + sp);
		Log.i("Check12", str);
		// Returns one string per row; a single reply that is not a Vector gives a one-element
		// list.
		return rows;
	}

	// send feedback
	public String sendFeed(String feedSender, String feedContact,
			String feedEmail, String feedDescription, String feedCreatedDate)
			throws IOException, XmlPullParserException {
		// Sends the sender name, mobile, email and description text as four elements.
		SoapObject request = new SoapObject(NAMESPACE, ADD_FEED_METHOD_NAME);
		request.addProperty("sender_name", feedSender);
		request.addProperty("sender_mobile", feedContact);
		request.addProperty("sender_email", feedEmail);
		request.addProperty("description", feedDescription);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(ADD_FEED_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// edit feedback
	public String editFeed(String feedId, String flage) throws IOException,
			XmlPullParserException {
		SoapObject request = new SoapObject(NAMESPACE, EDIT_FEED_METHOD_NAME);
		// Sends the feedback id and the new flag value; the reply text is returned unchanged.
		request.addProperty("id", feedId);
		request.addProperty("flag", flage);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(EDIT_FEED_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	// delete feedback
	public String deleteFeed(String feedId) throws IOException,
			XmlPullParserException {
		// Deletes by id alone; the reply is returned as a string without being inspected.
		SoapObject request = new SoapObject(NAMESPACE, DELETE_FEED_METHOD_NAME);
		request.addProperty("id", feedId);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(DELETE_FEED_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}

	/**
	 * Fetches news with an empty request. Unlike birthDayData, a fault or empty result throws
	 * instead of returning an empty string.
	 */
	public String newsData() throws IOException, XmlPullParserException {
		SoapObject request = new SoapObject(NAMESPACE, NEWS_METHOD_NAME);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(NEWS_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}
	// get user full details
	public String userfullDetails(String strUserName) throws IOException,
	XmlPullParserException {
		// Works like userDetails but calls getFullProfile, again keyed by the lowercase mobile
		// element.
		SoapObject request = new SoapObject(NAMESPACE, USER_FULL_PROFILE_METHOD_NAME);
		request.addProperty("mobile", strUserName);
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
		SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(USER_FULL_PROFILE_SOAP_ACTION, envelope);
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);
		return sp;
	}	
}
