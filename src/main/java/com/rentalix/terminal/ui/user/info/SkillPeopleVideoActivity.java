/*
 * Stores the data URI of the launching intent in a field when the activity is created.
 */
package com.rentalix.terminal.ui.user.info;

import android.net.Uri;
import android.os.Bundle;

import com.cysario.base.BaseActivity;

public class SkillPeopleVideoActivity extends BaseActivity{

	Uri uri = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uri = getIntent().getData();
	}

}
