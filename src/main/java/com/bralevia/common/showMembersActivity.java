/*
 * Shows the members returned by a SOAP search for one state, city and blood group, and lets the
 * user text some or all of them. onCreate reads the search keys from the launching Intent and
 * starts displayList, which fetches the dataset text and splits it into four parallel lists
 * (numbers, names, addresses, cities). displayListView then wraps the names in Country rows for
 * MyCustomAdapter, whose checkboxes write the selection back into each Country. The two send
 * buttons collect the chosen numbers into selectedmobNo and, before the first send, open a
 * template that the ok button checks with nonEmpty and turns into an SMS Intent.
 */
package com.bralevia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevia.yuvasangh.R;
import com.bralevia.yuvasangh.search_bgActivity;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity that lists members found for the blood group in the launching Intent; all list state
 * lives in its fields and is shared by the click handlers.
 */
public class showMembersActivity extends Activity {

	/**
	 * Parallel lists indexed like the rows; after the fetch each list carries one extra
	 * placeholder entry at its end, so loops stop at size() - 1.
	 */
	ArrayList<String> mebNames, mebAddress, mebCity, selectedmobNo;
	String bloodGroup;
	/**
	 * Member numbers, replaced by a new list once the fetch thread finishes; the value "anyType{}"
	 * is treated as no number.
	 */
	ArrayList<String> mebNO;
	Button myButton, myButton1;
	EditText mtName, mtcity, mtPhn, mtHos_name, mtHos_address;
	TextView name, phn, city, address, memberDetailsTitle;
	ImageView close, mtclose, backbtn;
	Button ok, single_msg;
	MyCustomAdapter dataAdapter = null;
	String nameVal, cityVal, contactVal;
	String resmembers;
	/**
	 * Set to 1 when some chosen member has no usable number, so the send shows a warning; reset
	 * after each send.
	 */
	int flagForNocontactfound = 0;

	/**
	 * Stays empty until the first message is built; while empty, the send buttons open the
	 * template instead of sending.
	 */
	String sms_confirmed = "";
	/**
	 * Set to 1 by the selected-members button when any row is ticked; it decides between sending
	 * and the "Please Select" toast.
	 */
	int flag = 0;
	ProgressDialog progressDialog;
	/**
	 * Search keys taken from the Intent extras and sent as the StateID, CityID and Bloodgroup SOAP
	 * properties.
	 */
	String STATEID = "";
	String CITYID = "-1";
	String BGID = "";
	/**
	 * Sent as the ClientUName and ClientPwd properties of every member request.
	 */
	String Username = "YOUR_CLIENT_USERNAME";
	String Password = "YOUR_CLIENT_PASSWORD";

