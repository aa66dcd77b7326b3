/*
 * Welcome screen whose only added step sends the user on to AppStart and closes itself.
 */
package com.valderix.plugin.shop.ui;

import android.content.Intent;
import android.os.Bundle;

public class AppWelcome extends BaseWelcome {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void redirectTo() {
		Intent intent = new Intent(this, AppStart.class);
		startActivity(intent);
		finish();
	}
}
