/*
 * Screen where a user types a message, ticks recipient categories in a checklist and sends the
 * message, with a banner image loaded in the background and buttons that open other screens.
 * onCreate reads the session extras, starts the banner download, wires the buttons and fills the
 * category list behind the adapter. Pressing Send runs showResult, which checks the input, starts
 * sendMail on a worker thread and shows a progress dialog. sendMail turns the chosen categories
 * into one deduplicated id string through CommonClass and sends it. It then puts a status text in
 * strErrorMessage and posts returnRes to the UI thread, which shows that text and closes the
 * dialog.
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
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.bralevia.common.CategoryListAdapter;
import com.bralevia.common.CommonClass;
import com.bralevia.common.MemberCategory;
import com.bralevia.common.MessageDataClass;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MessageDetails extends Activity implements View.OnClickListener{

	Button btnSend;
	Button btnCancel;
	Button btnSchedule;
	Button btnEvents;
	Button btnMessages;
	Button btnAbout;
	Button btnHelp;
	Button btnContact;
	Button btnExit;
	Button adbanner;
	
	String strLoginMode;
	String strUserId;
	String strUserName;
	
	CategoryListAdapter boxAdapter;
    ListView lstMembers;
    ProgressDialog progressDialog;
    Runnable sendMessages;
	
	EditText etMessage;
	
	String strErrorMessage;
	
	ArrayList<MemberCategory> categories = new ArrayList<MemberCategory>();
	
	CommonClass cc;
	
	/**
	 * The order of these names sets each category's number in fillData. sendMail parses the text:
	 * "All" alone, "All X" for a designation across every type, or "Type Designation" split at the
	 * first space.
	 */
	String[] strMemberCategory = {"All", "All Central", "All Council", "All Region", "All Samaj", 
								  "All President", "All Secretary",
								  "Central President", "Council President", "Region President", "Samaj President",
								  "Central Secretary", "Council Secretary", "Region Secretary", "Samaj Secretary"};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_details);
		
		cc = new CommonClass();
		Bundle bdl = getIntent().getExtras();
		
		strLoginMode = bdl.getString("LoginMode");
		strUserId = bdl.getString("UserId");
		strUserName = bdl.getString("userName");
		System.out.println(strUserName);
		adbanner=(Button)findViewById(R.id.btnAddBanner);
		// Runs off the UI thread because it does network I/O. A null decode is turned into an
		// IOException so that a reply that is not an image also falls back to the bundled banner.
		Thread th1=new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
				URL url= new URL("http://www.community-portal.example/yuvasangh/advertise/18.png");
				URLConnection conn = url.openConnection(); 
				conn.connect();
				InputStream is = conn.getInputStream(); 
				BufferedInputStream bis = new BufferedInputStream(is); 
				final Bitmap bm = BitmapFactory.decodeStream(bis); 
				bis.close();
				if (bm == null) throw new IOException("Not an image: " + url);
				// The view is only touched on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						adbanner.setBackgroundDrawable(new BitmapDrawable(bm));
					}
				});
				}
				catch (Exception e) {
					// fall back to the bundled banner image
					runOnUiThread(new Runnable() {
						public void run() {
							adbanner.setBackgroundResource(R.drawable.ad);
						}
					});
					
				}
				
			}
		});
		th1.start();
		
		
		etMessage = (EditText)findViewById(R.id.editText1);
		
		btnSend = (Button)findViewById(R.id.btnSend);
		btnCancel = (Button)findViewById(R.id.btnCancel);
		btnSchedule = (Button)findViewById(R.id.btnSched);
		btnEvents = (Button)findViewById(R.id.btnEvent);
		btnMessages = (Button)findViewById(R.id.btnMsg);
		
		btnSend.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		btnSchedule.setOnClickListener(this);
		btnEvents.setOnClickListener(this);
		btnMessages.setOnClickListener(this);
		
		btnAbout = (Button)findViewById(R.id.btnAboutUs);
		btnHelp = (Button)findViewById(R.id.btnHelp);
		btnContact = (Button)findViewById(R.id.btnContact);
		btnExit = (Button)findViewById(R.id.btnExit);
		
		btnAbout.setOnClickListener(this);
		btnExit.setOnClickListener(this);
		
		Resources res = getResources();
		btnAbout.setBackgroundDrawable(res.getDrawable(R.drawable.icon_home));
		btnExit.setBackgroundDrawable(res.getDrawable(R.drawable.icon_back));
		
		btnContact.setVisibility(View.GONE);
		btnHelp.setVisibility(View.GONE);
		
		// Guest mode disables the sending controls, while Events and the home and back buttons
		// stay active.
		if (strLoginMode.equals("guest"))
		{
			btnSend.setEnabled(false);
			btnSchedule.setEnabled(false);
			btnCancel.setEnabled(false);
			btnMessages.setEnabled(false);
			
			etMessage.setEnabled(false);
		}
		
	    // заполняем список
	    fillData();

	    // создаем адаптер
	    boxAdapter = new CategoryListAdapter(this, categories);

	    // настраиваем список
	    lstMembers = (ListView) findViewById(R.id.memberList);
	    lstMembers.setAdapter(boxAdapter);
	}
	
	// генерируем данные для адаптера
	  void fillData() {
	    // Each category gets its array index as its number and starts unticked.
	    for (int i = 0; i < strMemberCategory.length; i++) {
	    	categories.add(new MemberCategory(strMemberCategory[i], i, false));
	    }
	  }

	public void showResult() {
		
		// Only a non-empty message goes on. The length test repeats the empty-string test.
		if (!etMessage.getText().toString().equals("") && etMessage.getText().toString().length() > 0)
		{
			
			// The returned list is used as the set of ticked categories.
			final ArrayList<MemberCategory> selectedMembers = boxAdapter.getBox();
			
			if (selectedMembers.size() > 0)
			{
			    sendMessages = new Runnable()
	    		{
			    	public void run()
			    	{
			    		sendMail(selectedMembers);
			    	}
	    		};
	    		
	    		// sendMail runs on this worker. It reports back only through returnRes on the UI
	    		// thread.
	    		Thread thread =  new Thread(null, sendMessages, "MagentoBackground");
	    		thread.start();
	    		progressDialog = ProgressDialog.show(MessageDetails.this.getDialogContext(), "Sending Message", "Please Wait...", true);
		    }
			else
			{
				Toast.makeText(getApplicationContext(), "Please Select Reciepint For Message..", Toast.LENGTH_LONG).show();
			}
		}
		else
		{
			Toast.makeText(getApplicationContext(), "Please Write Message To Send ...", Toast.LENGTH_LONG).show();
		}
	}
	
	public void sendMail(ArrayList<MemberCategory> selectedMembers)
	{
		try
		{
			// Holds the collected ids, each followed by "_". For example, two ids give "111_222_".
			String result = "";
			
			String strMessageBody = etMessage.getText().toString();
			
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            String currentDateTimeString = df.format(new Date());
			
            for (MemberCategory catList : selectedMembers)
			{
            	try
            	{
					String strData = catList.catName;
					
					// Plain "All" queries every id and then breaks out of the loop, so categories
					// after it are not queried.
					if (strData.equals("All"))
					{
						String[] strAllData = cc.getDesignatedIds("all", "all").split(",");
						
						for (int i = 0; i < strAllData.length; i++)
						{
							// Keeps the text between the first "=" and the first ";", so
							// "a=98765;" gives "98765". An entry without ";" throws, and only this
							// category is skipped.
							String tempMobNo = strAllData[i].substring(strAllData[i].indexOf("=") + 1, strAllData[i].indexOf(";"));
							
							// Adding a leading "_" lets the first id match as well. With result
							// "111_222_", searching "_111_222_" for "_222_" finds it and skips it.
							// Searching for "_22_" finds nothing, so a partial id does not count
							// as a duplicate.
							if (("_" + result).indexOf("_" + tempMobNo + "_") < 0)
							{
								result = result + tempMobNo + "_";
							}
						}
						
						break;
					}
					else if (strData.indexOf("All") >= 0 && !strData.equals("All"))
					{
						// "All Council" becomes "Council", which is queried as ("all", "council").
						strData = strData.substring(strData.indexOf("All ") + 4);
						
						String[] strAllData = cc.getDesignatedIds("all", strData.toLowerCase()).split(",");
						
						for (int i = 0; i < strAllData.length; i++)
						{
							String tempMobNo = strAllData[i].substring(strAllData[i].indexOf("=") + 1, strAllData[i].indexOf(";"));
							
							if (("_" + result).indexOf("_" + tempMobNo + "_") < 0)
							{
								result = result + tempMobNo + "_";
							}
						}
						
						continue;
					}
					else
					{
						// "Region President" is queried as ("region", "president").
						String strType = strData.substring(0, strData.indexOf(" "));
						String strDesignation = strData.substring(strData.indexOf(" ") + 1);
						
						String[] strAllData = cc.getDesignatedIds(strType.toLowerCase(), strDesignation.toLowerCase()).split(",");
						
						for (int i = 0; i < strAllData.length; i++)
						{
							String tempMobNo = strAllData[i].substring(strAllData[i].indexOf("=") + 1, strAllData[i].indexOf(";"));
							
							if (("_" + result).indexOf("_" + tempMobNo + "_") < 0)
							{
								result = result + tempMobNo + "_";
							}
						}
						
						continue;
					}
            	}
            	catch (Exception e) {
            		// Only this category is skipped; the ids already collected stay.
            		strErrorMessage = "No Contact Found... \n\n Please Try Later...";
            		runOnUiThread(returnRes);
            		continue;
				}
			}
			
            // If no ids were collected, nothing is sent.
            if (! result.equals(""))
            {
            	// Removes the trailing "_", so "111_222_" becomes "111_222".
            	result = result.substring(0, result.length() - 1);
				// A user id that is not a number makes parseLong throw. The outer catch reports
				// that as a send failure.
				MessageDataClass mdc = new MessageDataClass(0l, Long.parseLong(strUserId), result, strMessageBody, currentDateTimeString, strUserName); 
				
				try
				{
					String iResult = cc.sendMessage(mdc);
					
					// Only a reply of exactly "1" counts as success. Any other reply is reported
					// as a failure.
					if (iResult.equals("1"))
					{
						strErrorMessage = "Message Sent Successfully ...";
						runOnUiThread(returnRes);
						return;
					}
					else
					{
						strErrorMessage = "Sending Fail... \n\n Try Later...";
						runOnUiThread(returnRes);
						return;
					}
				}
				catch (Exception e) {
					strErrorMessage = "Sending Fail... \n\n Try Later...";
					runOnUiThread(returnRes);
					return;
				}
            }
            else
            {
            	return;
            }
		}
		catch (Exception e) {
			strErrorMessage = "Sending Fail.... \nPlease Try Later...";
			runOnUiThread(returnRes);
		}
	}
	
	/**
	 * Shows whatever status was stored in strErrorMessage just before it was posted. It also
	 * dismisses progressDialog, so it relies on the dialog having been shown by showResult.
	 */
	private Runnable returnRes = new Runnable() {
		
		@Override
		public void run() {
			Toast.makeText(getApplicationContext(), strErrorMessage, Toast.LENGTH_LONG).show();
			progressDialog.dismiss(); 
		}
	};
	
	/**
	 * When this activity is embedded in a parent activity, the dialog is created on the parent.
	 * Otherwise it uses this activity.
	 */
	private Context getDialogContext() {
		Context context;
        if (getParent() != null) {
                context = getParent();
        } else {
                context = this;
        }
        return context;
	}

	@Override
	public void onClick(View v) {
		// Every screen opened from here gets the same three extras, so the session carries on to
		// it.
		Bundle bdlSetData = new Bundle();
        bdlSetData.putString("UserId",strUserId);
        bdlSetData.putString("LoginMode",strLoginMode);
        bdlSetData.putString("userName",strUserName);
        
        Intent intHome = new Intent(MessageDetails.this, HomePage.class);
		
        switch (v.getId()) {
        
        case R.id.btnCancel:
        	intHome.putExtras(bdlSetData);
	        startActivity(intHome);
	        
        	break;
        	
        case R.id.btnAboutUs:
        	intHome.putExtras(bdlSetData);
	        startActivity(intHome);
        	
        	break;
        
        // Exit finishes only this activity and returns to whatever screen is below it.
        case R.id.btnExit:
        	finish();
			break;
			
        case R.id.btnEvent:
        	Intent intEvent = new Intent(MessageDetails.this, EventData.class);
        	intEvent.putExtras(bdlSetData);
        	
        	startActivity(intEvent);
        	
        	break;
        	
        case R.id.btnSend:
        	
        	showResult();
        	
        	break;
        	
        case R.id.btnMsg:
        	
        	Intent intMyMessage = new Intent(MessageDetails.this, MyMessage.class);
        	intMyMessage.putExtras(bdlSetData);
        	startActivity(intMyMessage);
        	
        	break;
        }		
	}
}
