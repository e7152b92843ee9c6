/*
 * Hosts two tabs, and each opens CentralDataDetails with the caller's user, login and selection
 * extras plus a year range. These extras are copied into one shared Bundle, and only its year
 * value changes between the two tabs.
 */
package com.bralevia.yuvasangh;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

public class CentralData extends TabActivity {
	String strUserName, strUserId,strLoginMode,strDataFor;
	String strId;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.central_data);
        Bundle bdlGetData = getIntent().getExtras();
		 // getExtras must not be null, so this activity has to be started with these extras.
		 strUserId = bdlGetData.getString("UserId");
		 strLoginMode = bdlGetData.getString("LoginMode");
		 strDataFor = bdlGetData.getString("dataFor");
		 strUserName=  bdlGetData.getString("userName");
		 strId=  bdlGetData.getString("strId");
        
        Intent intentMasterData,intentMasterData1;
        Bundle bdl = new Bundle();
        
        TabHost tabHost = getTabHost(); // The activity TabHost
        
			bdl.putString("userName", strUserName);
			bdl.putString("UserId", strUserId);
			bdl.putString("LoginMode", strLoginMode);
			bdl.putString("dataFor", strDataFor);
			bdl.putString("strId", strId);
		
        intentMasterData = new Intent(this, CentralDataDetails.class);
       
        bdl.putString("year", "2010-2012");
        // putExtras copies the bundle's entries at call time, so changing year afterwards does not
        // alter this intent.
        intentMasterData.putExtras(bdl);
        
        TabHost.TabSpec tabSpecPrevious = tabHost
                .newTabSpec("Year 2010-2012")
                .setIndicator(makeTabIndicator("Year 2010-2012"))
                .setContent(intentMasterData);

        intentMasterData1 = new Intent(this, CentralDataDetails.class);
        bdl.putString("year", "2012-2014");
        intentMasterData1.putExtras(bdl);
        

        TabHost.TabSpec tabSpecCurrent = tabHost
        .newTabSpec("Year 2012-14")
        .setIndicator(makeTabIndicator("Year 2012-14"))
        .setContent(intentMasterData1);


        // Adding all TabSpec to TabHost
        tabHost.addTab(tabSpecCurrent);
       
        // tabSpecCurrent was added first, so the 2012-14 tab is at index 0 and is the one selected
        // when the activity opens.
        tabHost.addTab(tabSpecPrevious);
    }
    
	/**
	 * Each label shares the tab row by weight 1.0 at a fixed height of 50 pixels. It loads the
	 * bundled font from assets on every call and draws the tab_indicator background.
	 */
	private TextView makeTabIndicator(String text)
	{
	    TextView tabView = new TextView(this);
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 50, 1.0f);
	    lp.setMargins(1, 0, 1, 0);
	    tabView.setLayoutParams(lp);
	    tabView.setText(text);
	    tabView.setTypeface(Typeface.createFromAsset(getAssets(), "HELVETIN_0.TTF"));
	    tabView.setTextColor(Color.BLACK);
	    tabView.setGravity(Gravity.CENTER);
	    tabView.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_indicator));
	    tabView.setPadding(10, 0, 10, 0);
	    return tabView;
	}
}
