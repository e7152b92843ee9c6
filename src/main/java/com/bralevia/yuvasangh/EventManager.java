/*
 * Lists events for one period and opens a detail screen for the tapped one. When the device is
 * online, onCreate loads an advert banner on one worker thread and turns the "event_type" extra
 * into a start and end date. It then starts a second worker that runs getData, which parses the
 * server reply into fetchedEvents and posts returnRes. returnRes copies those events into
 * emDetails, the list the adapter was built on, and dismisses the progress dialog. Offline, only a
 * connection warning is shown and no list is set up.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.bralevia.common.CommonClass;
import com.bralevia.common.EventListAdapter;
import com.bralevia.common.EventMaster;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventManager extends Activity implements View.OnClickListener{
	
    /**
     * Built over emDetails; returnRes fills that same list in place and then calls
     * notifyDataSetChanged, so the list object is not replaced.
     */
    private EventListAdapter adapter;
    /**
     * Shown in onCreate and dismissed only by returnRes, on both the filled and the empty path.
     */
    ProgressDialog progressDialog;
    private ListView listView;
    EventMaster em;
	List<EventMaster> emDetails;
	/** Events parsed by the worker; returnRes moves them into emDetails on the UI thread. */
	List<EventMaster> fetchedEvents = new ArrayList<EventMaster>();
	/**
	 * Runs getData on the "MagentoBackground" thread with the dates onCreate has already fixed.
	 */
	Runnable fetchEvents;
	
	String strUserId;
	String strUserName;
	String strLoginMode;
	Intent intEventDetails;
    String eventTpe;
    CommonClass cc;
	Button btnAbout;
	Button btnHelp;
	Button btnExit; 
	Button btnContact;
	Button adbanner;
	/**
	 * Raw reply from cc.getEventData, kept after parsing.
	 */
	String strData;
	/**
	 * Keeps this initial value when event_type is none of the four handled strings; otherwise
	 * onCreate overwrites it.
	 */
	String strDate="2013-05-09";
	/**
	 * Set to "0" for Past and UpComing, and left null for an event type none of the branches
	 * handle.
	 */
	String strLastDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.central_data_details);
		cc = new CommonClass();
		adbanner = (Button)findViewById(R.id.btnAddBanner);
		ConnectivityManager cm =
        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cc.isOnline(cm))
        {
        	// Network I/O must not run on the UI thread, so the banner loads here and each outcome
        	// posts its view change back through runOnUiThread.
        	Thread th1 = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        URL url = new URL(
                                "http://www.community-portal.example/app/advertise/22.png");
                        URLConnection conn = url.openConnection();
                        conn.connect();
                        final InputStream is = conn.getInputStream();
                        BufferedInputStream bis = new BufferedInputStream(is);

                        final Bitmap bm = BitmapFactory.decodeStream(bis);
                        bis.close();
                        // decodeStream returns null for data it cannot decode; throwing here sends
                        // that case to the same fallback as a network error, the bundled ad
                        // drawable.
                        if (bm == null) throw new IOException("Not an image: " + url);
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
				// Built once and reused for every row tap; the extras read here are passed on to
				// EventDetails and HomePage.
				Bundle bdl = getIntent().getExtras();
				intEventDetails = new Intent(this,EventDetails.class);
		        eventTpe=bdl.getString("event_type");
				strLoginMode=bdl.getString("LoginMode");
				strUserId=bdl.getString("UserId");
				strUserName=bdl.getString("userName");
	
				final Calendar now = Calendar.getInstance();
			    int year = now.get(Calendar.YEAR);
			    int month = now.get(Calendar.MONTH);
			    int day = now.get(Calendar.DATE);
			    // month is 0-based: month+1 is this month, and next month is (month+1)%12+1, in
			    // the next year after December.
			    String nextMonthEnd = (year+(month+1)/12)+"-"+((month+1)%12+1)+"-"+31;
				// Example for December, month 11: nextMonthEnd gets year+1 and month (11+1)%12+1 =
				// 1; for May, month 4, it keeps the year and gets month 6. Day 31 is used for
				// every month and no part is zero-padded.
				try
				{
					if(eventTpe.equals("Past"))
			    	{
					   strDate=(year)+"-"+(month+1)+"-"+day;
					   strLastDate="0";
			    	}
			    	else if(eventTpe.equals("Current"))
			    	{
			    		strDate=(year)+"-"+(month+1)+"-"+day;
			    		strLastDate=(year)+"-"+(month+1)+"-"+31;
			    	}
			    	else if(eventTpe.equals("NextMonth"))
			    	{
			    		// NextMonth runs from day 31 of this month to nextMonthEnd, and UpComing
			    		// starts where NextMonth ends, with "0" as its last date.
			    		strDate=(year)+"-"+(month+1)+"-"+31;
			            strLastDate=nextMonthEnd;
			    	}
			    	else if(eventTpe.equals("UpComing"))
			    	{
			            strDate=nextMonthEnd;
			    		strLastDate="0"; 
	
			    	}
			    	
					btnAbout = (Button)findViewById(R.id.btnAboutUs);	        
					btnHelp = (Button)findViewById(R.id.btnHelp);
					btnContact = (Button)findViewById(R.id.btnContact);
					btnExit = (Button)findViewById(R.id.btnExit);
			 // Only About and Exit get this listener, and Help and Contact are hidden, so onClick
			 // sees just those two ids.
			 btnAbout.setOnClickListener(this);
				btnExit.setOnClickListener(this);
				Resources res = getResources();
				btnAbout.setBackgroundDrawable(res.getDrawable(R.drawable.icon_home));
				btnExit.setBackgroundDrawable(res.getDrawable(R.drawable.icon_back));
				btnContact.setVisibility(View.GONE);
				btnHelp.setVisibility(View.GONE);
				
	            emDetails = new ArrayList<EventMaster>();
	            listView = (ListView)findViewById(R.id.dataList);
	            adapter = new EventListAdapter(this, emDetails);
	            listView.setAdapter(adapter);
	            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	            listView.setItemsCanFocus(true);
	            fetchEvents = new Runnable(){
					@Override
	 				public void run() {
						getData(eventTpe,strDate,strLastDate);
					}  
	            };
	            // Started before the dialog is shown, yet returnRes still finds progressDialog
	            // set: it is posted to the UI thread and cannot run until onCreate returns.
	            Thread thread =  new Thread(null, fetchEvents, "MagentoBackground");
	            thread.start();
	            progressDialog =  ProgressDialog.show(getDialogContext(), "Fetching Events", "Please Wait...", true);
	            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	                public void onItemClick(AdapterView<?> parent, View v, int position, long id)
	                {
	                	 EventMaster currentEvent;
	                	 currentEvent = adapter.getItem(position);
						 Bundle bdlSetData =  new Bundle();
						    // The creator shown is the text after its first '='; with no '='
						    // indexOf gives -1 and substring(0) keeps it whole, e.g. "by=abc"
						    // gives "abc".
						    String strDetails = "<font size=\"30\"><div><br><br> <center><u>Event Details</u></center><p align='justify'> Event Name : "+currentEvent.getFldEventTitle()
								   +"<br><br>Event Due Date : "+currentEvent.getFldEventDueDate()
								   +"<br><br>Event Last Date : "+currentEvent.getFldEventLastDate()
								   +"<br><br>Event Created By : "+currentEvent.getFldEventCreator().substring(currentEvent.getFldEventCreator().indexOf("=")+1)+
								   "<br><br>Event Created On : "+currentEvent.getFldEventCreateDate()+"<br><br>Event Details : "+currentEvent.getFldEventDescription()+"</p></div></font>";
						    // The SMS text uses the creator value unchanged, including any text up
						    // to '='.
						    String strSmsDetails  =  "Event Invitation\nEvent Name:"+currentEvent.getFldEventTitle()+"\nDue Date:"+currentEvent.getFldEventDueDate()+"\nCreated By:"+currentEvent.getFldEventCreator()+"\nDetails:"+currentEvent.getFldEventDescription();
						    bdlSetData.putString("msg_id","0");
						    bdlSetData.putString("strDetails", strDetails);
						    bdlSetData.putString("strSmsDetails", strSmsDetails);
						    bdlSetData.putString("UserId", strUserId);
						    bdlSetData.putString("LoginMode", strLoginMode);
						    bdlSetData.putString("userName",strUserName);
						    // putExtras merges into the reused intent, so each tap overwrites the
						    // same keys.
						    intEventDetails.putExtras(bdlSetData);
							startActivity(intEventDetails);
		
	                }
	            });
				}
		        catch(Exception e)
		            {
		             // A failure here, such as a null event_type reaching equals, leaves the
		             // screen with no list or dialog; only the stack trace is printed.
		             e.printStackTrace();
		            }
        }
        else
        {
        	cc.netConnectionWarning(this,this);
        }
    }
	
	/**
	 * Runs on the worker thread, so it touches no views; results reach the UI only through
	 * fetchedEvents and returnRes.
	 */
	public void getData(String strEventType, String dueDate,String lastDate)
    {
        try {
             strData = cc.getEventData(strEventType, strDate,lastDate);
             // records are comma-separated; each record's fields sit inside braces as key=value pairs split by ';'
             // only a comma right after a record's '}' separates records, so a description may hold commas
             String[] strResult = strData.split("(?<=\\}),");
             for(int i=0;i<strResult.length;i++)
             {
                   // Each record keeps only the text between its first '{' and its first '}', so a
                   // '}' inside a value cuts the record short.
                   String[] strUserData = strResult[i].substring(strResult[i].indexOf("{")+1,strResult[i].indexOf("}")).split(";");
                   EventMaster em = new EventMaster();
                  // A field with no '=' is kept whole, since indexOf gives -1 and substring starts
                  // at 0.
                  for(int tempData=0;tempData<strUserData.length-1;tempData++)
                  {
                	  strUserData[tempData] = strUserData[tempData].substring(strUserData[tempData].indexOf("=")+1);                     
                  }
                  // Fields are read by position, so the server must send id, title, description,
                  // creator, create date, due date and last date in this order; fewer than seven
                  // fields or a non-numeric id throws, keeping earlier records and dropping the
                  // rest.
                  em.setFldEvtId(Long.parseLong(strUserData[0]));
                  em.setFldEventTitle(strUserData[1]);
                  em.setFldEventDescription(strUserData[2]);
                  em.setFldEventCreator(strUserData[3]);
                  em.setFldEventCreateDate(strUserData[4]);
                  em.setFldEventDueDate(strUserData[5]);
                  em.setFldEventLastDate(strUserData[6]);
                  fetchedEvents.add(em);
                     
             }
             // Posted on success and on failure, so the dialog is dismissed either way and any
             // records parsed before a failure are still shown.
             runOnUiThread(returnRes);
        }
        catch (Exception e) {
             runOnUiThread(returnRes);
        }
  }
	
	 private Runnable returnRes = new Runnable() {

         @Override
         public void run() {
             emDetails.addAll(fetchedEvents);
             // An empty or failed fetch leaves emDetails empty and falls through to the toast.
             if(emDetails.size() > 0){
                       adapter.notifyDataSetChanged();
                       progressDialog.dismiss();
             }
             else
             {
             	progressDialog.dismiss();
             	Toast.makeText(getApplicationContext(), "No Events To Display...", Toast.LENGTH_LONG).show();
             }
         }
   };
   /**
    * Returns the parent activity when this one is hosted inside another, else this activity; the
    * progress dialog is shown with that context.
    */
   private Context getDialogContext() 
   {
       Context context;
       if (getParent() != null) context = getParent();
       else context = this;
       return context;
   }

   @Override
	public void onClick(View v) {

   	    // Only the About branch uses this bundle, passing UserId and LoginMode on to HomePage.
   	    Bundle bdlSetData =  new Bundle();
		bdlSetData.putString("UserId", strUserId);
	    bdlSetData.putString("LoginMode", strLoginMode);
	    Intent intHome = new Intent(this,HomePage.class);
		switch (v.getId())
		{
			case R.id.btnAboutUs:
				intHome.putExtras(bdlSetData);
				startActivity(intHome);				
			break;
			case R.id.btnExit:
				finish();
			break;
		}
	}
	
}
