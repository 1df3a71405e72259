package com.obvitor.studio.dont.pileup;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.obvitor.studio.tools.AppConnect;

final class ExitKeyListener implements DialogInterface.OnKeyListener {

	final MainActivity activity;
	ExitKeyListener(MainActivity activity) {
		this.activity = activity;
	}
	/**
	 * This runs for every key event on the result dialog, down and up; only Back's key-down opens
	 * the exit prompt. It returns false so the dialog's own key handling still runs.
	 */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

		if(keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN)
			return false;
		activity.exitDialog.show();
		if(activity.adFlags[0] == '1')
			AppConnect.getInstance(activity).showPopAd(activity);
		return false;
	
	}

}
