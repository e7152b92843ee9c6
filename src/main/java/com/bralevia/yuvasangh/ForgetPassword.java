/*
 * Lets a user set a new password for the account id passed in the "UserId" extra. onCreate shows
 * that id in a read-only field, applies bundled fonts and, when online, loads the advert banner on
 * a worker thread; the reset button is wired even when offline. A click with matching entries
 * shows a progress dialog and starts a worker that runs resetPassword. A reply of "1" opens
 * LogInPage, and any other reply or an exception posts returnRes to show a retry toast.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bralevia.common.CommonClass;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ForgetPassword extends Activity
{

	EditText etName;
	EditText etPass1;
	EditText etPass2;
	Intent intLogInScreen;
	String strLoginMode;
	String strUserId;
	CommonClass cc;
	Button adbanner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password);
		cc  = new CommonClass();
		// The intent must carry extras with UserId; that id is shown in etName and sent as the
		// account to reset.
		Bundle bdl = getIntent().getExtras();
		intLogInScreen = new Intent(this,LogInPage.class);
		strLoginMode=bdl.getString("LoginMode");
		strUserId=bdl.getString("UserId");	
		etName  = (EditText)findViewById(R.id.etUserName);
		etPass1= (EditText)findViewById(R.id.etUserPass1);
		etPass2 =(EditText)findViewById(R.id.etUserPass2);	
		etName.setText(strUserId);
		// Fonts are loaded from asset files by name; createFromAsset throws if a file is absent.
		etName.setTypeface(Typeface.createFromAsset(getAssets(), "HELVETIN_0.TTF"));
		etPass1.setTypeface(Typeface.createFromAsset(getAssets(), "HELVETIN_0.TTF"));
		etPass2.setTypeface(Typeface.createFromAsset(getAssets(), "HELVETIN_0.TTF"));
			
		// With no key listener the field takes no typing, so the reset always targets strUserId.
		etName.setKeyListener(null);
		adbanner = (Button)findViewById(R.id.btnAddBanner);
		ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cc.isOnline(cm))
        {
        	
        		Thread th1 = new Thread(new Runnable() {

   
					@Override
					public void run() {
						try
						{
							URL url = new URL("http://www.community-portal.example/app/advertise/7.png");
                			URLConnection conn = url.openConnection();
                			conn.connect();
                            final InputStream is = conn.getInputStream();
                            BufferedInputStream bis = new BufferedInputStream(is);
                            
                            final Bitmap bm = BitmapFactory.decodeStream(bis);
                            bis.close();
                            // A null decode result is thrown so it falls back to the bundled ad
                            // drawable like a network error.
                            if (bm == null) throw new IOException("Not an image: " + url);
                            runOnUiThread(new Runnable() {
                            	
                            	public void run() {

                            		adbanner.setBackgroundDrawable(new BitmapDrawable(bm));
                            		
                            	}
                            });
                		}
                		catch(Exception e){
                			runOnUiThread(new Runnable() {
                            	
                            	public void run() {
                            		adbanner.setBackgroundResource(R.drawable.ad);
                        		}
                            });
                			
                		}
					}
				});
        	th1.start();
		
        }
        else
        {
        	cc.netConnectionWarning(this,this);
        }
		btnReset = (Button)findViewById(R.id.btnReset);
		btnReset.setTypeface(Typeface.createFromAsset(getAssets(), "HelveticaBold.ttf"));
		btnReset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				// Only equality is checked, so two empty fields count as a match and are sent.
				if(etPass1.getText().toString().equals(etPass2.getText().toString()))
				{
					Runnable setPassword = new Runnable(){
						@Override
		 				public void run() {
							resetPassword(strUserId,etPass1.getText().toString());
						}  
		            };
		            Thread thread =  new Thread(null, setPassword, "MagentoBackground");
		            // The dialog is created before the thread starts, so resetPassword and
		            // returnRes always find progressDialog set.
		            progressDialog =  ProgressDialog.show(getDialogContext(), "Resetting Password...", "Please Wait...", true);
		            thread.start();
						
				}
				else
				{
					// On a mismatch both entries are cleared so the user retypes them.
					etPass1.setText("");
					etPass2.setText("");
					Toast.makeText(getApplicationContext(), "Password Not Match Re - Enter", Toast.LENGTH_LONG).show();
				}
				
			}	
		});				
	}
	ProgressDialog progressDialog;
	/**
	 * Shared path for a reply other than "1" and for an exception; it runs on the UI thread to
	 * dismiss the dialog and show the toast.
	 */
	private Runnable returnRes = new Runnable() {

        @Override
        public void run() {
        	progressDialog.dismiss();
        	Toast.makeText(getApplicationContext(), "Please Try Later...", Toast.LENGTH_LONG).show();
        }
   };
   /**
    * Runs on the worker thread; strUserName receives strUserId from the click handler.
    */
   public void resetPassword(String strUserName,String strUserPassword)
	{	
		try
		{			
			String	strResult = cc.resetPassword(strUserName,strUserPassword);		
			if(strResult.equals("1"))
			{
				// Success opens LogInPage and then dismisses the dialog; this activity is not
				// finished.
				startActivity(intLogInScreen);
				progressDialog.dismiss();
			}
			else
				runOnUiThread(returnRes);
		}
		catch (Exception e) {
			runOnUiThread(returnRes);
		}
	}
   /**
    * Returns the parent activity when this one is hosted inside another, else this activity.
    */
   private Context getDialogContext() {
       Context context;
       if (getParent() != null) context = getParent();
       else context = this;
       return context;
   }
   /**
    * Declared after its use but assigned in onCreate before its listener is set.
    */
   Button btnReset;
}
