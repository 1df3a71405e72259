package com.obvitor.studio.dont.pileup;

import android.view.View;

final class ResultPlayAgainListener implements View.OnClickListener {

	final MainActivity activity;
	ResultPlayAgainListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
			// The game restarts before dismiss, and dismiss also stops the count-up ticks.
			activity.game.restart();
			activity.resultDialog.dismiss();
	}

}
