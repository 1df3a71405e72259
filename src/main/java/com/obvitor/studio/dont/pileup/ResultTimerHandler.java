/*
 * Each tick adds step to the dialog's elapsed count and shows it, then requeues itself after 20
 * ms; once elapsed reaches total, it shows total exactly and stops.
 */
package com.obvitor.studio.dont.pileup;

import android.os.Handler;
import android.os.Message;

final class ResultTimerHandler extends Handler{
	
	final GameResultDialog dialog ;
	
	ResultTimerHandler(GameResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		dialog.elapsed = dialog.elapsed + dialog.step;
		if(dialog.elapsed >= dialog.total) {
			dialog.messageView.setText(dialog.total + "");
		} else {
			dialog.messageView.setText(dialog.elapsed + "");
			dialog.timerHandler.sendEmptyMessageDelayed(10, 20);
		}
	}
	

}
