/*
 * Shows one event's HTML details and, when msg_id is not "0", its comments with a way to add one.
 * Background threads run getData, which turns the CommonClass.getComments response into striped
 * HTML rows in strFinalComments and queues returnRes. On the UI thread, returnRes loads that HTML
 * into the WebView, hides the comment box, resets the button and dismisses the progress dialog.
 * The comment button toggles: the first press opens the box, the second sends the comment and
 * refetches the list.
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
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevia.common.CommonClass;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EventDetails extends Activity implements View.OnClickListener {

	CommonClass cc;
	WebView tvMessageComments;
	TextView tvEventDetails;
	EditText etComments;
	String strEventData;
	String strMsgId;
	String strUserId;
	String strUserName;
	String strLoginMode;
	/**
	 * Stays empty until getData sets its header. This lets returnRes show "No Comments..." when
	 * the fetch failed before any HTML was built.
	 */
	String strFinalComments = "";
	Button adbanner;
	// For Menu
	Button btnAbout;
	Button btnHelp;
	Button btnContact;
	Button btnExit;
	Button btnInvite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.event_details);

		cc = new CommonClass();
		Bundle bdl = getIntent().getExtras();
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if (cc.isOnline(cm)) {

			adbanner = (Button) findViewById(R.id.btnAddBanner);
			Thread th1 = new Thread(new Runnable() {
				public void run() {
					try {
						URL url = new URL(
								"http://www.community-ads.example/yuvasangh/advertise/23.png");
						URLConnection conn = url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						final Bitmap bm = BitmapFactory.decodeStream(bis);
						bis.close();
						if (bm == null) throw new IOException("Not an image: " + url);
						EventDetails.this.runOnUiThread(new Runnable() {
							public void run() {
								adbanner.setBackgroundDrawable(new BitmapDrawable(bm));
							}
						});

					} catch (Exception e) {
						EventDetails.this.runOnUiThread(new Runnable() {
							public void run() {
								adbanner.setBackgroundResource(R.drawable.ad);
							}
						});
					}
				}
			});th1.start();
		} else {
			// Offline only shows this toast; the details and the comment fetch below still run.
			Toast.makeText(EventDetails.this, "Internet is not Available.",
					Toast.LENGTH_LONG).show();
		}
		strEventData = bdl.getString("strDetails");
		strMsgId = bdl.getString("msg_id");
		strLoginMode = bdl.getString("LoginMode");
		strUserId = bdl.getString("UserId");
		strUserName = bdl.getString("userName");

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
		btnContact.setVisibility(Button.GONE);
		btnHelp.setVisibility(Button.GONE);

		etComments = (EditText) findViewById(R.id.etCommnets);
		tvMessageComments = (WebView) findViewById(R.id.eventComments);
		tvMessageComments.setBackgroundColor(Color.TRANSPARENT);
		tvEventDetails = (TextView) findViewById(R.id.eventDetails);
		tvEventDetails.setText(Html.fromHtml(strEventData));
		tvEventDetails.setTextSize(17);
		tvEventDetails.setTypeface(Typeface.createFromAsset(getAssets(),"HELVETIN_0.TTF"));
		// A msg_id of "0" skips comments entirely, so btnInvite, progressDialog and returnRes are
		// never used for such events.
		if (!strMsgId.equals("0")) {
			fetchComments = new Runnable() {
				public void run() {
					getData(strMsgId);
				}
			};

			Thread thread = new Thread(null, fetchComments, "MagentoBackground");
			thread.start();
			// progressDialog is assigned on the UI thread after the worker starts. returnRes is
			// queued to this same thread, so it runs only after onCreate returns and the dialog is
			// set.
			progressDialog = ProgressDialog.show(getDialogContext(),
					"Fetching Comments...", "Please Wait...", true);

			btnInvite = (Button) findViewById(R.id.btnInvite);
			btnInvite.setVisibility(Button.VISIBLE);
			btnInvite.setText("Add Comment");
			btnInvite.setTypeface(Typeface.createFromAsset(getAssets(),
					"HelveticaBold.ttf"));
			btnInvite.setOnClickListener(this);
		}
	}

	Runnable fetchComments;
	ProgressDialog progressDialog;

	public void getData(String strMsgId) {
		try {
			// Records are split only at the comma after a record's '}', so a comment may hold commas.
			String[] strTotalComments = cc.getComments(strMsgId).split("(?<=\\}),");
			// The header is set before any record is parsed, so a failure in the loop still shows
			// the header and the rows built so far. Resetting it on each call drops the previous
			// list.
			strFinalComments = "<center><b><u><h3>Comments</h3></u></b></center>";
			String backColor = null;
			for (int i = 0; i < strTotalComments.length; i++) {
				// A short or malformed record throws, and the catch still calls returnRes.
				String[] strCommentData = strTotalComments[i].substring(
						strTotalComments[i].indexOf("{") + 1,
						strTotalComments[i].indexOf("}")).split(";");
				// Each field keeps only the text after its first '='. The loop stops before the
				// last field, which is left as received.
				for (int j = 0; j < strCommentData.length - 1; j++) {
					strCommentData[j] = strCommentData[j].substring(strCommentData[j].indexOf("=") + 1);
				}
				// Rows alternate colours, starting with the darker one for the first record.
				if(i%2==0){
					backColor="#ffd084";
				}else{
					backColor="#ffe7c0";
				}
				// Fields 3 and 4 fill the left and right cells. htmlEncode turns characters such
				// as < and & into entities, so comment text shows as plain text in the WebView.
				strFinalComments += "<div style='background-color:"+backColor+";'>" +
						"<div style='float:left;'>" + TextUtils.htmlEncode(strCommentData[3].substring(strCommentData[3].indexOf("=") + 1))
						+ "</div>" +
						"<div style='float:right;'>" + TextUtils.htmlEncode(strCommentData[4])
						+ "</div>" +
						"<div style='clear:both;'></div></div>";
			}
			runOnUiThread(returnRes);
		} catch (Exception e) {
			runOnUiThread(returnRes);
		}
	}

	/**
	 * Runs on the UI thread after every fetch or post, whether or not it worked. It is the only
	 * place that dismisses progressDialog.
	 */
	private Runnable returnRes = new Runnable() {
		public void run() {
			if (strFinalComments.equals("")) {
				strFinalComments = "No Comments...";
			}
			tvMessageComments.loadDataWithBaseURL(null, strFinalComments,
					"text/html", "utf-8", null);
			etComments.setText("");
			btnInvite.setText("Add Comment");
			etComments.setVisibility(EditText.GONE);
			progressDialog.dismiss();
		}
	};

	/**
	 * Uses the parent activity as the ProgressDialog context when this activity is embedded in
	 * another one; otherwise uses this activity.
	 */
	private Context getDialogContext() {
		Context context;
		if (getParent() != null)
			context = getParent();
		else
			context = EventDetails.this;
		return context;
	}

	@Override
	public void onClick(View v) {
		// The bundle and HomePage intent are built on every click but are used only by the home
		// button.
		Bundle bdlSetData = new Bundle();
		bdlSetData.putString("UserId", strUserId);
		bdlSetData.putString("LoginMode", strLoginMode);
		bdlSetData.putString("userName", strUserName);
		Intent intHome = new Intent(EventDetails.this,
				HomePage.class);
		
		switch (v.getId()) {
		case R.id.btnInvite: {
			// The button label is the state: "Post" means the box is open and a comment is waiting
			// to be sent.
			if (btnInvite.getText().toString().equals("Post")) {
				if (etComments.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"Please Add Comment....", Toast.LENGTH_LONG).show();
				} else {
					// Replaces fetchComments with a job that sends the comment dated yyyy-MM-dd.
					// On a reply of "1" it refetches the list through getData; otherwise returnRes
					// shows the old list again.
					fetchComments = new Runnable() {
						public void run() {
							try {
								SimpleDateFormat df=new SimpleDateFormat("yyyy-MM-dd");
								String currentDateTimeString = df.format(new Date());
								if (cc.sendComment(strMsgId, strUserId,
										strUserName, etComments.getText()
												.toString(),
										currentDateTimeString).equals(
										"1")) {
									getData(strMsgId);
								} else {
									runOnUiThread(returnRes);
								}
							} catch (Exception e) {
								runOnUiThread(returnRes);
							}
						}
					};
					Thread thread = new Thread(null, fetchComments,
							"MagentoBackground");
					thread.start();
					progressDialog = ProgressDialog.show(getDialogContext(),
							"Posting Comment...", "Please Wait...", true);
				}
			} else {
				// The first press clears and shows the box and relabels the button, so the next
				// press posts.
				etComments.setText("");
				etComments.setVisibility(EditText.VISIBLE);
				btnInvite.setText("Post");
			}
		}break;
		// The home-icon button opens HomePage with the user's id, login mode and name.
		case R.id.btnAboutUs: {
			intHome.putExtras(bdlSetData);
			startActivity(intHome);
		}break;
		case R.id.btnExit: {
			finish();
		}
		break;
		}
	}
}
