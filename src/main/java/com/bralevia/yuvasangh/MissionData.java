package com.bralevia.yuvasangh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Lists the 14 missions; a tap opens MissionDetails with the mission's title and tag (1-14) and the
 * caller's login extras.
 */
public class MissionData extends Activity implements View.OnClickListener {
	// Button n opens mission n, the order of MissionDetails' tables.
	int[] missionButtons = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7,
			R.id.btn8, R.id.btn9, R.id.btn10, R.id.btn11, R.id.btn12, R.id.btn13, R.id.btn14 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mission_data);
		for (int id : missionButtons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	public void onClick(View v) {
		int tag = 1;
		// Only the buttons registered in onCreate call this, so the id is always found; tag is the
		// 1-based position, e.g. btn3 gives 3.
		while (missionButtons[tag - 1] != v.getId()) {
			tag++;
		}
		// UserId, LoginMode and userName are forwarded as they came.
		Bundle bdlSetData = new Bundle(getIntent().getExtras());
		bdlSetData.putString("missionTitle", ((Button) v).getText().toString());
		// The tag goes as a string, not as an int.
		bdlSetData.putString("missionTag", String.valueOf(tag));
		Intent intMission = new Intent(this, MissionDetails.class);
		intMission.putExtras(bdlSetData);
		startActivity(intMission);
	}
}
