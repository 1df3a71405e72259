/*
 * The exit prompt's OK action: lets the game prepare, asks libGDX to exit, then ends the whole
 * process.
 */
package com.obvitor.studio.dont.pileup;

import android.os.Process;
import android.view.View;

import com.badlogic.gdx.Gdx;

final class QuitClickListener implements View.OnClickListener {

	final MainActivity activity;
	QuitClickListener(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View view) {
		activity.game.prepareExit();
		Gdx.app.exit();
		Process.killProcess(Process.myPid());  
	}

}
