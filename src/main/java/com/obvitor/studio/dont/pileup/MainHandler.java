/*
 * Carries out game and menu requests on the activity's UI thread, chosen by msg.what: 1 shows the
 * result dialog counting up to arg1 with best score arg2, 2 opens the more-apps screen, 3 shares
 * arg1 as a score, 4 opens the side drawer, 5 syncs menu labels with GameSettings.
 */
package com.obvitor.studio.dont.pileup;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.obvitor.studio.dont.pileup.common.GameSettings;
import com.obvitor.studio.dont.pileup.logic.GameState;
import com.obvitor.studio.hex.fever.R;
import com.obvitor.studio.tools.AppConnect;

final class MainHandler extends Handler {

	final MainActivity activity;
	MainHandler(MainActivity activity) {
		this.activity = activity;
	}
@Override
public final void handleMessage(Message msg) {
	super.handleMessage(msg);
	switch (msg.what) {
	case 1:
		if(activity.adFlags[0] == '1')
			AppConnect.getInstance(activity).showPopAd(activity);
		// The count-up is set before show, so on the first show onCreate starts ticking from the
		// stored total.
		activity.resultDialog.startCountUp("", msg.arg1);
		activity.resultDialog.setMessage2("最高纪录:" + msg.arg2);
		activity.resultDialog.show();
		break;
	case 2:
		AppConnect.getInstance(activity).showMore(activity, activity.ad_appid);
		break;
	case 3:
		// 分享
		String subject = activity.getString(R.string.share_title);
		String messageStart = activity.getString(R.string.share_message_start);
		String messageEnd = activity.getString(R.string.share_message_last);
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, messageStart + msg.arg1+messageEnd);
		// Wrapped in a chooser so the user picks the app that sends the text.
		activity.startActivity(Intent.createChooser(intent, subject));
		break;
	case 4:
		activity.drawerLayout.openDrawer(Gravity.START);
		break;
	case 5:
		activity.dayView.setText(GameSettings.dayMode ? R.string.menu_night_mode : R.string.menu_day_mode);
		activity.voiceView.setText(GameSettings.isMuted() ? R.string.menu_turn_on_voice: R.string.menu_turn_off_voice);
		activity.snowView.setText(GameSettings.snowOff ? R.string.menu_turn_on_snow: R.string.menu_turn_off_snow);
		// The help dialog appears here only while the best score is zero.
		if(GameState.bestScore == 0) {
			activity.helpDialog.show();
		}
		break;
	}
}
	
}
