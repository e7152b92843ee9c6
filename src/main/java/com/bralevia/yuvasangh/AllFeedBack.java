/*
 * Shows a list of user feedback entries and, for a user whose stored login name appears in a
 * fetched admin list, a button to reply to the tapped entry. When online, onCreate starts three
 * worker threads. One loads the ad banner image. One fetches the admin list and sets the reply
 * button's visibility. The third runs getData, which parses feedback rows into fetchedDetails and
 * posts returnRes to move them into the adapter's list and close the progress dialog. Tapping a
 * row fills an HTML popup and records currentMember, whose id the reply dialog later sends with
 * the typed text from another worker thread.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevia.common.CommonClass;
import com.bralevia.common.FeedbackAdapter;
import com.bralevia.common.MemberData;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class AllFeedBack extends Activity implements View.OnClickListener {
	private FeedbackAdapter adapter;
	private List<MemberData> memberDetails;
	/** Rows parsed by the worker; returnRes moves them into memberDetails on the UI thread. */
	private List<MemberData> fetchedDetails = new ArrayList<MemberData>();
	private ListView listView;
	ProgressDialog progressDialog;
	Button btnExit, btnAbout, btnHelp, btnContact;
	RelativeLayout yuvaInfo, memberBanner;
	WebView setPopUpDesc;
	MemberData currentMember;
	ImageView btnCloseDetails;
	TextView tvTitle;
	TextView memberTitle;
	Runnable fetchData;
	CommonClass cc;
	/**
	 * Set to 1 while the detail popup is visible and back to 0 when its close button is tapped.
	 */
	int counter = 0;
	/**
	 * Filled from the admin response at index j-1, with room for 50 numbers; the visibility scan
	 * stops at its first null slot.
	 */
	String[] allFeedbackAdmin;

	Button replyLayout;
	String strUserName, strUserId, strLoginMode;
	String strData;
	Button adbanner;
	String AllFeedbackAdminresponse;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_details);

		cc = new CommonClass();
		
		ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		SharedPreferences my = PreferenceManager.getDefaultSharedPreferences(this);
		String LoginUserName = my.getString("LoginUserName", "");
		
		replyLayout = (Button) findViewById(R.id.replyBtn);
		allFeedbackAdmin = new String[50];
		adbanner = (Button) findViewById(R.id.btnAddBanner);
		// With no connection only the warning is shown: no listeners are set, no list adapter is
		// made and nothing is fetched.
		if(cc.isOnline(cm))
		{
			Thread th1 = new Thread(new Runnable(){
				public void run(){
				       try {
				           URL url = new URL("http://www.community-site.example/yuvasangh/advertise/21.png");
				           URLConnection conn = url.openConnection();
				           conn.connect();
				           InputStream is = conn.getInputStream();
				           BufferedInputStream bis = new BufferedInputStream(is);
				           final Bitmap bm = BitmapFactory.decodeStream(bis);
				           bis.close();
				           // A stream that does not decode gives a null bitmap rather than an
				           // exception, so it is turned into one here to reach the fallback
				           // drawable below.
				           if (bm == null) throw new IOException("Not an image: " + url);
				           // This runs on the background thread; the view is changed on the UI
				           // thread. If the download or decode throws, the bundled ad drawable is
				           // used instead.
				           runOnUiThread(new Runnable() {
				               public void run() {
				                   adbanner.setBackgroundDrawable(new BitmapDrawable(bm));
				               }
				           });

				       } catch (Exception e) {
				           runOnUiThread(new Runnable() {
				               public void run() {
				                   adbanner.setBackgroundResource(R.drawable.ad);
				               }
				           });
				       }
				}
			});
				th1.start();
			try {
				Thread th = new Thread(new Runnable() {
					
					public void run() {
						try {
							 AllFeedbackAdminresponse = cc.getAllFeedbackAdmin();
							
						} catch (Exception e) {
							e.printStackTrace();
							// A failed fetch reads as no admins, so the reply button stays hidden.
							AllFeedbackAdminresponse = "";
						}
						// The admin list is applied on the UI thread once it is fetched; onCreate
						// does not wait for it.
						runOnUiThread(new Runnable() {
							public void run() {
								// Text before the first "mobile" is skipped. Each later part keeps
								// what lies between its first "=" and its first ";", so a part
								// "=98;x" gives "98".
								String[] feedbackParts = AllFeedbackAdminresponse.split("mobile");
								Log.i("strData",""+feedbackParts);
								for (int j = 1; j < feedbackParts.length; j++) {
									String mobile = feedbackParts[j].substring(feedbackParts[j].indexOf("=") + 1, feedbackParts[j].indexOf(";"));
									allFeedbackAdmin[j - 1] = mobile;

								}

									// Shows the button on the first matching number and stops
									// there. Each non-matching number hides it, and a null slot
									// ends the scan, so with no admins the layout's own visibility
									// stays.
									for(int index = 0 ; index < allFeedbackAdmin.length ; index++)
									{
									if(allFeedbackAdmin[index] != null)
									{
										if(LoginUserName.equals(allFeedbackAdmin[index]))
										{
										replyLayout.setVisibility(View.VISIBLE);
										break;
										}
										else
										{
										replyLayout.setVisibility(View.GONE);
										}
									}
										else
										{
											break;
										}

									}
							}
						});
					}
				});
				th.start();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
				replyLayout.setOnClickListener(this);
				memberBanner = (RelativeLayout) findViewById(R.id.memberBanner);
				memberBanner.setVisibility(View.VISIBLE);
				memberTitle = (TextView) findViewById(R.id.memberTitle);
				memberTitle.setText("All Feedback Details");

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
				btnAbout.setBackgroundDrawable(res
						.getDrawable(R.drawable.icon_home));
				btnExit.setBackgroundDrawable(res
						.getDrawable(R.drawable.icon_back));

				btnContact.setVisibility(View.GONE);
				btnHelp.setVisibility(View.GONE);

				tvTitle = (TextView) findViewById(R.id.set_popup_title);

				yuvaInfo = (RelativeLayout) findViewById(R.id.yuvaInfo);
				yuvaInfo.setVisibility(View.GONE);
				setPopUpDesc = (WebView) findViewById(R.id.set_pop_up_desciption);
				btnCloseDetails = (ImageView) findViewById(R.id.btnClosePopUp);
				btnCloseDetails.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						counter = 0;
						yuvaInfo.setVisibility(View.GONE);
					}
				});
			

			try {
				// list view start
				memberDetails = new ArrayList<MemberData>();
				// The adapter is built on memberDetails itself, so rows added to that list appear
				// once notifyDataSetChanged is called.
				this.adapter = new FeedbackAdapter(this, memberDetails);
				listView.setAdapter(adapter);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setItemsCanFocus(true);
				fetchData = new Runnable() {
					public void run() {
						getData("0");
					}
				};

				Thread thread = new Thread(null, fetchData,
						"MagentoBackground");
				thread.start();
				// returnRes dismisses this dialog. Because runOnUiThread from a worker posts to
				// the UI thread, returnRes runs only after onCreate returns, by which time
				// progressDialog is assigned.
				progressDialog = ProgressDialog.show(this.getDialogContext(),
						"Fetching Data", "Please Wait...", true);

				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					public void onItemClick(AdapterView<?> parent, View v,
							int position, long id) {

						// Kept for the reply dialog, which sends this row's id.
						currentMember = adapter.getItem(position);
						String strCurrentMemberData;

						// An empty admin reply gives the table without the red reply row, and any
						// other value adds that row. Every field passes through htmlText before it
						// is joined into the markup.
						if (currentMember.getFldYskNo().length() == 0) {
							strCurrentMemberData = "<table width='100%'><tr><th colspan='2' rowsapn='4'>User Feedbacks</th></tr><tr><td style='float:left;'>Name : "
									+ htmlText(currentMember.getFldName())
									+ "<br></td></tr><tr><td style='float:left;'>Email : <a href = \"mailto:"
									+ htmlText(currentMember.getFldEmail())
									+ "\">"
									+ htmlText(currentMember.getFldEmail())
									+ "</a><br></td></tr><tr><td style='float:left;'>Contact No : <a href = \"sms:"
									+ htmlText(currentMember.getFldMob())
									+ "\">"
									+ htmlText(currentMember.getFldMob())
									+ "</a><br></td></tr><tr><td style='float:left;'>Description : <br>    "
									+ htmlText(currentMember.getFldAddress())
									+ "</td></tr></table>";

						} else {
							strCurrentMemberData = "<table width='100%'><tr><th colspan='2' rowsapn='4'>User Feedbacks</th></tr><tr><td style='float:left;'>Name : "
									+ htmlText(currentMember.getFldName())
									+ "<br></td></tr><tr><td style='float:left;'>Email : <a href = \"mailto:"
									+ htmlText(currentMember.getFldEmail())
									+ "\">"
									+ htmlText(currentMember.getFldEmail())
									+ "</a><br></td></tr><tr><td style='float:left;'>Contact No : <a href = \"sms:"
									+ htmlText(currentMember.getFldMob())
									+ "\">"
									+ htmlText(currentMember.getFldMob())
									+ "</a><br></td></tr><tr><td style='float:left;'>Description : <br>    "
									+ htmlText(currentMember.getFldAddress())
									+ "</td></tr><tr><td>&nbsp;</td></tr><tr><td style='float:left;color:red;'><i><b>Admin Reply :  <br>"
									+ htmlText(currentMember.getFldYskNo())
									+ "</i></b><br></td></tr></table>";
						}

						setPopUpDesc.loadDataWithBaseURL(null,
								strCurrentMemberData, "text/html", "utf-8",
								null);
						// A transparent background lets the popup background show through the
						// page.
						setPopUpDesc.setBackgroundColor(Color.TRANSPARENT);
						

						yuvaInfo.setVisibility(View.VISIBLE);

						counter = 1;

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		
		else
		{
			cc.netConnectionWarning(AllFeedBack.this, AllFeedBack.this);
		}
	}

	/**
	 * Runs on a worker thread and only appends to fetchedDetails. They reach memberDetails and the
	 * adapter on the UI thread through returnRes, even when parsing fails partway.
	 */
	public void getData(String strType) {
		try {

			// Requests type "0" whatever strType is. Each returned string is one record, read from
			// between its first "{" and its first "}".
			ArrayList<String> strResult = cc.getFeed("0");

			for (int i = 0; i < strResult.size(); i++) {

				String strTempResult = strResult.get(i);

				String strFeedData = strTempResult
						.substring(strResult.get(i).indexOf("{") + 1,
								strResult.get(i).indexOf("}"));

				String[] tempFeedDataArr = strFeedData.split(";");

				// Values are rewritten in place. The last element is skipped, so it keeps its "key="
				// prefix. Each value keeps only the text after its first "=", and "_" becomes " : ".
				// For example, "name=a_b" becomes "a : b".
				for (int tempData = 0; tempData < tempFeedDataArr.length - 1; tempData++) {

					tempFeedDataArr[tempData] = tempFeedDataArr[tempData]
							.substring(tempFeedDataArr[tempData].indexOf("=") + 1);

					tempFeedDataArr[tempData] = tempFeedDataArr[tempData]
							.replace("_", " : ");
				}

				// Field positions: 0 id, 1 name, 2 mobile, 3 email, 4 description stored as
				// address, 5 admin reply stored in YskNo, 6 stored as date of birth; the remaining
				// fields are blanked. A record with fewer than seven fields or a non-numeric id
				// throws into the catch, which still posts returnRes with the rows added so far.
				MemberData md = new MemberData();
				md.setId(Long.parseLong(tempFeedDataArr[0]));
				md.setFldName(tempFeedDataArr[1]);
				md.setFldMob(tempFeedDataArr[2]);
				md.setFldAddress(tempFeedDataArr[4]);
				md.setFldBloodGroup("");
				md.setFldEmail(tempFeedDataArr[3]);
				md.setFldDob(tempFeedDataArr[6]);
				md.setFldDom("");
				md.setFldYskNo(tempFeedDataArr[5]);

				md.setFldSamajDesc("");
				md.setFldRegDesc("");
				md.setFldCentralName("");
				md.setFldCouncilDesc("");
				md.setFldNokh("");
				fetchedDetails.add(md);

			}
			Log.e("", fetchedDetails.size() + "");
			runOnUiThread(returnRes);

		} catch (Exception e) {

			runOnUiThread(returnRes);
		}
	}

	/**
	 * Both getData paths post this, so the progress dialog closes whether parsing succeeds or
	 * fails.
	 */
	private Runnable returnRes = new Runnable() {

		public void run() {
			memberDetails.addAll(fetchedDetails);
			adapter.notifyDataSetChanged();
			progressDialog.dismiss();
		}
	};

	/**
	 * When this activity is embedded in a parent activity, the parent is returned so the progress
	 * dialog attaches to the visible window; otherwise this activity itself is used.
	 */
	private Context getDialogContext() {
		Context context;
		if (this.getParent() != null) {
			context = this.getParent();
		} else {
			context = this;
		}
		return context;
	}

	/**
	 * String.valueOf turns null into the text "null", and htmlEncode then escapes markup
	 * characters, so a name such as a<b shows as a&lt;b in the popup.
	 */
	private static String htmlText(String value) {
		return TextUtils.htmlEncode(String.valueOf(value));
	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btnAboutUs:
			Intent intYuva = new Intent(AllFeedBack.this, LogInPage.class);
			startActivity(intYuva);

			break;

		// System.exit ends the whole process after finish, not only this screen.
		case R.id.btnExit:
			finish();
			System.exit(0);
			break;
		case R.id.replyBtn:
			final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
			alertDialog.setTitle("Send Reply to the Feedback");
			alertDialog.setMessage("");

			final EditText input = new EditText(this);
			alertDialog.setView(input);
			
			alertDialog.setButton("Send", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					// An empty reply only shows a toast and nothing is sent.
					if(input.getText().toString().equals(""))
					{
						Toast.makeText(AllFeedBack.this, "Please Provide Reply..", Toast.LENGTH_LONG).show();
					}
					else
					{
						
						Thread thr = new Thread(new Runnable(){
							public void run() {
								final String response;
								try {
									 // currentMember is the last item tapped in the list. If no
									 // item was tapped yet, it is null and the call throws, which
									 // the catch below reports like a failed send.
									 response = cc.sendReply(""+currentMember.getId(),input.getText().toString());
									// A response of "1" counts as sent; any other response shows
									// the failure toast.
									if(response.equals("1"))
									{
										alertDialog.dismiss();
										runOnUiThread(new Runnable(){
											public void run(){
										Toast.makeText(AllFeedBack.this, "Reply Sent.!", Toast.LENGTH_LONG).show();
											}
										});
									}
									else
									{
										alertDialog.dismiss();
										runOnUiThread(new Runnable(){
											public void run(){
										Toast.makeText(AllFeedBack.this, "Reply not Sent.!Please Try Later.", Toast.LENGTH_LONG).show();
										}
									});
									}
								} catch (Exception e) {
									Log.i("",""+e);
									e.printStackTrace();
									runOnUiThread(new Runnable(){
										public void run(){
									Toast.makeText(AllFeedBack.this, "Reply not Sent.!Please Try Later.", Toast.LENGTH_LONG).show();
										}
									});
								}
							}
						});
						// The reply is sent off the UI thread; the dialog click does not wait for it.
						thr.start();
						
						
					}
				}
			});alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				alertDialog.dismiss();
				}
			});
			
			
			alertDialog.show();
			
			break;
		}
	}

}
