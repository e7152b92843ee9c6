/*
 * Shows a search screen where the user picks a state, then a city and a blood group, and opens the
 * member list for that choice. At start a background task fetches blood groups and states over
 * SOAP, parses the text form of each reply into parallel id and name arrays whose slot 0 holds a
 * prompt, and fills two spinners. Choosing a state starts a second task that does the same for
 * that state's cities. Spinner listeners copy the chosen ids into STATEID, CITYID and BGID, which
 * the search button checks before passing them on. A separate thread loads an advert image, and
 * four header buttons either show HTML pop-ups in an overlay or close the app.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.bralevia.common.showMembersActivity;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Listens for the clicks of the four header buttons itself; every other control gets its own
 * anonymous listener in onCreate.
 */
public class search_bgActivity extends Activity implements View.OnClickListener {
	Intent intMain;
	private static final String NAMESPACE = "http://tempuri.org/";
	/**
	 * The service endpoint comes from the appservice.url system property, so it can be set without
	 * editing the code; the literal is used only when the property is absent.
	 */
	private static final String URL = System.getProperty("appservice.url", "http://service.example/AppService.asmx");
	/**
	 * Each method name is paired with a SOAP action formed from NAMESPACE plus that same name; a
	 * request reaches the intended operation only when both match the service.
	 */
	private static final String getAllBloodGroups_METHOD_NAME = "sFillBlood";
	private static final String getAllBloodGroups_SOAP_ACTION = "http://tempuri.org/sFillBlood";
	private static final String getAllStates_METHOD_NAME = "sFillState";
	private static final String getAllStates_SOAP_ACTION = "http://tempuri.org/sFillState";
	private static final String getAllCities_METHOD_NAME = "sFillCity";
	private static final String getAllCities_SOAP_ACTION = "http://tempuri.org/sFillCity";
	private static final String getAllMembers_METHOD_NAME = "sFillMember";
	private static final String getAllMembers_SOAP_ACTION = "http://tempuri.org/sFillMember";

	/**
	 * Raw reply text shared by the loader threads; each loader overwrites it and, on failure,
	 * replaces it with the exception text.
	 */
	String res = "";
	Spinner statespinner, bgspinner, cityspinner;
	Button search;
	String bloodGroup="";

	ProgressDialog progressDialog;
	ArrayAdapter<String> spinnerStateAdapter;
	ArrayAdapter<String> spinnerBGAdapter;
	ArrayAdapter<String> spinnerCityAdapter;
	ArrayList<String> mebNames, mebCity, mebAddress;
	ArrayList<String> mebNO;
	/**
	 * Parallel arrays: index i of a names array labels index i of the matching ids array, and slot
	 * 0 of both holds the prompt row, so a spinner position is used directly as the array index.
	 */
	String[] statesNames, bgNames, cityNames; // contain names
	String[] total1;
	String[] statesIds, bgIds, cityIds; // contains IDs
	/**
	 * Sent as ClientUName and ClientPwd on every SOAP request this class makes.
	 */
	String Username = "YOUR_CLIENT_USERNAME";
	String Password = "YOUR_CLIENT_PASSWORD";
	String display = "";
	String resmembers;

