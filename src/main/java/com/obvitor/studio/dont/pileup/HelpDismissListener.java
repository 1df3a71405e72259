/*
 * Closes the activity's help dialog when its acknowledge button is tapped.
 */
package com.obvitor.studio.dont.pileup;

import android.view.View;

final class HelpDismissListener implements View.OnClickListener {

	final MainActivity activity;
	HelpDismissListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
			activity.helpDialog.dismiss();
	}

}