	RelativeLayout meb_detail, msg_template;
	/**
	 * Pieces of the response after splitting on "Mobile"; index 0 is the text before the first
	 * record.
	 */
	String[] total1;
	String usermode;

	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.member_list);
		Log.i("show members", "");
		mebAddress = new ArrayList<String>();
		mebCity = new ArrayList<String>();
		mebNames = new ArrayList<String>();
		mebNO = new ArrayList<String>();

		meb_detail = (RelativeLayout) findViewById(R.id.member_detail);
		msg_template = (RelativeLayout) findViewById(R.id.msg_template);

		name = (TextView) findViewById(R.id.nameTV);
		phn = (TextView) findViewById(R.id.mobilenoTV);
		city = (TextView) findViewById(R.id.cityTV);
		address = (TextView) findViewById(R.id.AddressTV);
		mtName = (EditText) findViewById(R.id.mtnameTV);
		mtcity = (EditText) findViewById(R.id.mtcityTV);
		mtPhn = (EditText) findViewById(R.id.mtmobilenoTV);
		mtHos_name = (EditText) findViewById(R.id.mthospitalnameTV);
		mtHos_address = (EditText) findViewById(R.id.mthospitalAddressTV);
		mtclose = (ImageView) findViewById(R.id.mtclose);
		ok = (Button) findViewById(R.id.mtok);
		memberDetailsTitle = (TextView) findViewById(R.id.memberDetailsTitle);
		single_msg = (Button) findViewById(R.id.send_msg);

		myButton = (Button) findViewById(R.id.findSelected);
		myButton1 = (Button) findViewById(R.id.findSelected1);
		close = (ImageView) findViewById(R.id.close);
		backbtn = (ImageView) findViewById(R.id.backbtn);

		Intent ii = getIntent();

		CITYID = ii.getStringExtra("CITYID");
		STATEID = ii.getStringExtra("STATEID");
		BGID = ii.getStringExtra("BGID");
		bloodGroup = ii.getStringExtra("bloodGroup");
		msg_template.setVisibility(View.GONE);
		// The fetch runs in the background, so the lists are still the empty ones made above until
		// displayList finishes and calls displayListView.
		new displayList().execute();
		selectedmobNo = new ArrayList<String>(mebNO.size());
		// The group gets "ve" appended, so a bloodGroup of "O+" reads "O+ve".
		memberDetailsTitle.setText("Members with " + bloodGroup
				+ "ve BloodGroup");
		SharedPreferences my = PreferenceManager
				.getDefaultSharedPreferences(this);
		// These saved values prefill the template's city, name and phone when the stored
		// LoginUserName is non-empty.
		cityVal = my.getString("city", "");

		nameVal = my.getString("UserID", "");
		contactVal = my.getString("LoginUserName", "");

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				meb_detail.setVisibility(View.GONE);
				name.setText("");
				phn.setText("");
				city.setText("");
				address.setText("");

			}
		});

		backbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		mtclose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				msg_template.setVisibility(View.GONE);
				mtcity.setText("");
				mtHos_address.setText("");
				mtHos_name.setText("");
				mtName.setText("");
				mtPhn.setText("");

			}
		});

		// send a message to the selected members only
		myButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Uses the adapter's own copy of the rows, so it needs displayListView to have run
				// with at least one member.
				ArrayList<Country> countryList = dataAdapter.countryList;
				for (int i = 0; i < countryList.size(); i++) {
					Country country = countryList.get(i);
					if (country.isSelected()) {

						flag = 1;
						// Each pass inserts at index i, so this pass's entries sit at indexes
						// 0..n-1 in row order, with "" for unticked rows.
						selectedmobNo.add(i, mebNO.get(i));

					} else {

						selectedmobNo.add(i, "");
					}

				}

				if (flag == 1) {
					String selectedNos = "";
					String smsnumber = "";
					// Example: three members give mebNO = [n1, n2, n3, "Choose State :"], so k
					// runs 0..2 and skips the placeholder.
					for (int k = 0; k < mebNO.size() - 1; k++) {
						Log.i("meb no in selected", "" + mebNO.get(k) + "  "
								+ selectedmobNo.get(k));

						// Blank entries and "anyType{}" count as missing numbers; they only raise
						// the warning flag and are left out of the recipient string.
						if (selectedmobNo.get(k).equals("anyType{}")
								|| selectedmobNo.get(k) == null
								|| selectedmobNo.get(k).equals("")) {

							flagForNocontactfound = 1;

						} else {
							smsnumber = selectedmobNo.get(k);
							// Each number gets a leading "0" and a ";" separator, so 98 and 77
							// become "098;077;".
							selectedNos += "0" + smsnumber + ";";
						}

					}

					if (selectedNos.equals("")) {

						Toast.makeText(
								showMembersActivity.this,
								"No Contact No. Found for selected Members...Can not Send message..",
								Toast.LENGTH_LONG).show();
						flag = 0;
						return;

					} else {

						// On the first send the template opens, prefilled from preferences or
						// cleared; the ok button finishes that send.
						if (sms_confirmed.equals("")) {

							if (contactVal.length() > 0) {
								mtcity.setText(cityVal);
								mtName.setText(nameVal);
								mtPhn.setText(contactVal);
								mtHos_address.setText("");
								mtHos_name.setText("");

							} else {

								mtcity.setText("");
								mtHos_address.setText("");
								mtHos_name.setText("");
								mtName.setText("");
								mtPhn.setText("");

							}

							msg_template.setVisibility(View.VISIBLE);

						} else {

							// Once a message has been built, later presses rebuild it from the
							// current template fields and send at once, if nonEmpty passes.
							if (nonEmpty()) {

								flag = 0;
								Log.i("", "" + mebNO.size()
										+ selectedmobNo.size());

								// The hospital part is optional; an empty hospital name gives the
								// shorter text without the "at ..." clause.
								if (mtHos_name.getText().toString().equals("")) {

									sms_confirmed = "Dear member,I "
											+ mtName.getText().toString()
													.trim()
											+ " ("
											+ mtcity.getText().toString().trim()
											+ ")," + mtPhn.getText().toString().trim()
											+ " require Urgent " + bloodGroup
											+ "ve Blood .\n"
											+ "Sent from Donor Connect App";

								} else {

									sms_confirmed = "Dear member,I "
											+ mtName.getText().toString()
													.trim()
											+ " ("
											+ mtcity.getText().toString().trim()
											+ ")," + mtPhn.getText().toString().trim()
											+ " require Urgent " + bloodGroup
											+ "ve Blood at "
											+ mtHos_name.getText().toString()
													.trim()
											+ " , "
											+ mtHos_address.getText()
													.toString().trim()
											+ "\nSent from Donor Connect App";

								}

								// ACTION_SENDTO with an smsto: URI carrying all numbers hands the
								// send to the device's messaging app, with the text in the
								// "sms_body" extra.
								Intent smsIntent = new Intent(
										Intent.ACTION_SENDTO, Uri.parse("smsto:"
												+ selectedNos));

								smsIntent.putExtra("sms_body", sms_confirmed);

								if (flagForNocontactfound == 1) {

									Toast.makeText(
											showMembersActivity.this,
											"No Contact Found for some Members,Sending message to all rest.",
											Toast.LENGTH_LONG).show();

								}

								msg_template.setVisibility(View.GONE);
								flagForNocontactfound = 0;

								startActivity(smsIntent);

							}
						}

					}

					// Cleared on both the sent and the no-number paths so the next press starts
					// from an unselected state.
					flag = 0;

				} else {

					Toast.makeText(showMembersActivity.this,
							"Please Select any Member..!", Toast.LENGTH_LONG)
							.show();
				}

			}
		});

		// select every member and send a message to all of them
		myButton1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Marks every row as chosen, then builds the recipient list the same way as the
				// selected-members button.
				ArrayList<Country> countryList = dataAdapter.countryList;

				for (int i = 0; i < countryList.size(); i++) {

					Country country = countryList.get(i);
					try {
						if (country.isSelected()) {

							// Every member's number is inserted whether or not the row was ticked;
							// the else branch also ticks the row.
							selectedmobNo.add(i, mebNO.get(i));

						} else {
							selectedmobNo.add(i, mebNO.get(i));

							Log.i("", i + "    " + country.getName());

							// The list's rows are found two levels above the button, and each
							// checkbox is tagged with its Country in getView.
							View tv = (View) v.getParent().getParent();
							CheckBox cb = (CheckBox) tv.findViewWithTag(country);
							// The model flag and the number are set before the checkbox lookup, so
							// a row with no visible view still counts when findViewWithTag returns
							// null and the caught exception skips the tick.
							country.setSelected(true);
							if (!cb.isChecked())
								cb.setChecked(true);
						}
					} catch (Exception e) {
						Log.i("", "catch.....");
					}

				}
				String selectedNos = "";
				// The bound stops before the trailing placeholder, as in the selected-members
				// button.
				for (int k = 0; k < mebNO.size() - 1; k++) {
					Log.i("meb no in all", "" + mebNO.get(k) + "  "
							+ selectedmobNo.get(k));
					if (selectedmobNo.get(k).equals("anyType{}")
							|| selectedmobNo.get(k) == null
							|| selectedmobNo.get(k).equals("")) {

						flagForNocontactfound = 1;

					} else {


						selectedNos += "0" + selectedmobNo.get(k) + ";";
					}

				}

				if (selectedNos.equals("")) {

					Toast.makeText(
							showMembersActivity.this,
							"No Contact No. Found for selected Members...Can not Send message..",
							Toast.LENGTH_LONG).show();

				} else {
					// The first send shows the template. After that, the message is rebuilt from
					// the template fields without calling nonEmpty.
					if (sms_confirmed.equals("")) {

						if (contactVal.length() > 0) {
							mtcity.setText(cityVal);
							mtName.setText(nameVal);
							mtPhn.setText(contactVal);
							mtHos_address.setText("");
							mtHos_name.setText("");

						} else {

							mtcity.setText("");
							mtHos_address.setText("");
							mtHos_name.setText("");
							mtName.setText("");
							mtPhn.setText("");

						}

						msg_template.setVisibility(View.VISIBLE);

					} else {

						if (sms_confirmed.equals("")) {

							if (contactVal.length() > 0) {
								mtcity.setText(cityVal);
								mtName.setText(nameVal);
								mtPhn.setText(contactVal);
								mtHos_address.setText("");
								mtHos_name.setText("");

							} else {

								mtcity.setText("");
								mtHos_address.setText("");
								mtHos_name.setText("");
								mtName.setText("");
								mtPhn.setText("");

							}

							msg_template.setVisibility(View.VISIBLE);

						} else {

							// The message is built after the Intent is created but before sms_body
							// is put, so the extra holds the fresh text.
							flag = 0;
							Log.i("", "" + mebNO.size() + selectedmobNo.size());

							Intent smsIntent = new Intent(
									Intent.ACTION_SENDTO, Uri.parse("smsto:"
											+ selectedNos));

							if (mtHos_name.getText().toString().equals("")) {

								sms_confirmed = "Dear member,I "
										+ mtName.getText().toString().trim()
										+ " ("
										+ mtcity.getText().toString().trim()
										+ ")," + mtPhn.getText().toString().trim()
										+ " require Urgent " + bloodGroup
										+ "ve Blood .\n"
										+ "Sent from Donor Connect App";

							} else {

								sms_confirmed = "Dear member,I "
										+ mtName.getText().toString().trim()
										+ " ("
										+ mtcity.getText().toString().trim()
										+ ")," + mtPhn.getText().toString().trim()
										+ " require Urgent " + bloodGroup
										+ "ve Blood at "
										+ mtHos_name.getText().toString()
												.trim()
										+ " , "
										+ mtHos_address.getText().toString()
												.trim()
										+ "\nSent from Donor Connect App";

							}

							smsIntent
									.putExtra("sms_body", sms_confirmed);

							if (flagForNocontactfound == 1) {

								Toast.makeText(
										showMembersActivity.this,
										"No Contact Found for some Members,Sending message to all rest.",
										Toast.LENGTH_LONG).show();

							}

							msg_template.setVisibility(View.GONE);
							flagForNocontactfound = 0;

							startActivity(smsIntent);

						}
					}

				}

			}
		});

		// Finishes a send started by either button, using the selectedmobNo that button just
		// filled.
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (nonEmpty()) {

					msg_template.setVisibility(View.GONE);
					String selectedNos = "";

					flag = 0;
					Log.i("", "" + mebNO.size() + selectedmobNo.size());

					// Rebuilds the recipient string from selectedmobNo with the same
					// "0"+number+";" format and missing-number rule.
					for (int k = 0; k < mebNO.size() - 1; k++) {

						if (selectedmobNo.get(k).equals("anyType{}")
								|| selectedmobNo.get(k) == null
								|| selectedmobNo.get(k).equals("")) {

							flagForNocontactfound = 1;

						} else {

							selectedNos += "0" + selectedmobNo.get(k) + ";";
						}

					}

					// After the send, sms_confirmed is non-empty, so later button presses skip the
					// template.
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse("smsto:" + selectedNos));

					if (mtHos_name.getText().toString().equals("")) {

						sms_confirmed = "Dear member,I "
								+ mtName.getText().toString().trim() + " ("
								+ mtcity.getText().toString().trim() + "),"
								+ mtPhn.getText().toString().trim()
								+ " require Urgent " + bloodGroup
								+ "ve Blood .\n"
								+ "Sent from Donor Connect App";

					} else {

						sms_confirmed = "Dear member,I "
								+ mtName.getText().toString().trim() + " ("
								+ mtcity.getText().toString().trim() + "),"
								+ mtPhn.getText().toString().trim()
								+ " require Urgent " + bloodGroup
								+ "ve Blood at "
								+ mtHos_name.getText().toString().trim()
								+ " , "
								+ mtHos_address.getText().toString().trim()
								+ "\nSent from Donor Connect App";

					}

					smsIntent.putExtra("sms_body", sms_confirmed);

					if (flagForNocontactfound == 1) {

						Toast.makeText(
								showMembersActivity.this,
								"No Contact Found for some Members,Sending message to all rest.",
								Toast.LENGTH_LONG).show();

					}

					msg_template.setVisibility(View.GONE);
					flagForNocontactfound = 0;

					startActivity(smsIntent);

				}

			}
		});

	}

	/**
	 * Builds the rows from the fetched lists, or shows a no-result dialog when the fetch gave no
	 * members.
	 */
	private void displayListView() {

		// Array list of countries
		ArrayList<Country> countryList = new ArrayList<Country>(mebNames.size());

		// Leaves out the trailing placeholder, so two real names give two rows and an empty
		// response gives none.
		for (int i = 0; i < mebNames.size() - 1; i++) {
			Country country = new Country(mebNames.get(i), false);
			countryList.add(i, country);

		}

		// An empty result offers a way back: Ok opens search_bgActivity and closes this screen,
		// Cancel just closes it.
		if (countryList.size() == 0) {

			AlertDialog.Builder d = new AlertDialog.Builder(
					showMembersActivity.this);
			d.setTitle("No Result Found..!");
			d.setMessage("No members found with this Blood Group in this State..!!");
			d.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					startActivity(new Intent(showMembersActivity.this,
							search_bgActivity.class));
					finish();

				}
			});

			d.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();

				}
			});

			d.create();
			d.show();

		} else {

			Log.i("", "country size" + countryList.size());

			// The adapter is created only here, so the send buttons depend on this branch having
			// run.
			dataAdapter = new MyCustomAdapter(this, R.layout.country_info,
					countryList);
			ListView listView = (ListView) findViewById(R.id.listView1);
			listView.setAdapter(dataAdapter);

			// A click fills the detail panel from the parallel lists at the same position, showing
			// "Not Available" for "anyType{}" values.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView parent, final View view,
						int position, long id) {
					// show the details of the clicked member
					if (mebNO.get(position).equalsIgnoreCase("anyType{}")) {

						phn.setText("Contact No : Not Available");

					} else {

						phn.setText("Contact No : " + mebNO.get(position));

					}
					if (mebAddress.get(position).equalsIgnoreCase("anyType{}")) {

						address.setText("Address : Not Available");

					} else {

						address.setText("Address : " + mebAddress.get(position));
					}
					if (mebCity.get(position).equalsIgnoreCase("anyType{}")) {

						city.setText("City : Not Available");

					} else {

						city.setText("City : " + mebCity.get(position));
					}

					if (mebNames.get(position).equalsIgnoreCase("anyType{}")) {

						name.setText("Name : Not Available");

					} else {

						name.setText("Name : " + mebNames.get(position));

					}
					meb_detail.setVisibility(View.VISIBLE);

				}

			});

		}

	}

	/**
	 * Checks the template fields in order name, phone, phone length of at least 10, city; the
	 * first failure shows its toast and returns false, and hospital fields are not required.
	 */
	private boolean nonEmpty() {

		String mtVname = mtName.getText().toString();
		String mtVphn = mtPhn.getText().toString();
		String mtVcity = mtcity.getText().toString();
		boolean flag = false;

		if (mtVname.equals("")) {
			Toast.makeText(showMembersActivity.this,
					"Please provide your Name", Toast.LENGTH_LONG).show();

		} else if (mtVphn.equals("")) {
			Toast.makeText(showMembersActivity.this,
					"Please provide your Contact Number", Toast.LENGTH_LONG)
					.show();

		} else if (mtVphn.length() < 10) {

			Toast.makeText(showMembersActivity.this,
					"Please provide Valid Contact Number", Toast.LENGTH_LONG)
					.show();

		} else if (mtVcity.equals("")) {

			Toast.makeText(showMembersActivity.this,
					"Please provide Your City", Toast.LENGTH_LONG)
					.show();

		} else {
			flag = true;
		}

		return flag;
	}

	/**
	 * Closes the screen directly instead of using the default back handling.
	 */
	public void onBackPressed() {

		finish();
	}

	/**
	 * Shows one checkbox row per Country and keeps each Country's selected state in step with its
	 * checkbox.
	 */
	private class MyCustomAdapter extends ArrayAdapter<Country> {

		private ArrayList<Country> countryList = new ArrayList<Country>();

		public MyCustomAdapter(Context context, int textViewResourceId,
				ArrayList<Country> countryList) {
			super(context, textViewResourceId, countryList);
			// Keeps its own list of the same Country objects, which the send buttons read to learn
			// the selection.
			this.countryList.addAll(countryList);
		}

		/**
		 * Cached views of one row, stored as the row's tag so recycled rows skip findViewById.
		 */
		private class ViewHolder {
			TextView code;
			CheckBox name;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Log.v("ConvertView", String.valueOf(position));
			ViewHolder holder = null;

			// New rows are inflated once and get a click listener that reads the Country from the
			// checkbox tag, so it stays correct after recycling.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.country_info, null);

				holder = new ViewHolder();
				holder.code = (TextView) convertView.findViewById(R.id.code);
				holder.name = (CheckBox) convertView
						.findViewById(R.id.checkBox1);
				convertView.setTag(holder);

				holder.name.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						CheckBox cb = (CheckBox) v;
						Country country = (Country) cb.getTag();
						country.setSelected(cb.isChecked());
					}
				});
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Recycled views are rebound here; setting the checked state from the model stops a
			// reused row from showing another member's tick.
			Country country = countryList.get(position);
			holder.code.setText(country.getName());
			holder.name.setChecked(country.isSelected());
			holder.name.setTag(country);

			return convertView;

		}

	}

	/**
	 * SOAP action, method name and namespace must match the service's definition of sFillMember.
	 */
	private static final String getAllMembers_SOAP_ACTION = "http://tempuri.org/sFillMember";
	private static final String getAllMembers_METHOD_NAME = "sFillMember";
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * The service address can be overridden with the "appservice.url" system property.
	 */
	private static final String URL = System.getProperty("appservice.url", "http://members-api.example/AppService.asmx");

	/**
	 * Sends one sFillMember request and returns the response object's text form, which the fetch
	 * thread parses; network and XML errors are thrown to the caller.
	 */
	private String getAllMemberDetails() throws IOException,
			XmlPullParserException {

		SoapObject request = new SoapObject(NAMESPACE,
				getAllMembers_METHOD_NAME);
		request.addProperty("ClientUName", Username);
		request.addProperty("ClientPwd", Password);

		request.addProperty("StateID", STATEID);
		request.addProperty("CityID", CITYID);
		request.addProperty("Bloodgroup", BGID);

		// SOAP 1.1 with dotNet set, which makes ksoap2 encode the request in the form ASP.NET
		// services expect.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport
				.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

		// Turns off HTTP keep-alive for the whole process before the call.
		System.setProperty("http.keepAlive", "false");

		httpTransport.call(getAllMembers_SOAP_ACTION, envelope);

		// The response is not read as a SoapObject; its toString text is what the fetch code
		// splits.
		String sp = envelope.getResponse().toString();
		Log.i("Check12", sp);

		return sp;

	}

	/**
	 * Shows a blocking progress dialog, fetches and parses the members off the UI thread, then
	 * builds the list or reports failure.
	 */
	private class displayList extends AsyncTask<Void, Integer, Void> {

		/** What the fetch thread threw, handed on to doInBackground's handler. */
		Exception failure;

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(showMembersActivity.this);
			progressDialog.setMessage("Please Wait \nFetching the Result...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			try {

				// The work runs on a second thread that doInBackground waits for with join, so the
				// lists are complete before onPostExecute.
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {

						try {

							// the response is the dataset's text form; each record starts with "Mobile"
							resmembers = getAllMemberDetails();
							// Skips past "Table=anyType", which is 13 characters long, so the text
							// starts at the dataset's first record.
							resmembers = resmembers.substring(resmembers
									.indexOf("Table=anyType") + 13);
							Log.i("res members", "" + resmembers);
							// Example: "..Mobile=12345; NAME=A; ADDRESS=B; City=C; AREA=.." yields
							// the piece "=12345; NAME=A; ADDRESS=B; City=C; AREA=..".
							total1 = resmembers.split("Mobile");
							Log.i("res members", "" + total1.length);

							// Each list starts with one placeholder at index 0; inserting records
							// at j - 1 pushes it to the end, where the size() - 1 loops skip it.
							mebNO = new ArrayList<String>(total1.length + 1);
							mebNO.add(0, "Choose State :");

							mebAddress = new ArrayList<String>(
									total1.length + 1);
							mebAddress.add(0, "");

							mebCity = new ArrayList<String>(total1.length + 1);
							mebCity.add(0, "Choose State :");

							mebNames = new ArrayList<String>(total1.length + 1);
							mebNames.add(0, "");

							for (int j = 1; j < total1.length; j++) {

								// The number is the text between the piece's first "=" and first
								// ";", so "=12345; NAME=A..." gives "12345".
								mebNO.add(
										j - 1,
										total1[j].substring(total1[j]
												.indexOf("=") + 1, total1[j]
												.indexOf(";")));

								// Adding 5 skips "NAME=", 8 skips "ADDRESS=", and 5 skips "City=";
								// each field ends where the next label starts.
								mebNames.add(
										j - 1,
										total1[j]
												.substring(
														total1[j]
																.indexOf("NAME") + 5,
														total1[j]
																.indexOf("; ADDRESS")));

								mebAddress.add(
										j - 1,
										total1[j]
												.substring(
														total1[j]
																.indexOf("ADDRESS") + 8,
														total1[j]
																.indexOf("; City")));

								mebCity.add(
										j - 1,
										total1[j]
												.substring(
														total1[j]
																.indexOf("City") + 5,
														total1[j]
																.indexOf("; AREA")));

								Log.i("id", j + " " + mebNames.get(j - 1)
										+ "  name  " + mebNO.get(j - 1)
										+ " addr " + mebAddress.get(j - 1)
										+ "  city  " + mebCity.get(j - 1));
							}

						} catch (Exception e) {

							String res = "exception" + e;
							Log.i("res catch", "" + res);
							failure = e;
						}

					}
				});

				// The exception from any failed substring or call is stored in failure, then
				// rethrown here after the thread has ended.
				th.start();
				th.join();
				if (failure != null) {
					throw failure;
				}
			} catch (final Exception e) {
				// Toasts and finish need the UI thread, which doInBackground is not on.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Log.i("e catch", "" + e + "");
						Toast.makeText(showMembersActivity.this,
								"Please Try Again.", Toast.LENGTH_LONG).show();
						finish();
					}
				});

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed on both outcomes, so the screen never stays blocked.
			progressDialog.dismiss();
			Log.i("on post called", "" + mebNames.size());
			// After a failed fetch the handler above has told the user and closed the screen.
			if (failure == null) {
				// The list is built only after a successful fetch; on failure the handler above
				// has already shown the toast and closed the screen.
				displayListView();
			}

		}

	}

}
