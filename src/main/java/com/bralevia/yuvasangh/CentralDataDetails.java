/*
 * Lists the member records that CommonClass returns for the year, data kind and id passed in the
 * launching intent, and on a tap shows a pop-up with that member's photo and details. onCreate
 * starts a banner download and runs getData on a worker thread behind a progress dialog. getData
 * parses the reply into fetchedDetails and posts returnRes, which moves the rows into the
 * adapter's list and dismisses the dialog. A tap fills the pop-up's HTML at once, and loads the
 * photo the same way through getRemoteImage and returnImage. The counter field lets the back key
 * close the pop-up before leaving the screen.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bralevia.common.CommonClass;
import com.bralevia.common.MemberData;
import com.bralevia.common.MemberListAdapter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CentralDataDetails extends Activity implements View.OnClickListener {
	/**
	 * Backing list handed to the adapter; it is changed only on the UI thread, in returnRes.
	 */
	private List<MemberData> memberDetails;
	/** Rows parsed by the worker; returnRes moves them into memberDetails on the UI thread. */
	private List<MemberData> fetchedDetails = new ArrayList<MemberData>();
	private ListView listView;
	CommonClass cc;
	Button btnAbout, btnHelp, btnContact, btnExit, adbanner, adbanner1;
    ProgressDialog progressDialog;
	Runnable fetchData;
	ImageView btnCloseDetails;
    /**
     * Profile photo written by getRemoteImage on its worker thread and read by returnImage after
     * being posted to the UI thread; null when the download or decode fails.
     */
    Bitmap bm;
	WebView setPopUpDesc;
	/**
	 * 1 while the member pop-up is showing and 0 otherwise; onBackPressed uses it to close the
	 * pop-up instead of leaving.
	 */
	int counter = 0;
	String strData, strUserId, strLoginMode, strUserName, strId;
	TextView tvTitle;
	ImageView profilePic;
	RelativeLayout yuvaInfo;
	RelativeLayout memberBanner;
	private MemberListAdapter adapter;
	
	int tempI = 101;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.central_data_details);
		cc = new CommonClass();
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Without a connection no view is bound and nothing is fetched; only the warning in the
		// else branch is shown.
		if (cc.isOnline(cm) == true) {
			adbanner = (Button) findViewById(R.id.btnAddBanner);
			adbanner1 = (Button) findViewById(R.id.btnAddBanner1);
			Bundle bdl = getIntent().getExtras();
			final String strYear = bdl.getString("year");
			final String strDataFor = bdl.getString("dataFor");
			strId = bdl.getString("strId");
			strLoginMode = bdl.getString("LoginMode");
			strUserId = bdl.getString("UserId");
			strUserName = bdl.getString("userName");
			memberBanner = (RelativeLayout) findViewById(R.id.memberBanner);
			memberBanner.setVisibility(View.GONE);
			listView = (ListView) findViewById(R.id.dataList);
			btnAbout = (Button) findViewById(R.id.btnAboutUs);
			btnHelp = (Button) findViewById(R.id.btnHelp);
			btnContact = (Button) findViewById(R.id.btnContact);
			btnExit = (Button) findViewById(R.id.btnExit);
			btnAbout.setOnClickListener(this);
			btnHelp.setOnClickListener(this);
			btnContact.setOnClickListener(this);
			btnExit.setOnClickListener(this);
			Resources res = getResources();
			btnAbout.setBackgroundDrawable(res.getDrawable(R.drawable.icon_home));
			btnExit.setBackgroundDrawable(res.getDrawable(R.drawable.icon_back));
			
						
			// Help and Contact are hidden, so onClick has cases only for the home and back
			// buttons.
			btnContact.setVisibility(View.GONE);
			btnHelp.setVisibility(View.GONE);
			tvTitle = (TextView) findViewById(R.id.set_popup_title);
			profilePic = (ImageView) findViewById(R.id.set_pop_up_image);
			yuvaInfo = (RelativeLayout) findViewById(R.id.yuvaInfo);
			yuvaInfo.setVisibility(View.GONE);
			setPopUpDesc = (WebView) findViewById(R.id.set_pop_up_desciption);
			btnCloseDetails = (ImageView) findViewById(R.id.btnClosePopUp);
			// ad code
			Thread th1 = new Thread(new Runnable() {
				public void run() {
					try {
                        URL url;
						// Any failure in this block falls through to the catch and shows the
						// bundled ad drawable, including a missing dataFor extra, which makes
						// equals throw.
						if (strDataFor.equals("Central")) {
							url = new URL("http://www.community-portal.example/yuvasangh/advertise/11.png");
						} else {
							url = new URL("http://www.community-portal.example/yuvasangh/advertise/14.png");
						}
						URLConnection conn = url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						final Bitmap bm = BitmapFactory.decodeStream(bis);
						bis.close();
						// decodeStream returns null for data it cannot decode; throwing here sends
						// that case to the same fallback as a network error.
						if (bm == null) throw new IOException("Not an image: " + url);
						runOnUiThread(new Runnable() {
							public void run() {
								adbanner.setBackgroundDrawable(new BitmapDrawable(bm));
							}
						});
					} catch (Exception e1) {
						runOnUiThread(new Runnable() {
							public void run() {
								adbanner.setBackgroundResource(R.drawable.ad);
							}
						});
					}
				}
			});
			th1.start();
			// Closing the pop-up also resets counter, so the next back press leaves the activity.
			btnCloseDetails.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					counter = 0;
					yuvaInfo.setVisibility(View.GONE);
				}
			});
			try {
				// The adapter starts on an empty list, which returnRes fills later.
				memberDetails = new ArrayList<MemberData>();
				this.adapter = new MemberListAdapter(this, memberDetails);
				// Attach the member adapter to the ListView.
				listView.setAdapter(this.adapter);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setItemsCanFocus(true);
				// Runnable that loads the members into the list and
				// notifies the adapter
				fetchData = new Runnable() {
					public void run() {
						getData(strYear, strDataFor, strId);
					}
				};
				// Fetch the member data on a background thread
				Thread thread = new Thread(null, fetchData, "MagentoBackground");
				// Starting the worker before showing the dialog still works: returnRes is posted
				// with runOnUiThread, so it cannot run until onCreate returns, by which time
				// progressDialog has been set.
				thread.start();
				// This dialog stays until the fetch thread returns and
				// dismisses it
				this.progressDialog = ProgressDialog.show(getDialogContext(), "Fetching Data", "Please Wait...", true);
				// Create an OnItemClickListener
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View v, int position, long id) {						
						// The tapped row's member drives the title, the photo download and the
						// HTML below.
						final MemberData currentMember = adapter.getItem(position);
						String strFamilyId = "Family ID:- " + currentMember.getFldFamilyId(); 
						tvTitle.setText("\n" + currentMember.getFldName() + "\n" + strFamilyId);
						// fetchData is reassigned to the photo job; the list fetch started earlier
						// already holds its own reference.
						fetchData = new Runnable() {
							public void run() {
								getRemoteImage(currentMember.getFldImagePath());
							}
						};
						new Thread(null, fetchData, "MagentoBackground").start();
						// Each tap shows a new dialog and stores it in progressDialog; returnImage
						// dismisses whichever dialog the field holds when it runs.
						progressDialog = ProgressDialog.show(getDialogContext(), "Fetching Data", "Please Wait...", true);
						// Dates arrive as yyyy-MM-dd and are shown as dd-MM-yyyy, so 1990-03-25
						// becomes 25-03-1990; the all-zero date is shown blank.
						SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
						SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MM-yyyy");
						String strDob;
						try {
							if (currentMember.getFldDob().equals("0000-00-00")) {
								strDob = "";
							} else {
								Date dob = sdf.parse(currentMember.getFldDob());
								strDob = sdf1.format(dob);
							}
						} catch (Exception e1) {
							strDob = currentMember.getFldDob();
						}
						String strDom;
						try {
							if (currentMember.getFldDom().equals("0000-00-00")) {
								strDom = "";
							} else {
								Date dom = sdf.parse(currentMember.getFldDom());
								strDom = sdf1.format(dom);
							}
						} catch (Exception e1) {
							strDom = currentMember.getFldDom();
						}
						// Every member value passes through htmlText before it goes into the
						// markup, including the sms: and mailto: link targets, so a value holding
						// <, & or quotes cannot break the table.
						final String strCurrentMemberData = "<table width='100%'>"
								+ "<tr>"
								+ "<tr><td colspan='2' align='center'><b>Personal Details<br /></b></td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Nokh:</td><td width='65%'> "
								+ htmlText(currentMember.getFldNokh()) + "</td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Native: </td><td width='65%'>"
								+ htmlText(currentMember.getFldNative()) + "</td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Blood Group: </td><td>"
								+ htmlText(currentMember.getFldBloodGroup()) + "</td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Birth Date: </td><td width='65%'>"
								+ htmlText(strDob) + "</td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Marriage Date: </td><td width='65%'>"
								+ htmlText(strDom) + "</td></tr>"
								+ "<tr><td colspan='2' align='center'><b>Post Details<br /></b></td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Samaj:</td><td width='65%'> "
								+ htmlText(currentMember.getFldSamajDesc()) + "</td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Central:</td><td width='65%'> "
								+ htmlText(currentMember.getFldCentralName()) + "</td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Council:</td><td width='65%'> "
								+ htmlText(currentMember.getFldCouncilName()) + " - " + htmlText(currentMember.getFldCouncilDesc())
								+ "</td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Region: </td><td width='65%'>"
								+ htmlText(currentMember.getFldRegName()) + " - " + htmlText(currentMember.getFldRegDesc()) + "</td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Mission: </td><td width='65%'>"
								+ htmlText(currentMember.getFldMission()) + " - " + htmlText(currentMember.getFldMissionPost())
								+ "</td></tr>"
								+ "<tr><td colspan='2' align='center'><b>Address<br /></b></td></tr>"
								+ "<tr><td colspan='2'>" + htmlText(currentMember.getFldAddress()) + "</td></tr>"
								+ "<tr><td style='float:left;' width='35%'>City -  </td><td width='65%'>"
								+ htmlText(currentMember.getFldCity()) + "</td></tr>"
								+ "<tr><td colspan='2' align='center'><b>Contact Details<br /></b></td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Mobile: </td><td width='65%'><b><u><font color='blue'><a href = \"sms:"+htmlText(currentMember.getFldMob())+"\">" + htmlText(currentMember.getFldMob()) + "</a></font></u></b></td></tr>"
								+ "<tr><td style='float:left;' width='35%'>Email: </td><td width='65%'><b><u><font color='blue'><a href = \"mailto:"+htmlText(currentMember.getFldEmail())+"\">" + htmlText(currentMember.getFldEmail()) + "</a></font></u></b></td></tr>"
								+ "<tr><td style='float:left;' width='35%'>YSK: </td><td width='65%'>"
								+ htmlText(currentMember.getFldYskNo()) + "</td></tr>" + "</table>";
						// With a null base URL the WebView renders the string as a standalone HTML
						// page.
						setPopUpDesc.loadDataWithBaseURL(null, strCurrentMemberData, "text/html", "utf-8", null);
						setPopUpDesc.setBackgroundColor(Color.TRANSPARENT);
						// popup ad code
						Thread th1 = new Thread(new Runnable() {
							public void run() {
								try {
									URL url = new URL("http://www.community-portal.example/yuvasangh/advertise/17.png");
									URLConnection conn = url.openConnection();
									conn.connect();
									InputStream is = conn.getInputStream();
									BufferedInputStream bis = new BufferedInputStream(is);
									final Bitmap bm = BitmapFactory.decodeStream(bis);
									bis.close();
									if (bm == null) throw new IOException("Not an image: " + url);
									runOnUiThread(new Runnable() {
										public void run() {
											adbanner1.setBackgroundDrawable(new BitmapDrawable(bm));
										}
									});
								} catch (Exception e) {
									Log.e("error", "" + e);
									runOnUiThread(new Runnable() {
										public void run() {
											adbanner1.setBackgroundResource(R.drawable.ad);
										}
									});
								}
							}
						});
						// The pop-up shows at once; the banner follows when it is downloaded.
						th1.start();
						// Setting counter to 1 makes the next back press close this pop-up instead
						// of the activity.
						yuvaInfo.setVisibility(View.VISIBLE);
						counter = 1;
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			cc.netConnectionWarning(this, this);
		}
	}

	/**
	 * Runs on the worker thread and turns each comma-separated record of the reply into a
	 * MemberData in fetchedDetails. A record is the text between its first { and its first },
	 * split on ; into 26 positional key=value fields; for example "{id=7;fid=F12;...}" gives the
	 * fields "7" and "F12".
	 */
	public void getData(String strYear, String strDataFor, String strId) {
		try {
			strData = cc.getPresidentDetails(strYear, strDataFor, strId);
			String[] strResult = strData.split(",");
			for (int i = 0; i < strResult.length; i++) {
				String[] strUserData = strResult[i].substring(strResult[i].indexOf("{") + 1, strResult[i].indexOf("}"))
						.split(";");
					for (int tempData = 0; tempData < strUserData.length - 1; tempData++) {
				// Keeps the text after the first =, so "id=7" becomes "7"; an element with no =
				// stays whole, because indexOf gives -1 and the substring starts at 0. The loop
				// stops before the last element.
				strUserData[tempData] = strUserData[tempData].substring(strUserData[tempData].indexOf("=") + 1);
					}
				if (strUserData.length > 0) {
					MemberData md = new MemberData();
					// Fields are read by position, so a record with fewer than 26 parts throws
					// ArrayIndexOutOfBoundsException, and a non-numeric id throws
					// NumberFormatException; either one ends the loop in the catch.
					md.setId(Long.parseLong(strUserData[0]));
					md.setFldFamilyId(strUserData[1]);
					md.setFldName(strUserData[2]);
					md.setFldNokh(strUserData[3]);
					md.setFldNative(strUserData[4]);
					md.setFldRegName(strUserData[5]);
					md.setFldRegDesc(strUserData[6]);
					md.setFldCentralName(strUserData[7]);
					md.setFldCouncilName(strUserData[8]);
					md.setFldCouncilDesc(strUserData[9]);
					md.setFldSamajDesc(strUserData[10]);
					md.setFldMob(strUserData[11]);
					md.setFldPassword(strUserData[12]);
					md.setFldImagePath(strUserData[13]);
					// Records are split on commas above, so commas inside an address come as ##
					// and are restored here.
					md.setFldAddress(strUserData[14].replace("##", ","));
					md.setFldCity(strUserData[15]);
					md.setFldRegion(strUserData[16]);
					md.setFldBloodGroup(strUserData[17]);
					md.setFldEmail(strUserData[18]);
					md.setFldDob(strUserData[19]);
					md.setFldDom(strUserData[20]);
					md.setFldYskNo(strUserData[21]);
					md.setFldMission(strUserData[22]);
					md.setFldMissionPost(strUserData[23]);
					md.setFldNote(strUserData[24]);
					md.setFldYear(strUserData[25]);
					fetchedDetails.add(md);
				}
			}
			runOnUiThread(returnRes);
		} catch (Exception e) {
			// returnRes is posted on failure too, so the progress dialog is always dismissed;
			// records added before the exception are still shown.
			runOnUiThread(returnRes);
		}
	}

	/**
	 * Runs on the UI thread once for each getData call, adding the worker's rows to memberDetails,
	 * the list the adapter was built on.
	 */
	private Runnable returnRes = new Runnable() {
		public void run() {
			// Refresh the list with the fetched members
			memberDetails.addAll(fetchedDetails);
			adapter.notifyDataSetChanged();
			// Remove the progress dialog
			progressDialog.dismiss();
		}
	};

	// Shows the downloaded profile picture on the UI thread
	private Runnable returnImage = new Runnable() {
		public void run() {
			// bm is null after a failed download.
			profilePic.setImageDrawable(new BitmapDrawable(bm));
			progressDialog.dismiss();
		}
	};

	/**
	 * String.valueOf turns a null field into the text "null", and htmlEncode escapes characters
	 * such as <, >, & and quotes so values render as plain text.
	 */
	private static String htmlText(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	/**
	 * Returns the parent activity when this one is embedded in another, and this activity
	 * otherwise; both progress dialogs are created with it.
	 */
	private Context getDialogContext() {
		Context context = null;
		if (getParent() != null) {
			context = getParent();
		} else {
			context = this;
		}
		return context;
	}

	@Override
	public void onBackPressed() {
		// A counter above 0 means the member pop-up is open, so back hides it and stays on this
		// screen.
		if (counter > 0) {
			counter = 0;
			yuvaInfo.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The home button opens HomePage with the user id, login mode and user name so the login
	 * carries over; Help and Contact are hidden in onCreate and have no case.
	 */
	public void onClick(View v) {
		Bundle bdlSetData = new Bundle();
		bdlSetData.putString("UserId", strUserId);
		bdlSetData.putString("LoginMode", strLoginMode);
		bdlSetData.putString("userName", strUserName);
		Intent intHome = new Intent(this, HomePage.class);
		switch (v.getId()) {
		case R.id.btnAboutUs:
			intHome.putExtras(bdlSetData);
			startActivity(intHome);
			break;
		case R.id.btnExit:
			finish();
			// System.exit ends the whole process after finishing this activity, not only this
			// screen.
			System.exit(0);
			break;
		}

	}
	
	/**
	 * Runs on a worker thread. Any failure in connect, read or decode leaves bm null, and
	 * returnImage is posted in every case so the tap's progress dialog is dismissed.
	 */
	public void getRemoteImage(final String aURL) {
		try {
			URL url = new URL(aURL);
			URLConnection conn = url.openConnection();
			conn.connect();
			BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(), 8192);
			bm = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (Exception e) {
			System.out.println(e.toString());
			bm = null;
		}
		tempI++;
		runOnUiThread(returnImage);
	}
}