	Button btnAbout, btnHelp, btnContact, btnExit, adbanner;
	String strPopUpAbout, strPopUpHelp, strPopUpContact;
	RelativeLayout yuvaInfo;
	ImageView btnCloseDetails;
	WebView setPopUpDesc;
	/**
	 * Set to 1 when a pop-up opens and back to 0 when the close icon hides it.
	 */
	int counter = 0;

	
	/**
	 * Selection state read by the search button. STATEID is empty until a state is chosen. CITYID
	 * is "-1" while no city is chosen and empty when the chosen state has no separate cities. BGID
	 * is empty until a blood group is chosen.
	 */
	String STATEID = "";
	String CITYID = "-1";
	String BGID = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_by_blood_group);

		statespinner = (Spinner) findViewById(R.id.statespinner);
		cityspinner = (Spinner) findViewById(R.id.cityspinner);
		bgspinner = (Spinner) findViewById(R.id.bgspinner1);
		search = (Button) findViewById(R.id.search);
		// The city list stays disabled until a state's cities have loaded.
		cityspinner.setEnabled(false);
		adbanner = (Button) findViewById(R.id.btnAddBanner);

		btnAbout = (Button) findViewById(R.id.btnAboutUs);
		btnHelp = (Button) findViewById(R.id.btnHelp);
		btnContact = (Button) findViewById(R.id.btnContact);
		btnExit = (Button) findViewById(R.id.btnExit);

		intMain = new Intent(this, HomePage.class);

		// The pop-up bodies are HTML strings that onClick later renders in the WebView.
		strPopUpAbout = "<div align='justify'><center><h3>About Yuva Sangh</h3></center>"	+ "<p>  Kadva Patidar Samaj provides platform for the interaction amongst the Gujaratis World over, <br>"
				+ "and functions as an umbilical cord between the Gujaratis settled outside Gujarat and the people of Gujarat.</p></div>";

		strPopUpContact = "<div align='justify'> <center><h3>Central Contact </h3> </center><table width='100%'><tr><th colspan='2' rowsapn='4'>Central President</th></tr>"
				+ "<tr><td style='float:left;'>Name: </td><td>Arun Mehta</td></tr><tr><td style='float:left;'>Mobile: </td><td>000000 00001</td></tr>"
				+ "<tr><td style='float:left;'>Email: </td><td>president@mail.example</td></tr><tr><td style='float:left;'>Address: </td>"
				+ "<td rowspan='4'>1 Example Road, Sample City - 000 000</td>"
				+ "</tr></table><br><br><table width='100%'><tr><th colspan='2' rowsapn='4'>General Secretary</th></tr>"
				+ "<tr><td style='float:left;'>Name: </td><td>Nikhil Joshi</td></tr>"
				+ "<tr><td style='float:left;'>Mobile: </td><td>000000 00002</td></tr>"
				+ "<tr><td style='float:left;'>Email: </td><td> secretary@mail.example</td></tr>"
				+ "<tr><td style='float:left;'>Address: </td>"
				+ "<td rowspan='4'>2 Example Street, Sample Town - 000 000</td></tr>"
				+ "</table></div>";

		strPopUpHelp = "<div align='justify'> <center><h3>Contact Us</h3> </center><table width='100%'><tr><th colspan='2' rowsapn='4'>Central President</th></tr>"
				+ "<tr><td style='float:left;'>Name: </td><td>Arun Mehta</td></tr><tr><td style='float:left;'>Mobile: </td><td>000000 00001</td></tr>"
				+ "<tr><td style='float:left;'>Email: </td><td>president@mail.example</td></tr><tr><td style='float:left;'>Address: </td>"
				+ "<td rowspan='4'>1 Example Road, Sample City - 000 000</td>"
				
				+ "</tr></table><br><br><table width='100%'><tr><th colspan='2' rowsapn='4'>General Secretary</th></tr>"
				+ "<tr><td style='float:left;'>Name: </td><td>Nikhil Joshi</td></tr>"
				+ "<tr><td style='float:left;'>Mobile: </td><td>000000 00002</td></tr>"
				+ "<tr><td style='float:left;'>Email: </td><td> secretary@mail.example</td></tr>"
				+ "<tr><td style='float:left;'>Address: </td>"
				+ "<td rowspan='4'>2 Example Street, Sample Town - 000 000</td></tr>"
				+ "</table>"
				
				+"<br><br><table width='100%'>"
				+" <tr> <th colspan='2' rowsapn='4'> GUJARAT</th></tr>"
				+" <tr><td style='float:left;'>Name: </td><td>KIRAN DESAI</td></tr>"
				+"<tr><td style='float:left;'>Mobile: </td><td>0000000003</td></tr></table>"
				+" <br><table width='100%'> <tr> <th colspan='2' rowsapn='4'> DELHI</th></tr>"
				+" <tr><td style='float:left;'>Name: </td><td>SURESH NAIK</td></tr>"
				+"<tr><td style='float:left;'>Mobile: </td> <td> 0000000004</td></tr></table>"
				+ " <br><table width='100%'>"
				+" <tr> <th colspan='2' rowsapn='4'> ANDHRA PRADESH</th></tr>"
				+" <tr><td style='float:left;'>Name: </td><td>MOHAN IYER</td></tr>"
				+"<tr><td style='float:left;'>Mobile: </td><td>0000000005</td></tr></table><br>"

				+ " <table width='100%'>"
				+" <tr> <th colspan='2' rowsapn='4'> CHHATTISGARH</th></tr>"
				+" <tr><td style='float:left;'>Name: </td><td>VIJAY KAPOOR</td></tr>"
				+"<tr><td style='float:left;'>Mobile: </td><td>0000000006</td></tr>"
				+ " <tr><td style='float:left;'>Email: </td><td>chhattisgarh@mail.example</td></tr></table><br>"

				+ " <table width='100%'>"
				+" <tr> <th colspan='2' rowsapn='4'> KARNATAKA</th></tr>"
				+" <tr><td style='float:left;'>Name: </td><td>ANIL RAO</td></tr>"
				+"<tr><td style='float:left;'>Mobile: </td><td>0000000007</td></tr></table><br>"

				+ " <table width='100%'>"
				+" <tr> <th colspan='2' rowsapn='4'> MADHYA PRADESH</th></tr>"
				+" <tr><td style='float:left;'>Name: </td><td>RAJESH BHATT</td></tr>"
				+"<tr><td style='float:left;'>Mobile: </td><td>0000000008</td></tr></table><br>"

				+ " <table width='100%'>"
				+" <tr> <th colspan='2' rowsapn='4'> MAHARASHTRA</th></tr>"
				+" <tr><td style='float:left;'>Name: </td><td> SANJAY KULKARNI</td></tr>"
				+"<tr><td style='float:left;'>Mobile: </td><td>0000000009</td></tr>"
				+ " <tr><td style='float:left;'>Email: </td><td>maharashtra@mail.example</td></tr></table></div>";

		yuvaInfo = (RelativeLayout) findViewById(R.id.yuvaInfo);
		// The pop-up overlay starts hidden; onClick shows it and the close icon hides it again.
		yuvaInfo.setVisibility(View.GONE);

		setPopUpDesc = (WebView) findViewById(R.id.set_pop_up_desciption);
		btnCloseDetails = (ImageView) findViewById(R.id.btnClosePopUp);
		btnCloseDetails.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				counter = 0;
				yuvaInfo.setVisibility(View.GONE);
			}
		});

		btnAbout.setOnClickListener(this);
		btnHelp.setOnClickListener(this);
		btnContact.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		
		// Starts the blood group and state load. Its dialog cannot be cancelled, so the screen
		// stays blocked until the task's onPostExecute runs.
		new LoadViewTaskStates().execute();
		
		// Loads the advertisement banner, falling back to the bundled image on failure
		Thread th1 = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					URL url = new URL("http://ads.example/advertise/3.png");
					URLConnection conn = url.openConnection();
					conn.connect();
					InputStream is = conn.getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is);
					final Bitmap bm = BitmapFactory.decodeStream(bis);
					bis.close();
					// decodeStream returns null rather than throwing for data it cannot decode, so
					// this check sends that case to the same fallback as a network error.
					if (bm == null) throw new IOException("Not an image: " + url);
					// Views may only be changed on the UI thread, so both outcomes post back
					// through runOnUiThread.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							adbanner.setBackgroundDrawable(new BitmapDrawable(
									bm));
						}
					});
					
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							adbanner.setBackgroundResource(R.drawable.ad);
						}
					});
				}
			}
		});
		th1.start();
		
		statespinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the prompt row, not a state.
				if (position == 0) {
					STATEID = "";
					// A city picked for the previous state no longer counts.
					CITYID = "-1";
				} else {
					// The city task gets the position and reads statesIds itself, so its order
					// relative to the STATEID assignment below does not change which cities load.
					new LoadViewTaskCities(position).execute();
					STATEID = statesIds[position];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		cityspinner.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(STATEID.equals(""))
				{
					Toast.makeText(search_bgActivity.this, "Please Select your State first.!", Toast.LENGTH_LONG).show();
				}
				// Returning false leaves the touch unconsumed, so the spinner still opens; the
				// toast only warns.
				return false;
			}
		});
		cityspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(STATEID.equals(""))
				{
					Toast.makeText(search_bgActivity.this, "Please Select your State first.!", Toast.LENGTH_LONG).show();
				}
				else
				{
					if (position == 0) {
						CITYID = "-1";
					} else {
						CITYID = cityIds[position];
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		bgspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing the prompt clears BGID but leaves bloodGroup as it was; the search
				// button checks only BGID.
				if (position == 0) {
					BGID = "";
				} else {
					BGID = bgIds[position];
					bloodGroup=bgNames[position];
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The city is checked first and the blood group second, so with neither chosen
				// only the city toast appears.
				if (CITYID.equals("-1")) {
					Toast.makeText(search_bgActivity.this,
							"Please Select your City first.!",
							Toast.LENGTH_LONG).show();
				} else if (BGID.equals("")) {
					Toast.makeText(search_bgActivity.this,
							"Please Select Blood Group first.!",
							Toast.LENGTH_LONG).show();
				} else {
					// The ids go to showMembersActivity as string extras, together with the chosen
					// blood group name.
					Intent i = new Intent(search_bgActivity.this,showMembersActivity.class);
					i.putExtra("CITYID", CITYID);
					i.putExtra("STATEID", STATEID);
					i.putExtra("BGID", BGID);
					i.putExtra("bloodGroup", bloodGroup);
					startActivity(i);
				}
			}
		});
	}

	/**
	 * Shows a blocking dialog, does no background work, then opens showMembersActivity with the
	 * stored resmembers text and bloodGroup; resmembers must be set before this task runs.
	 */
	private class LoadViewTaskMembers extends AsyncTask<Void, Integer, Void> {
		protected void onPreExecute() {
			// progressDialog is one field shared by all three tasks: each onPreExecute replaces
			// it, and each onPostExecute dismisses whichever dialog the field holds at that
			// moment.
			progressDialog = new ProgressDialog(search_bgActivity.this);
			progressDialog.setMessage("Please Wait \nFetching the Result...");

			progressDialog.setCancelable(false);
			progressDialog.show();
			
		}

		protected Void doInBackground(Void... arg0) {
			return null;
		}

		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
			Log.i("on post called", "");
			Intent i1 = new Intent(search_bgActivity.this,
					showMembersActivity.class);
			i1.putExtra("resmembers", resmembers);
			i1.putExtra("bloodGroup", bloodGroup);
			startActivity(i1);
		}
	}

	/**
	 * Loads the cities of the state at the given spinner position and fills the city spinner, or
	 * disables it when the service reports none.
	 */
	private class LoadViewTaskCities extends AsyncTask<Void, Integer, Void> {

		int position;

		public LoadViewTaskCities(int pos) {
			position = pos;
		}

		protected void onPreExecute() {
			progressDialog = new ProgressDialog(search_bgActivity.this);
			progressDialog.setMessage("Please Wait \nFetching all Cities...");

			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected Void doInBackground(Void... arg0) {
			try {
				// The fetch runs on a second thread that is joined right away, so the arrays are
				// complete before the checks below read them.
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							res = getAllCities(statesIds[position]);
							// Skip everything before the first table row of the response
							res = res.substring(res.indexOf("Table=anyType") + 13);
							Log.i("res", "" + res);

							// Splitting on the field name leaves the text before the first row in
							// total[0], which is why slot 0 is free for the prompt and the loop
							// starts at 1.
							String[] total = res.split("CityId");
							cityNames = new String[total.length];
							cityNames[0] = "Choose City :";
							cityIds = new String[total.length];
							cityIds[0] = "";
							display = "";

							for (int j = 1; j < total.length; j++) {
								// For a chunk such as "=12; CityVal=Alpha; }", the id runs from
								// after the first "=" up to the first ";", giving "12". The name
								// starts 8 characters past "CityVal", the length of "CityVal=",
								// and stops two characters before "}", dropping "; " to give
								// "Alpha".
								cityIds[j] = total[j].substring(total[j].indexOf("=") + 1, total[j].indexOf(";"));
								cityNames[j] = total[j].substring(total[j].indexOf("CityVal") + 8, total[j].indexOf("}") - 2);
								Log.i("id", cityIds[j - 1] + "  name  " + cityNames[j - 1]);
								display += cityIds[j] + "  " + cityNames[j] + "\n";
							}

						} catch (Exception e) {
							res = "exception" + e;
							e.printStackTrace();
							// No cities of an earlier state are kept; reading them below fails
							// and reaches the "Please Try Again." handler.
							cityIds = null;
						}

					}
				});
				th.start();
				th.join();

				// A first city id of "0" is taken as the service's sign that the state has no
				// separate cities. With no rows at all, cityIds has length 1, index 1 is out of
				// range, and the outer catch shows "Please Try Again." and finishes the activity.
				if (cityIds[1].equals("0")) {
					// Empty rather than "-1", so the search button's city check passes for such a
					// state.
					CITYID = "";
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							cityspinner.setEnabled(false);
							Toast.makeText(search_bgActivity.this,
									"No Particular City available for this State..!", Toast.LENGTH_LONG).show();
						}
					});
				} else {
					// The adapter is built here but attached on the UI thread, since the spinner
					// is a view.
					spinnerCityAdapter = new ArrayAdapter<String>(
							search_bgActivity.this,
							android.R.layout.simple_dropdown_item_1line,
							cityNames);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							cityspinner.setAdapter(spinnerCityAdapter);
							// Passing false selects the prompt row again without animation.
							cityspinner.setSelection(0, false);
							cityspinner.setEnabled(true);
						}
					});
				}
			} catch (Exception e1) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(search_bgActivity.this, "Please Try Again.",
								Toast.LENGTH_LONG).show();
						// finish closes this screen after the toast is shown.
						finish();
					}
				});
			}
			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground returns, even when the catch above has called
		 * finish.
		 */
		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Loads blood groups and then states in one background pass and fills both spinners.
	 */
	private class LoadViewTaskStates extends AsyncTask<Void, Integer, Void> {

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(search_bgActivity.this);
			progressDialog.setMessage("Please Wait \nFetching all States...");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected Void doInBackground(Void... arg0) {
			try {
				Thread th = new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							// Blood groups are fetched and parsed before states, and both share
							// one try block, so a failure here also skips the states request
							// below.
							res = getAllBG();
							// Skip everything before the first table row of the response
							res = res.substring(res.indexOf("Table=anyType") + 13);
							Log.i("res blood group", "" + res);
							String[] total1 = res.split("BloodId");
							bgNames = new String[total1.length];
							bgNames[0] = "Choose Blood Group :";
							bgIds = new String[total1.length];
							bgIds[0] = "";
							display = "";

							for (int j = 1; j < total1.length; j++) {
								bgIds[j] = total1[j].substring(total1[j].indexOf("=") + 1, total1[j].indexOf(";"));
								// "BloodGroup=" is 11 characters and "StateVal=" is 9, so each
								// name starts right after its field's equals sign; the id and the
								// two-character trim before "}" work as in the city loader.
								bgNames[j] = total1[j].substring(total1[j].indexOf("BloodGroup") + 11, total1[j].indexOf("}") - 2);
								Log.i("id",bgIds[j - 1] + "  name  " + bgNames[j - 1]);
								display += bgIds[j] + "  " + bgNames[j] + "\n";
							}

							res = getAllStates();
							res = res.substring(res.indexOf("Table=anyType") + 13);
							Log.i("res", "" + res);
							String[] total = res.split("StateID");
							statesNames = new String[total.length];
							statesNames[0] = "Choose State :";
							statesIds = new String[total.length];
							statesIds[0] = "";
							display = "";

							for (int j = 1; j < total.length; j++) {
								statesIds[j] = total[j].substring(total[j].indexOf("=") + 1, total[j].indexOf(";"));
								statesNames[j] = total[j].substring(total[j].indexOf("StateVal") + 9, total[j].indexOf("}") - 2);
								Log.i("id", statesIds[j - 1] + "  name  " + statesNames[j - 1]);
								display += statesIds[j] + "  " + statesNames[j] + "\n";
							}
						} catch (Exception e) {
							res = "exception" + e;
							e.printStackTrace();
						}

					}
				});
				th.start();
				// join holds this task until both lists are parsed, so the adapters below see the
				// finished arrays.
				th.join();

				// If a list was never assigned, building its adapter can throw, and the outer
				// catch turns that into the retry toast and finish.
				spinnerStateAdapter = new ArrayAdapter<String>(search_bgActivity.this,android.R.layout.simple_dropdown_item_1line,statesNames);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						statespinner.setAdapter(spinnerStateAdapter);
						statespinner.setSelection(0, false);
					}
				});

				spinnerBGAdapter = new ArrayAdapter<String>(search_bgActivity.this,android.R.layout.simple_dropdown_item_1line,bgNames);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						bgspinner.setAdapter(spinnerBGAdapter);
						bgspinner.setSelection(0, false);
					}
				});
			} catch (Exception e1) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Toast.makeText(search_bgActivity.this,
								"Please Try Again.", Toast.LENGTH_LONG).show();
						finish();
					}
				});
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			progressDialog.dismiss();
		}

	}

	/**
	 * Calls the state operation with the client credentials and returns the reply as text; callers
	 * parse this text, not the SOAP object tree.
	 */
	private String getAllStates() throws IOException, XmlPullParserException {

		SoapObject request = new SoapObject(NAMESPACE, getAllStates_METHOD_NAME);

		request.addProperty("ClientUName", Username);
		request.addProperty("ClientPwd", Password);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);

		// dotNet makes ksoap encode the request the way an ASP.NET service expects.
		envelope.dotNet = true;

		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);

		// debug keeps the raw request and response on the transport for inspection.
		httpTransport.debug = true;

		httpTransport
				.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		// Turns off HTTP keep-alive for the whole process, so each call opens a fresh connection.
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(getAllStates_SOAP_ACTION, envelope);

		// The toString of the response object is the text that the loaders search by field name.
		String response = envelope.getResponse().toString();

		Log.i("Check12", response);

		return response;

	}

	/**
	 * Same request shape as getAllStates, sent to the blood group operation.
	 */
	private String getAllBG() throws IOException, XmlPullParserException {

		SoapObject request = new SoapObject(NAMESPACE, getAllBloodGroups_METHOD_NAME);

		request.addProperty("ClientUName", Username);
		request.addProperty("ClientPwd", Password);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);

		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(getAllBloodGroups_SOAP_ACTION, envelope);
		String response = envelope.getResponse().toString();

		Log.i("Check12", response);

		return response;

	}

	/**
	 * Same as getAllStates plus the StateID property, which selects the state whose cities come
	 * back.
	 */
	private String getAllCities(String stateId) throws IOException,XmlPullParserException {

		SoapObject request = new SoapObject(NAMESPACE, getAllCities_METHOD_NAME);

		request.addProperty("ClientUName", Username);
		request.addProperty("ClientPwd", Password);
		request.addProperty("StateID", stateId);

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		AndroidHttpTransport httpTransport = new AndroidHttpTransport(URL);
		httpTransport.debug = true;
		httpTransport.setXmlVersionTag("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		System.setProperty("http.keepAlive", "false");
		httpTransport.call(getAllCities_SOAP_ACTION, envelope);
		String response = envelope.getResponse().toString();

		Log.i("Check12", response);

		return response;

	}

	/**
	 * Handles the four header buttons; the three pop-up buttons differ only in the HTML they load.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnAboutUs:
			counter = 1;
			// A transparent WebView lets the overlay's own background show behind the text.
			setPopUpDesc.setBackgroundColor(Color.TRANSPARENT);
			// With a null base URL, the string is rendered directly as an HTML page in UTF-8.
			setPopUpDesc.loadDataWithBaseURL(null, strPopUpAbout, "text/html",
					"utf-8", null);
			yuvaInfo.setVisibility(View.VISIBLE);
			break;
		case R.id.btnHelp:
			counter = 1;
			setPopUpDesc.setBackgroundColor(Color.TRANSPARENT);
			setPopUpDesc.loadDataWithBaseURL(null, strPopUpHelp, "text/html",
					"utf-8", null);
			yuvaInfo.setVisibility(View.VISIBLE);
			break;
		case R.id.btnContact:
			counter = 1;
			setPopUpDesc.setBackgroundColor(Color.TRANSPARENT);
			setPopUpDesc.loadDataWithBaseURL(null, strPopUpContact, "text/html",
					"utf-8", null);
			yuvaInfo.setVisibility(View.VISIBLE);
			break;
		case R.id.btnExit:
			// finish alone would close only this activity; System.exit then ends the whole
			// process.
			finish();
			System.exit(0);

		}

	}
}
