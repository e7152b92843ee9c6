/*
 * Runs the app's login screen, which offers member login, guest login by a 10-digit mobile number,
 * and a password reset, along with About, Help and Contact popups drawn as HTML in a WebView.
 * onCreate reads the LoginMode extra and starts background threads that fetch news text and banner
 * images, then wires the buttons to onClick. onClick and checkLogIn decide what to do from
 * strLoginMode; server checks run on a worker thread through isUserExist. That method either
 * starts HomePage or ForgetPassword with the shared Bundle, or sets strErrorMsg and posts
 * returnRes to report the error and close the progress dialog.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bralevia.common.CommonClass;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class YuvaSangh extends Activity implements OnClickListener {
	Button btnLogin, btnForgotPass, btnAbout, btnHelp, btnContact, adbanner,
			btnExit;
	EditText etUserName, etUserPass;
	/**
	 * Holds "guest", "user" or "setPassword". It starts from the launching Intent and changes to
	 * "setPassword" when Forgot Password is tapped, and checkLogIn branches on it.
	 */
	String strLoginMode;
	/**
	 * This single Bundle is reused for every navigation, so keys put by an earlier attempt, such
	 * as userName or city, stay in it for later ones.
	 */
	Bundle bdl = new Bundle();
	Intent intHome, intForgetPass;
	Typeface tf;
	ProgressDialog progressDialog;
	TextView alert1, alert2;
	/**
	 * Written by whichever thread reports an error just before returnRes is posted, and read by
	 * returnRes on the UI thread.
	 */
	String strErrorMsg;
	Toast toast;
	CommonClass cc;
	Runnable authLogIn;
	ImageView btnCloseDetails;
	RelativeLayout yuvaInfo;
	WebView setPopUpDesc;

	String strPopUpAbout, strPopUpHelp, strPopUpContact;
	/**
	 * Is 1 while one of the About, Help or Contact popups is showing and 0 otherwise, so
	 * onBackPressed can close the popup instead of leaving the screen.
	 */
	int counter = 0;

	/**
	 * Posted from the worker thread to the UI thread to report a failure. It shows strErrorMsg and
	 * closes the dialog that checkLogIn opened.
	 */
	private Runnable returnRes = new Runnable() {
		@Override
		public void run() {
			showToast(strErrorMsg);
			progressDialog.dismiss();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuva_sangh);
		cc = new CommonClass();

		adbanner = (Button) findViewById(R.id.btnAddBanner);
		alert1 = (TextView) findViewById(R.id.alertNews1);
		alert2 = (TextView) findViewById(R.id.alertNews2);
		alert1.setVisibility(View.GONE);
		alert2.setVisibility(View.GONE);

		// ------get news details------------------
		try {
			// The news text is set on the UI thread once it arrives; onCreate does not wait. If
			// anything throws, the texts stay empty and both alerts stay GONE.
			Thread th = new Thread(new Runnable() {
				public void run() {
					try {
						// Needs at least three comma fields. On each pass it takes the first ';'
						// segment of the second and third fields and appends whatever follows its
						// first '=' on a new line. With fewer fields, or a null reply, the code
						// throws and the catch below only logs it.
						String strNames[] = cc.newsData().split(",");
						String news2 = "";
						String news1 = "";
						for (int i = 0; i < strNames.length; i++) {
							String strUserData[] = strNames[1].split(";");
							news1 = news1
									+ "\n"
									+ strUserData[0].substring(strUserData[0]
											.indexOf("=") + 1);
							strUserData = strNames[2].split(";");
							news2 = news2
									+ "\n"
									+ strUserData[0].substring(strUserData[0]
											.indexOf("=") + 1);
						}
						// Copied into final locals because the posted Runnable may only capture
						// effectively final values.
						final String first = news1, second = news2;
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								alert1.setText(first);
								alert1.setSelected(true);
								alert2.setText(second);
								alert2.setSelected(true);
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			th.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Only used by cc.isOnline below. When that check fails, no login view is looked up and no
		// listener is set, so those fields stay null.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		strPopUpAbout = "<div align='justify'><center><h3>About Yuva Sangh</h3></center><p>  Kadva Patidar Samaj provides platform "
				+ "for the interaction amongst the Gujaratis World over, <br>"
				+ "and functions as an umbilical cord between the Gujaratis"
				+ " settled outside Gujarat and the people of Gujarat.</p></div>";

		strPopUpContact = "<div align='justify'> <center><h3>Central Contact </h3> </center>"
				+ "<table width='100%'><tr><th colspan='2' rowsapn='4'>Central President</th></tr>"
				+ "<tr><td style='float:left;'>Name: </td><td>Arjun Demo</td></tr>"
				+ "<tr><td style='float:left;'>Mobile: </td><td>000000 00001</td></tr>"
				+ "<tr><td style='float:left;'>Email: </td><td>president@mail.example</td></tr>"
				+ "<tr><td style='float:left;'>Address: </td><td rowspan='4'>1, Sample Building, Sample Road, Sample City - 000 001</td></tr>"
				+ "</table><br><br><table width='100%'><tr><th colspan='2' rowsapn='4'>General Secretary</th></tr>"
				+ "<tr><td style='float:left;'>Name: </td><td>Kiran Demo</td></tr>"
				+ "<tr><td style='float:left;'>Mobile: </td><td>000000 00002</td></tr>"
				+ "<tr><td style='float:left;'>Email: </td><td> secretary@mail.example</td></tr>"
				+ "<tr><td style='float:left;'>Address: </td><td rowspan='4'>2, Sample Tower, Sample Complex, Sample Road, Sample City - 000 002</td></tr>"
				+ "</table></div>";

		strPopUpHelp = "<div align='justify'> <center><h3>Contact Us</h3> </center>"
			+ "<table width='100%'> <tr> <th colspan='2' rowsapn='4'> GUJARAT</th></tr> <tr><td style='float:left;'>Name: </td><td>ASHOK SAMPLE</td></tr>"
						+ "<tr><td style='float:left;'>Mobile: </td><td>0000000003</td></tr></table> <br><table width='100%'> <tr> <th colspan='2' rowsapn='4'> DELHI</th></tr>"
						+ " <tr><td style='float:left;'>Name: </td><td>VIJAY SAMPLE</td></tr><tr><td style='float:left;'>Mobile: </td> <td> 0000000004</td></tr></table> "
						+ "<br><table width='100%'> <tr> <th colspan='2' rowsapn='4'> ANDHRA PRADESH</th></tr> <tr><td style='float:left;'>Name: </td><td>MOHAN SAMPLE</td></tr>"
						+ "<tr><td style='float:left;'>Mobile: </td><td>0000000005</td></tr></table><br> <table width='100%'> <tr> <th colspan='2' rowsapn='4'> CHHATTISGARH</th></tr>"
						+ " <tr><td style='float:left;'>Name: </td><td>SURESH SAMPLE</td></tr><tr><td style='float:left;'>Mobile: </td><td>0000000006</td></tr>"
						+ " <tr><td style='float:left;'>Email: </td><td>contact1@mail.example</td></tr></table><br> <table width='100%'> <tr> <th colspan='2' rowsapn='4'> KARNATAKA</th></tr>"
						+ " <tr><td style='float:left;'>Name: </td><td>NITIN SAMPLE</td></tr><tr><td style='float:left;'>Mobile: </td><td>0000000007</td></tr></table><br> "
						+ "<table width='100%'> <tr> <th colspan='2' rowsapn='4'> MADHYA PRADESH</th></tr> <tr><td style='float:left;'>Name: </td><td>HARISH SAMPLE</td></tr>"
						+ "<tr><td style='float:left;'>Mobile: </td><td>0000000008</td></tr></table><br> <table width='100%'> <tr> <th colspan='2' rowsapn='4'> MAHARASHTRA</th></tr>"
						+ " <tr><td style='float:left;'>Name: </td><td> DINESH SAMPLE</td></tr><tr><td style='float:left;'>Mobile: </td><td>0000000009</td></tr>"
						+ " <tr><td style='float:left;'>Email: </td><td>contact2@mail.example</td></tr></table></div>";

		// Everything in this branch depends on a connection. Without one, the screen only shows
		// cc's warning.
		if (cc.isOnline(cm)) {

			etUserName = (EditText) findViewById(R.id.etUserName);
			etUserPass = (EditText) findViewById(R.id.etUserPass);
			btnLogin = (Button) findViewById(R.id.btnLogin);
			btnForgotPass = (Button) findViewById(R.id.btnForgotPass);
			// The launching Intent must carry extras with a LoginMode string. Without extras this
			// line throws, and a null mode throws at the equals call below.
			strLoginMode = getIntent().getExtras().getString("LoginMode");

			// ---------------Set the default advertisement banner--------------
			Thread th1 = new Thread(new Runnable() {
				public void run() {
					try {
						URL url = new URL(
								"http://www.community.example/yuvasangh/advertise/3.png");
						URLConnection conn = url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						final Bitmap bm = BitmapFactory.decodeStream(bis);
						bis.close();
						// decodeStream returns null for data that is not an image. Throwing here
						// sends that case to the same fallback as a network error.
						if (bm == null) throw new IOException("Not an image: " + url);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Posted because views may only be touched on the UI thread. Every
								// banner thread in this class follows the same pattern.
								adbanner.setBackgroundDrawable(new BitmapDrawable(
										bm));
							}
						});
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// If the default banner cannot be loaded, the bundled ad drawable
								// is used instead.
								adbanner.setBackgroundResource(R.drawable.ad);
							}
						});
					}
				}
			});
			// The banner posted through runOnUiThread only runs after onCreate returns. The guest
			// or user banner below waits for this thread, not the UI thread, so it paints over
			// this default one.
			th1.start();

			// -------- Set advertisement banner when guest login------------
			if (strLoginMode.equals("guest")) {
				// A guest signs in with only an ID, which checkLogIn requires to be 10 characters
				// long, so the password and reset controls are hidden.
				etUserPass.setVisibility(View.GONE);
				btnForgotPass.setVisibility(View.GONE);
				Thread th = new Thread(new Runnable() {
					public void run() {
						try {
							// Waits for the default banner thread, so this guest banner is posted
							// after the default one and ends up on top.
							th1.join();
							URL url = new URL(
									"http://www.community.example/yuvasangh/advertise/5.png");
							URLConnection conn = url.openConnection();
							conn.connect();
							InputStream is = conn.getInputStream();
							BufferedInputStream bis = new BufferedInputStream(
									is);
							final Bitmap bm = BitmapFactory.decodeStream(bis);
							bis.close();
							if (bm == null) throw new IOException("Not an image: " + url);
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
				th.start();

			}
			// ---------set advertisement when user login---------------
			else {
				SharedPreferences sp = PreferenceManager
						.getDefaultSharedPreferences(this);
				// Fills in the last member ID saved by a successful login. A guest login saves an
				// empty string here.
				String userNameSP = sp.getString("LoginUserName", "");
				etUserName.setText(userNameSP);
				etUserPass.setVisibility(View.VISIBLE);
				btnForgotPass.setVisibility(View.VISIBLE);
				alert1.setVisibility(View.GONE);
				alert2.setVisibility(View.GONE);
				Thread th2 = new Thread(new Runnable() {
					public void run() {
						try {
							// Same ordering as the guest branch: the member banner is set only
							// after the default banner thread has finished.
							th1.join();
							URL url = new URL("http://www.community.example/yuvasangh/advertise/4.png");
							URLConnection conn = url.openConnection();
							conn.connect();
							InputStream is = conn.getInputStream();
							BufferedInputStream bis = new BufferedInputStream(
									is);
							final Bitmap bm = BitmapFactory.decodeStream(bis);
							bis.close();
							if (bm == null) throw new IOException("Not an image: " + url);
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
				th2.start();
			}
			// --------------show about us, help and contact us info------------------
			yuvaInfo = (RelativeLayout) findViewById(R.id.yuvaInfo);
			// The popup stays hidden until one of the About, Help or Contact buttons sets counter
			// and shows it.
			yuvaInfo.setVisibility(View.GONE);
			setPopUpDesc = (WebView) findViewById(R.id.set_pop_up_desciption);
			btnCloseDetails = (ImageView) findViewById(R.id.btnClosePopUp);

			btnCloseDetails.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Resetting counter here keeps onBackPressed from trying to close a popup that
					// is already hidden.
					counter = 0;
					yuvaInfo.setVisibility(View.GONE);
				}
			});
			// ----------------Object declaration for different buttons for click
			// event-----------
			btnLogin.setOnClickListener(this);
			btnForgotPass.setOnClickListener(this);
			btnAbout = (Button) findViewById(R.id.btnAboutUs);
			btnHelp = (Button) findViewById(R.id.btnHelp);
			btnContact = (Button) findViewById(R.id.btnContact);
			btnExit = (Button) findViewById(R.id.btnExit);
			btnAbout.setOnClickListener(this);
			btnHelp.setOnClickListener(this);
			btnContact.setOnClickListener(this);
			btnExit.setOnClickListener(this);
			// Both Intents are built once and reused. Extras are added from bdl just before each
			// startActivity.
			intHome = new Intent(this, HomePage.class);
			intForgetPass = new Intent(this, ForgetPassword.class);

			// -------- Set font type------------
			tf = Typeface.createFromAsset(getAssets(), "HelveticaBold.ttf");
			btnLogin.setTypeface(tf);
			btnForgotPass.setTypeface(tf);
			etUserName.setTypeface(Typeface.createFromAsset(getAssets(),
					"HELVETIN_0.TTF"));
			etUserPass.setTypeface(Typeface.createFromAsset(getAssets(),
					"HELVETIN_0.TTF"));
		} else {
			// cc is handed this activity twice, once as a Context and once as an Activity. No
			// other setup runs in this branch.
			cc.netConnectionWarning(this, this);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_yuva_sangh, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		// A back press while a popup is showing only hides the popup. Any other back press falls
		// through to the normal behaviour.
		if(counter > 0){
			counter = 0;
			yuvaInfo.setVisibility(View.GONE);
		}
		else{
			super.onBackPressed();
		}
	}		
	@Override
	public void onClick(View v) {
		// Every button in this switch is wired to this listener in onCreate, except the close
		// icon, which has its own listener.
		switch (v.getId()) {
		case R.id.btnLogin:
			checkLogIn();
			break;
		case R.id.btnForgotPass:
			// Switches the same form into reset mode: the password field is hidden and the login
			// button is relabelled. The next tap goes through checkLogIn's setPassword branch.
			etUserPass.setVisibility(View.GONE);
			btnForgotPass.setVisibility(View.GONE);
			btnLogin.setText("Reset Password");
			strLoginMode = "setPassword";
			Thread th1 = new Thread(new Runnable() {
				public void run() {
					try {
						URL url = new URL(
								"http://www.community.example/yuvasangh/advertise/6.png");
						URLConnection conn = url.openConnection();
						conn.connect();
						InputStream is = conn.getInputStream();
						BufferedInputStream bis = new BufferedInputStream(is);
						final Bitmap bm = BitmapFactory.decodeStream(bis);
						bis.close();
						if (bm == null) throw new IOException("Not an image: " + url);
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
			break;
		case R.id.btnAboutUs:	
			counter = 1;	
			// The transparent background lets the popup's RelativeLayout show through the WebView.
			// The three popup cases differ only in which HTML string they load.
			setPopUpDesc.setBackgroundColor(Color.TRANSPARENT);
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
			// finish alone would leave the process running. System.exit(0) then ends the whole
			// process.
			this.finish();
			System.exit(0);
			break;
		default:
			break;
		}
	}

	// ------------check user ID enter or not when user login or forget password--------
	public void checkLogIn() {
		// An empty ID is rejected first, in every mode, with a toast.
		if (etUserName.getText().length() > 0) {
			if (strLoginMode.equals("setPassword")) {
				// In reset mode only the ID is checked, so an empty password is allowed here.
				authLogIn = new Runnable() {
					public void run() {
						isUserExist(1);
					}
				};
				// The lookup runs off the UI thread, and the dialog is shown before start.
				// isUserExist must dismiss it on success or failure.
				Thread thread = new Thread(null, authLogIn, "MagentoBackground");

				// The dialog goes up before the worker starts so that it is always showing by the
				// time isUserExist dismisses it. It is not cancelable, so only that method or
				// returnRes closes it.
				progressDialog = ProgressDialog.show(getDialogContext(),
						"Authenticating", "Please Wait...", true);
				thread.start();

				// -------- Set advertisement banner when forget password------------
				Thread th1 = new Thread(new Runnable() {
					public void run() {
						try {
							// In reset mode the banner is replaced at the same moment the lookup
							// starts, separately from the lookup's result.
							URL url = new URL(
									"http://www.community.example/yuvasangh/advertise/7.png");
							URLConnection conn = url.openConnection();
							conn.connect();
							InputStream is = conn.getInputStream();
							BufferedInputStream bis = new BufferedInputStream(
									is);
							final Bitmap bm = BitmapFactory.decodeStream(bis);
							bis.close();
							if (bm == null) throw new IOException("Not an image: " + url);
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
			} else if (strLoginMode.equals("user")
					&& etUserPass.getText().length() <= 0) {
				// A member login with an empty password never reaches the server.
				strErrorMsg = "Please Enter Password";
				showToast(strErrorMsg);
			} else {
				// This mode value is put into bdl before the guest or member check below, so
				// HomePage receives LoginMode in both cases.
				bdl.putString("LoginMode", strLoginMode);
				if (strLoginMode.equals("guest")) {
					// Only the length is checked, not the characters. For example "98765abcde"
					// passes, while a 9-character entry shows the toast.
					if (etUserName.getText().length() == 10) {
						bdl.putString("userName", "Guest");
						bdl.putString("UserId", etUserName.getText().toString());
						intHome.putExtras(bdl);
						// Clears the saved login, email and UserID values, so a later member login
						// screen opens with an empty ID field. The saved city is left as it is.
						SharedPreferences mypref = PreferenceManager
								.getDefaultSharedPreferences(this);
						SharedPreferences.Editor Editor1 = mypref.edit();
						Editor1.putString("LoginUserName", "");
						Editor1.putString("Email", "");
						Editor1.putString("UserID", "");
						// commit writes the preferences synchronously before HomePage starts.
						Editor1.commit();
						startActivity(intHome);
					} else {
						strErrorMsg = "Mobile Number Must Be 10 Digits.";
						showToast(strErrorMsg);
					}
				} else if (strLoginMode.equals("user")) {
					// The same worker-plus-dialog pattern as reset mode, but option 2 also checks
					// the password.
					authLogIn = new Runnable() {
						public void run() {
							isUserExist(2);
						}
					};
					Thread thread = new Thread(null, authLogIn,
							"MagentoBackground");
					progressDialog = ProgressDialog.show(getDialogContext(),
							"Authenticating", "Please Wait...", true);
					thread.start();
				}
			}
		} else {
			strErrorMsg = "Please Enter User ID.";
			showToast(strErrorMsg);
		}
	}

	// ------check user id and password is correct or not to enter in system.------------------------
	public void isUserExist(int opt) {
		// Runs on the worker thread that checkLogIn started. Option 1 is the reset-mode existence
		// check; any other value is a member login.
		if (opt == 1) {
			try {
				String strReply = cc.isExistUser(etUserName.getText()
						.toString());
				// Only the exact reply "1" counts as an existing ID. Any other reply shows "User
				// ID is Not Exist...".
				if (strReply.equals("1")) {
					bdl.putString("LoginMode", strLoginMode);
					bdl.putString("UserId", etUserName.getText().toString());
					intForgetPass.putExtras(bdl);
					// Called here on the worker thread. The dialog is dismissed directly, without
					// going through returnRes.
					startActivity(intForgetPass);
					progressDialog.dismiss();
				} else {
					strErrorMsg = "User ID is Not Exist...";
					runOnUiThread(returnRes);
				}
			} catch (Exception e) {
				// This is the message used when the lookup throws, for example on a null reply or
				// a network error.
				strErrorMsg = "Please enter correct  your User ID or Password";
				runOnUiThread(returnRes);
			}
		} else {
			try {
				String strLoginResult = cc.checkLogin(etUserName.getText()
						.toString(), etUserPass.getText().toString());

				// A reply counts as a successful login only if it contains "full_name=". Anything
				// else is treated as a wrong ID or password.
				if (strLoginResult.indexOf("full_name=") >= 0) {
					// Skips only five characters, up to the first ';'. For a reply starting
					// "full_name=A;" this gives "name=A", and that string is what is stored as
					// userName in the bundle.
					String strUserName = strLoginResult.substring(
							strLoginResult.indexOf("full_name=") + 5, strLoginResult.indexOf(";"));
					// Reads from just after "email=" up to the last ';' in the reply.
					String strEmail = strLoginResult.substring(strLoginResult
							.indexOf("email=") + 6, strLoginResult.lastIndexOf(";"));
					// Assumes that city's value ends exactly two characters before the word
					// "email". A different separator width shifts this slice or makes it throw,
					// and the catch below then reports "Please Try Later...".
					String strCity = strLoginResult.substring(strLoginResult
							.indexOf("city=") + 5, strLoginResult.indexOf("email") - 2);

					bdl.putString("UserId", etUserName.getText().toString());
					bdl.putString("userName", strUserName);
					bdl.putString("city", strCity);
					intHome.putExtras(bdl);

					SharedPreferences mypref = PreferenceManager
							.getDefaultSharedPreferences(this);
					SharedPreferences.Editor Editor1 = mypref.edit();
					Editor1.putString("LoginUserName", etUserName.getText()
							.toString());
					Editor1.putString("Email", strEmail);
					Editor1.putString("city", strCity);
					// Removes the leading "name=" from strUserName. Following the example above,
					// UserID is saved as "A".
					Editor1.putString("UserID",
							strUserName.substring(strUserName.indexOf("=") + 1));
					Editor1.commit();
					startActivity(intHome);
					progressDialog.dismiss();
				} else {
					strErrorMsg = "Please enter correct  your User ID or Password";
					runOnUiThread(returnRes);
				}
			} catch (Exception e) {
				// Any exception while calling the server or slicing its reply ends up here.
				strErrorMsg = "Please Try Later...";
				runOnUiThread(returnRes);
			}
		}
	}

	// -----------------returns the context used to show dialogs, the parent
	// activity when there is one...-----------------------
	private Context getDialogContext() {
		Context context;
		// Dialogs are shown on the parent activity when this screen is hosted inside another
		// activity, and on this activity otherwise.
		if (getParent() != null)
			context = getParent();
		else
			context = this;
		return context;
	}

	// ----------show the message to user...---------------------------
	public void showToast(String strMessage) {
		// Uses the application context, so the toast does not depend on this activity's window.
		// The field keeps only the latest toast.
		toast = Toast.makeText(getApplicationContext(), strMessage,
				Toast.LENGTH_LONG);
		// Centres the toast on the screen with no extra offset.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
