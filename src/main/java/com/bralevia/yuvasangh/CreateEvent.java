/*
 * Lets a user fill in a new event's title, description, due date and last date, then submit it.
 * onCreate wires the form only when CommonClass.isOnline reports a connection, and it loads a
 * banner image on a background thread at the same time. The two calendar buttons open date
 * pickers, and their listeners write dates into the due and last date fields. Create first checks
 * on the UI thread that the four fields are filled. A worker thread then parses the dates, rejects
 * bad ranges, calls CommonClass.addEvent and posts each outcome back with runOnUiThread.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.bralevia.common.CommonClass;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CreateEvent extends Activity implements View.OnClickListener {
	EditText etTitle;
	EditText etDescripiton;
	EditText etDueDate;
	EditText etLastDate;
	Button btnCreate;
	Button btnCancel;
	Button btnCal;
	Button btnCal2;
	Button adbanner;
	
	CommonClass cc;
	
	String strUserId;
	String strLoginMode;
	String strUserName;
	
	/**
	 * Date a picker opens at when it is first created: set to today in onCreate and overwritten by
	 * each pick. Both pickers share these fields.
	 */
	int year;
	int month;
	int day;

	/**
	 * Id of the due date picker. The last date picker uses DATE_DIALOG_ID + 1, and onCreateDialog
	 * must handle both ids.
	 */
	static final int DATE_DIALOG_ID = 101;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_event);
		cc = new CommonClass();
		adbanner = (Button) findViewById(R.id.btnAddBanner);
		
		// When offline, none of the form views are looked up and no button gets a listener, so
		// onClick never runs.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		if(cc.isOnline(cm)){

			final Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			
			etTitle=(EditText) findViewById(R.id.etEventTitle);
			etDescripiton=(EditText) findViewById(R.id.etEventDesc);
			etDueDate=(EditText) findViewById(R.id.etEventDueDate);
			etLastDate=(EditText) findViewById(R.id.etEventEndDate);
			btnCreate=(Button) findViewById(R.id.btnCreate);
			btnCancel=(Button) findViewById(R.id.btnCancel);
			btnCal=(Button) findViewById(R.id.btnCal);
			btnCal2=(Button) findViewById(R.id.btnCal2);
			
			
			btnCreate.setOnClickListener(this);
			btnCancel.setOnClickListener(this);
			btnCal.setOnClickListener(this);
			btnCal2.setOnClickListener(this);
			
			// userName from these extras is later passed to CommonClass.addEvent with the event.
			Bundle bdl=getIntent().getExtras();
			strLoginMode=bdl.getString("LoginMode");
			strUserId=bdl.getString("UserId");
			strUserName=bdl.getString("userName");
			
			// The download runs off the UI thread because Android forbids network access there.
			// Each outcome changes the button only through runOnUiThread.
			Thread th1=new Thread(new Runnable(){
				public void run() {
					try{
						URL url = new URL("http://www.community-ads.example/yuvasangh/advertise/23.png");
				         URLConnection conn = url.openConnection();
				         conn.connect();
				         InputStream is = conn.getInputStream();
				         BufferedInputStream bis = new BufferedInputStream(is);
				         final Bitmap bm = BitmapFactory.decodeStream(bis);
				         bis.close();
				         // decodeStream returns null for data it cannot decode. Throwing here
				         // sends that case to the same fallback drawable as a network failure.
				         if (bm == null) throw new IOException("Not an image: " + url);
				         CreateEvent.this.runOnUiThread(new Runnable() {    
				        	 public void run() {
								adbanner.setBackgroundDrawable(new BitmapDrawable(bm));
				        	 }
				    	});

					}catch(Exception e){
						CreateEvent.this.runOnUiThread(new Runnable() {    
				        	public void run() {
								adbanner.setBackgroundResource(R.drawable.ad);
				        	}
				    	});
					}
				}
			});th1.start();
		}else{
			cc.netConnectionWarning(CreateEvent.this,CreateEvent.this);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
			// showDialog creates each picker once through onCreateDialog and then reuses it, so a
			// reopened picker shows its last chosen date.
			case R.id.btnCal:showDialog(DATE_DIALOG_ID);break;
			case R.id.btnCal2:showDialog(DATE_DIALOG_ID+1);break;
			case R.id.btnCreate:
			{
				// Each click makes its own format, and only the worker thread below uses it.
				final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				// Fields are checked in the order title, description, due date, last date. The
				// first empty one gets its own toast and nothing is submitted.
				if(!etTitle.getText().toString().equals("") && etTitle.getText().toString().length()>0)
				{
					if(!etDescripiton.getText().toString().equals("") && etDescripiton.getText().toString().length()>0)
					{
						if(!etDueDate.getText().toString().equals("") && etDueDate.getText().toString().length()>0)
						{
							if(!etLastDate.getText().toString().equals("") && etLastDate.getText().toString().length()>0)
							{
								Thread th=new Thread(new Runnable(){
									public void run() {
										try {
											 // The pickers write dates such as year-3-5 followed
											 // by a space. parse(String) accepts one-digit month
											 // and day for this pattern and ignores trailing text,
											 // so picked values and typed yyyy-MM-dd values both
											 // parse. Text that cannot be parsed throws into the
											 // catch below.
											 Date dateDue = df.parse(etDueDate.getText().toString());
											 Date dateFinish = df.parse(etLastDate.getText().toString());
											 // Equal dates pass. Only a due date strictly after
											 // the last date is rejected, and the worker then ends
											 // without submitting.
											 if (dateDue.after(dateFinish)){
												    CreateEvent.this.runOnUiThread(new Runnable() {
				        								public void run() {
				        									Toast.makeText(getApplicationContext(), "Start Date Can't Be After Last Date...", Toast.LENGTH_LONG).show();
				        								}
				    								});
										     }else{
							    
										// Today is formatted and then parsed back below, which
										// gives midnight today, so it compares on the same footing
										// as the parsed due date.
										String strCreatedDate = df.format(new Date());
										String strEventTitle = etTitle.getText().toString();
										String strEventDescription = etDescripiton.getText().toString();
										String strEventDueDate = etDueDate.getText().toString();
										String strEventLastDate = etLastDate.getText().toString();
										int dif=strEventDueDate.compareTo(strCreatedDate);
										Log.i("",""+dif);
									    // A due date of yesterday is rejected and the field is
									    // cleared. A due date of today is not before midnight
									    // today, so it goes through.
									    if(df.parse(etDueDate.getText().toString()).before(df.parse(strCreatedDate)))
									    {
									    	CreateEvent.this.runOnUiThread(new Runnable() {
				        						public void run() {
				        							Toast.makeText(getApplicationContext(), "You can not create Previous date Event", Toast.LENGTH_LONG).show();
				        							etDueDate.setText("");
				        							etDueDate.requestFocus();
				        						}
				    						});
									    }
									    else
									    {
									    	// A reply of "1" counts as success and closes the
									    	// screen. Any other reply clears all four fields so
									    	// the user starts over.
									    	if(cc.addEvent(strEventTitle, strUserName, strEventDescription, strEventDueDate, strEventLastDate, strCreatedDate).equals("1")){
				        						CreateEvent.this.runOnUiThread(new Runnable() {
				        							public void run() {
				        								Toast.makeText(getApplicationContext(), "Event Created...", Toast.LENGTH_LONG).show();
				        								finish();
				        							}
				    							});
				        					}else{
				        						CreateEvent.this.runOnUiThread(new Runnable() {
				        							public void run() {
				        								Toast.makeText(getApplicationContext(), "Please Try Later...", Toast.LENGTH_LONG).show();
				        								etTitle.setText("");
				        								etDescripiton.setText("");
				        								etDueDate.setText("");
				        								etLastDate.setText("");
				        							}
				    							});
				        					}
									    }
										}
										} catch (Exception e) {
											// Parse errors and any exception from addEvent end
											// here and only show a toast; the fields keep what was
											// typed.
											CreateEvent.this.runOnUiThread(new Runnable() {
	        									public void run() {
	        										Toast.makeText(getApplicationContext(), "Please Try Later...", Toast.LENGTH_LONG).show();
	        									}
	    									});
										}
									}

								});
								// The click does not wait for the worker and its network round trip.
								th.start();
							}
							else
							{
								Toast.makeText(getApplicationContext(), "Please Select Event Finish Date.",
										Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(getApplicationContext(), "Please Select Event Due Date.",
									Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						Toast.makeText(getApplicationContext(), "Please Provide Some Details For Event.",
								Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(getApplicationContext(), "Please Enter Title For Event.",
							Toast.LENGTH_LONG).show();
				}
			}break;
			case R.id.btnCancel:
			{
				finish();
			}break;
		}
	}

	/**
	 * Fills the due date field. The picker's month is zero-based, so month index 2 with day 5 is
	 * written as year-3-5 with a trailing space.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// show the selected date in the due date field
			etDueDate.setText(new StringBuilder().append(year).append("-")
					.append(month + 1).append("-").append(day).append(" "));
		}
	};
	/**
	 * Same as datePickerListener but fills the last date field. Both listeners overwrite the
	 * shared year, month and day fields.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener2 = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;

			// show the selected date in the last date field
			etLastDate.setText(new StringBuilder().append(year).append("-")
					.append(month + 1).append("-").append(day).append(" "));
		}
	};
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		// Called once per id by showDialog. Each picker starts at the year, month and day held at
		// that moment. An unknown id returns null, so no dialog is shown.
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, datePickerListener, year, month,day);
		case DATE_DIALOG_ID+1:
			return new DatePickerDialog(this, datePickerListener2, year, month,day);
		}
		return null;
	}
	
}
