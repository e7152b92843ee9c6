/*
 * Shows a user's inbox or outbox in a list. onCreate reads UserId, LoginMode, userName and dataFor
 * from the launching intent and starts a banner download thread. It also starts a fetch thread
 * running getData and shows a progress dialog. getData parses the server string into
 * MessageDataClass rows kept in fetchedMessages, then posts returnRes, which appends them to the
 * adapter's list, refreshes the list and dismisses the dialog on the UI thread. Tapping a row
 * builds an HTML summary and opens EventDetails, passing along the user's identity.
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
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.bralevia.common.CommonClass;
import com.bralevia.common.MessageDataClass;
import com.bralevia.common.MessageListAdapter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MessageData extends Activity implements OnClickListener  {
	
	Button btnAbout, btnHelp, btnContact ,btnExit,adbanner;
	CommonClass cc;
	
	String strUserId;
	String strLoginMode, strUserName;
	/**
	 * Starts as inbox. Only a dataFor of "outbox" switches it; any other value keeps inbox.
	 */
	String strType = "inbox";//type of messages to show
	ProgressDialog progressDialog;
	private ListView listView;
    private List<MessageDataClass> messageDetails;
    /** Rows parsed by the worker; returnRes moves them into messageDetails on the UI thread. */
    private List<MessageDataClass> fetchedMessages = new ArrayList<MessageDataClass>();
    private MessageListAdapter adapter;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.central_data_details);
		
		cc = new CommonClass();
		final ConnectivityManager cm = (ConnectivityManager)
				getSystemService(CONNECTIVITY_SERVICE);
		adbanner = (Button) findViewById(R.id.btnAddBanner);
		if(cc.isOnline(cm))
		{
			
			// The launching intent must carry these extras, because getString is called on the
			// bundle without a null check.
			Bundle bdl = getIntent().getExtras();
			strUserId = bdl.getString("UserId");
			strLoginMode = bdl.getString("LoginMode");
			strUserName = bdl.getString("userName");
			System.out.println(strUserName);
			String strDataFor = bdl.getString("dataFor");				//Getting which box (inbox/outbox) to show
			listView = (ListView)findViewById(R.id.dataList);				//getting list view

			btnAbout = (Button) findViewById(R.id.btnAboutUs);
			btnHelp = (Button) findViewById(R.id.btnHelp);
			btnContact = (Button) findViewById(R.id.btnContact);
			btnExit = (Button) findViewById(R.id.btnExit);
			
			btnAbout.setOnClickListener(this);
			btnHelp.setOnClickListener(this);
			btnContact.setOnClickListener(this);
			btnExit.setOnClickListener(this);
			
			//For Setting Image For Home and Back
			 Resources res = getResources();
	        // The about and exit buttons are reused as home and back; onClick handles them that
	        // way, and the two hidden buttons get no branch there.
	        btnAbout.setBackgroundDrawable(res.getDrawable(R.drawable.icon_home));
			btnExit.setBackgroundDrawable(res.getDrawable(R.drawable.icon_back));
			
			//Hiding Contact Us and Help Buttons
			btnContact.setVisibility(View.GONE);
			btnHelp.setVisibility(View.GONE);
			
			// Same banner pattern as the login screen: download off the UI thread, then set the
			// bitmap or fall back to the bundled ad on the UI thread.
			Thread th1 = new Thread(new Runnable()  
		    {
		        public void run()   
		        {
		            try   
		            {   
		                URL url = new URL("http://www.community.example/youthforum/advertise/19.png");  
		                URLConnection conn = url.openConnection();   
		                conn.connect(); 
		                InputStream is = conn.getInputStream();                  
		                BufferedInputStream bis = new BufferedInputStream(is);                   
		                final Bitmap bm = BitmapFactory.decodeStream(bis);
		                bis.close();
		                if (bm == null) throw new IOException("Not an image: " + url);
		                runOnUiThread(new Runnable()
		                {
		                    public void run()
		                    {
		                        adbanner.setBackgroundDrawable(new BitmapDrawable(bm));
		                    }
		                });
		                   
		            }   
		            catch(Exception e)   
		            {  
		                runOnUiThread(new Runnable()
		                {
		                    public void run()
		                    {
		                        adbanner.setBackgroundResource(R.drawable.ad);
		                    }
		                });
		        }   
		        }
		    });   
		    th1.start();
			
			
			
			try {
				
				// If dataFor is absent, equals throws and the catch at the end skips the rest of
				// this setup.
				if(strDataFor.equals("inbox"))
				{
					strType = "inbox";
				}
				else if(strDataFor.equals("outbox"))
				{
					strType = "outbox";
				}
				else
				{
					strType = "inbox";
				}
				
				messageDetails = new ArrayList<MessageDataClass>();		//Set List View
				
				// The adapter holds this list; returnRes adds the rows getData parsed to it and
				// notifies the adapter, both on the UI thread.
				adapter = new MessageListAdapter(this, messageDetails);
				listView.setAdapter(adapter);
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setItemsCanFocus(true);
				
				fetchMessages = new Runnable() {
			    	public void run() {
			    		getData(strType);
			    	}
		    	};
		    	// getData runs on this worker; the network call and parsing stay off the UI
		    	// thread.
		    	Thread thread =  new Thread(null, fetchMessages, "MagentoBackground");
		        thread.start();
		        // Because returnRes is posted to the UI thread, it cannot run before onCreate
		        // returns, so the dialog always exists before it is dismissed.
		        progressDialog = ProgressDialog.show(getDialogContext(),
		        		"Fetching Messages...", "Please Wait...", true);
		        
		        
		        listView.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View v, int position,
							long id) {
						MessageDataClass currentMessage = adapter.getItem(position);
						
						// The From line drops the text up to the first '=' in the sender name, and
						// the name, date and body are HTML-escaped before being inserted into the
						// markup.
						String strCurrentMessageData = "<div><br><u>Message Details</u><br><p align='justify'>From : "+
								TextUtils.htmlEncode(currentMessage.getMessage_sender_name().substring(currentMessage.getMessage_sender_name().indexOf("=")+1))+
								"<br>To :  "+currentMessage.getSender_id()+
								"<br>Created On : "+TextUtils.htmlEncode(String.valueOf(currentMessage.getMessage_created_date()))+
								"<br>Body :<br>   "+TextUtils.htmlEncode(String.valueOf(currentMessage.getMessage_body()))+"</p></div>";
						
						
						Intent intEventDetails = new Intent(MessageData.this, EventDetails.class);
			        	Bundle bdlSetData = new Bundle();
			        	
			        	// The id is sent as a string so the details screen can act on this
			        	// message.
			        	bdlSetData.putString("msg_id", String.valueOf(currentMessage.getMsg_id()));//Getting message Id for perform operation 
			        	bdlSetData.putString("strDetails", strCurrentMessageData);//send data for show
			        	bdlSetData.putString("strSmsDetails", "From Message");
			        	bdlSetData.putString("UserId", strUserId);
			        	bdlSetData.putString("LoginMode", strLoginMode);
			        	bdlSetData.putString("userName", strUserName);
			        	intEventDetails.putExtras(bdlSetData);
			        	
			        	startActivity(intEventDetails);
						
					}
				});
			
			
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			
			}
		else{
			cc.netConnectionWarning(this,this);
		}
		
	}
	
	 /**
	  * Runs on the worker thread. It fetches the raw result for the user and box type, fills
	  * fetchedMessages, and always ends by posting returnRes.
	  */
	 public void getData(String strType) {		//Getting messages from Server
		 try{
	        	 String strResult = "";
	        	 	strResult = cc.myMessages(strUserId,strType);
	        	 	 // Records are split only at the comma after a record's closing '}', so a
	        	 	 // body with a comma stays one record.
	        	 	 String[] strNames = strResult.split("(?<=\\}),");
	        	   
	                for(int i=0; i < strNames.length; i++ )
	                {
	                     
	                	 
	                	// Keeps only the text between a record's first '{' and first '}'.
	                	String strCurrentData = strNames[i].substring(strNames[i].indexOf("{")+1, strNames[i].indexOf("}"));
	                	 
	                	 String[] strUserData = strCurrentData.split(";");
	                	 
	                	 
	                	 
	                	 // Strips the "key=" prefix from every field except the last one, which is
	                	 // kept whole. For "{id=7;n=Ann;s=3;p=a.png;d=x;b=Hi}", index 5 stays
	                	 // "b=Hi".
	                	 for(int tempData = 0 ; tempData < strUserData.length-1 ; tempData++)
	                	 {
	                		 strUserData[tempData] = strUserData[tempData].substring(strUserData[tempData].indexOf("=")+1);
	                		 
	                	 }
	                	 
	                	// Fields 0 and 2 must be numeric. A NumberFormatException or a missing
	                	// field ends parsing, and the catch still posts returnRes, so rows added
	                	// before the failure are shown.
	                	MessageDataClass mdc = new MessageDataClass(
	                			Long.valueOf(strUserData[0]).longValue(),//Message Id
	                			Long.valueOf(strUserData[2]).longValue(),//Sender Id
	                			strUserData[4], //Create Date
	                			strUserData[1], //Sender Name
	                			strUserData[5], //Body Message
	                			strUserData[3]  // profile picture
	                			);

	                	 // Kept aside; the adapter's list only changes on the UI thread.
	                	 fetchedMessages.add(mdc);
	                    }
	    			runOnUiThread(returnRes);
	        	}
	        	catch(Exception e)
	        	{
	        		// Posting returnRes on failure too makes sure the progress dialog is
	        		// dismissed.
	        		runOnUiThread(returnRes);
	        	}
	        	
		 }
	 
	 /*Updating List View and UI*/
	 private Runnable returnRes = new Runnable() {

		    public void run() {		
		    	// Rows are appended, not replaced; this is the only place the adapter's list
		    	// changes.
		    	messageDetails.addAll(fetchedMessages);
		    	adapter.notifyDataSetChanged();		
		    	progressDialog.dismiss();	
		    }
		  };
	
		  
	 Runnable fetchMessages;
	 /*Context for the progress dialog*/
	 private Context getDialogContext() {
		    Context context;
		    // When this activity is embedded inside a parent activity, the dialog is attached to
		    // the parent's window instead.
		    if (getParent() != null) context = getParent();
		    else context = this;
		    return context;
		} 

	 /* (non-Javadoc)
	 	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 	 */
	 	@Override
	 	public void onClick(View v) {

	 	Bundle bdlSetData = new Bundle();
	 	// The identity extras are forwarded so HomePage opens for the same user and login mode.
	 	bdlSetData.putString("UserId", strUserId);
	 	bdlSetData.putString("LoginMode", strLoginMode);
	 	bdlSetData.putString("userName", strUserName);
	 	Intent intHome = new Intent(MessageData.this, HomePage.class);

	 	switch (v.getId()) {

	 	case R.id.btnAboutUs:
	 			intHome.putExtras(bdlSetData);
	 			startActivity(intHome);
	 			break;

		case R.id.btnExit:
			// Finishing returns to whatever activity opened this one.
			finish();
			break;
			
			
	 		}
	 	}
}
