/*
 * Shows five news items and a button that leads on to the login page. A background thread calls
 * cc.newsData(), takes one text from each of comma-separated entries one to five, and hands the
 * five texts to the UI thread to fill the five TextViews. The continue button opens LogInPage and
 * closes this activity.
 */
package com.bralevia.yuvasangh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bralevia.common.CommonClass;

public class news_show_continueActivity extends Activity{
	
	TextView alert1;
	TextView alert2,alert3,alert4,alert5;
	Button cntnue;
	
	CommonClass cc;
	/** Called when the activity is first created. */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_news_page);
		
		cc=new CommonClass();

		alert1 = (TextView) findViewById(R.id.news2);
		alert2 = (TextView) findViewById(R.id.news3);
		alert3 = (TextView) findViewById(R.id.news4);
		alert4 = (TextView) findViewById(R.id.news5);
		alert5 = (TextView) findViewById(R.id.news6);
		
		cntnue=(Button)findViewById(R.id.continuebtn);

		alert1.setVisibility(TextView.VISIBLE);
		
		alert2.setVisibility(TextView.VISIBLE);
		
		alert3.setVisibility(TextView.VISIBLE);
		
		alert4.setVisibility(TextView.VISIBLE);
		
		alert5.setVisibility(TextView.VISIBLE);
		
		try{
			Thread th=new Thread(new Runnable(){
				@Override
				public void run()
				{
					try{
						// Entry 0 is skipped. Any exception here, such as fewer than six
						// comma-separated entries, lands in the catch below, so no text is set.
						String[] strNames = cc.newsData().split(",");
						String news1="",news2="",news3="",news4="",news5="";
						
						String arrRows[]=null;
						arrRows=strNames[1].split(";");
						// Takes the first ';' field and keeps what follows its first '='. For
						// example, entry "title=Rain;id=4" gives field "title=Rain", indexOf
						// returns 5, and the text is "Rain". A field with no '=' has indexOf -1,
						// so substring(0) keeps the whole field. Each text gets a leading newline.
						news1=news1 +"\n"+arrRows[0].substring(arrRows[0].indexOf("=")+1);
						
						arrRows=strNames[2].split(";");
						news2=news2 +"\n"+arrRows[0].substring(arrRows[0].indexOf("=")+1);
						
						arrRows=strNames[3].split(";");
						news3=news3 +"\n"+arrRows[0].substring(arrRows[0].indexOf("=")+1);
						
						arrRows=strNames[4].split(";");
						news4=news4 +"\n"+arrRows[0].substring(arrRows[0].indexOf("=")+1);
						
						arrRows=strNames[5].split(";");
						news5=news5 +"\n"+arrRows[0].substring(arrRows[0].indexOf("=")+1);
						
						final String[] news = { news1, news2, news3, news4, news5 };
						// The items are shown on the UI thread; onCreate does not wait for them.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								alert1.setText(news[0]);
								alert1.setSelected(true);
								
								alert2.setText(news[1]);
								alert2.setSelected(true);
								
								alert3.setText(news[2]);
								alert3.setSelected(true);
								
								// Only this item is trimmed, which drops its leading newline; the
								// other four keep it.
								alert4.setText(news[3].trim());
								alert4.setSelected(true);
								
								alert5.setText(news[4]);
								alert5.setSelected(true);
							}
						});
					}catch(Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			th.start();
		}catch(Exception e){e.printStackTrace();}
		
		
		
		
		cntnue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(news_show_continueActivity.this,LogInPage.class);
				startActivity(intent);
				// Finishing removes this page from the back stack, so Back from the login page
				// does not return here.
				finish();
				
			}
		});

	}
}
