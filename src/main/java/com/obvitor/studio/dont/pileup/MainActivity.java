/*
 * Hosts the libGDX game view inside a drawer layout with a side menu, and owns the help, exit and
 * result dialogs and the ad calls. Game callbacks go through MessageForwarder to MainHandler, so
 * dialog and view work runs on the thread that created the handler. onCreate records the screen
 * sides in static fields that the dialogs and menu width read later. It then turns the ad flag
 * string from AppConnect into bytes that choose which ads appear.
 */
package com.obvitor.studio.dont.pileup;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.obvitor.studio.dont.pileup.common.GameSettings;
import com.obvitor.studio.dont.pileup.common.MessageCallback;
import com.obvitor.studio.dont.pileup.game.GameApplication;
import com.obvitor.studio.dont.pileup.logic.GameState;
import com.obvitor.studio.hex.fever.R;
import com.obvitor.studio.tools.AppConnect;

public class MainActivity extends AndroidApplication implements View.OnClickListener {
	GameApplication game;
	HelpDialog helpDialog;
	public ExitAlertDialog exitDialog;
	/**
	 * One byte per character of the ad flag string; positions 0, 1 and 2 each enable an ad type
	 * when equal to '1'.
	 */
	byte adFlags[];
	String ad_appid;
	TextView  dayView, voiceView, snowView;
	DrawerLayout drawerLayout;
	private View leftMenuView ;
	private MessageCallback gameListener = new MessageForwarder(this);
	private DialogInterface.OnKeyListener onKeyListener = new ExitKeyListener(this);
	GameResultDialog resultDialog;
	MainHandler handler;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN); 
		setContentView(R.layout.main);
		
		AppConnect.getInstance(this);
		AppConnect.getInstance(this).setCrashReport(false);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		game = new GameApplication(gameListener, getPackageName());
		View gameView = initializeForView(game, config);
		((RelativeLayout)findViewById(R.id.content_layout)).addView(gameView, 0) ;

		Display display = this.getWindowManager().getDefaultDisplay();
		// Max and min of width and height hold in either orientation; both must be set before the
		// menu width below and before any dialog is first shown.
		screenLongSide =  display.getWidth() > display.getHeight()?display.getWidth():display.getHeight();
		screenShortSide =  display.getWidth() < display.getHeight()?display.getWidth():display.getHeight();
		// Created here on the UI thread, so messages posted from other threads are handled on it.
		handler =new MainHandler(this);
		exitDialog = new ExitAlertDialog(this);
		exitDialog.setQuestionMessage();
		exitDialog.setOkListener(new QuitClickListener(this));
		AppConnect.getInstance(this).initPopAd(this);
		AppConnect.getInstance(this).setPopAdBack(true);
		ad_appid = AppConnect.getInstance(this).getConfig("AD_APP_ID", "YOUR_AD_APP_ID");
		if(ad_appid == null || ad_appid.equals("")) 
			ad_appid = "YOUR_AD_APP_ID";
		// With the fallback "2222" no position equals '1', so no pop-up, banner or mini ad is
		// shown.
		String adFlag = AppConnect.getInstance(this).getConfig("hexit_qq_16", "2222");
		if(adFlag == null || adFlag.equals("")) 
			adFlag = "2222";
		adFlags = adFlag.getBytes();
		System.out.println("ad1="+adFlags[0]+", ad2="+adFlags[1]);
		if(adFlags[1] == '1'){
			LinearLayout layout_ad = (LinearLayout)findViewById(R.id.ad);
			AppConnect.getInstance(this).showBannerAd(this, layout_ad);
		}
		if(adFlags[2] == '1'){
			LinearLayout layout_miniad = (LinearLayout)findViewById(R.id.miniad);
			AppConnect.getInstance(this).showMiniAd(this,layout_miniad,5);
		}
		drawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
		leftMenuView = findViewById(R.id.home_left_menu);
		// The menu drawer is three fifths of the short side: 432 pixels on a 720-pixel short side.
		leftMenuView.getLayoutParams().width = MainActivity.screenShortSide * 3/5;
		dayView = (TextView)findViewById(R.id.mode);
		dayView.setOnClickListener(this);
		voiceView = (TextView)findViewById(R.id.voice);
		voiceView.setOnClickListener(this);
		snowView = (TextView)findViewById(R.id.snow);
		snowView.setOnClickListener(this);		
		findViewById(R.id.restart).setOnClickListener(this);
		findViewById(R.id.share).setOnClickListener(this);
		findViewById(R.id.more).setOnClickListener(this);
		findViewById(R.id.help).setOnClickListener(this);		
		
		helpDialog = new HelpDialog(this);
		helpDialog.setHelpMessage();
		helpDialog.setOkListener(new HelpDismissListener(this));
		
		resultDialog = new GameResultDialog(this);
		resultDialog.setDefaultMessage();
		resultDialog.setDefaultMessage2();
		// Back can't dismiss the result dialog; the key listener opens the exit prompt instead, so
		// the dialog closes through play again or quit.
		resultDialog.setCancelable(false);
		resultDialog.setOnKeyListener(onKeyListener);
		resultDialog.setOkListener(new ResultPlayAgainListener(this));
	}
	public static int screenLongSide;
	public static int screenShortSide;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the exit prompt, plus a pop-up ad when flag 0 is '1'; the superclass's
		// handling still runs afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(exitDialog != null) {
				exitDialog.show();
				if(adFlags[0] == '1')
				   AppConnect.getInstance(this).showPopAd(this);
			System.out.println("adShowFlag="+adFlags[0]);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View view) {

		// Every tap on a menu item plays the click sound first, whichever item it is.
		GameSettings.playSound(GameSettings.SOUND_CLICK);
		switch (view.getId()) {
		case R.id.restart:
			game.restart();
			drawerLayout.closeDrawers();
			break;
		case R.id.mode:
			// The label names the mode a further tap would switch to, matching the labels
			// MainHandler sets for message 5.
			if(GameSettings.toggleDayMode())
				((TextView)view).setText(R.string.menu_night_mode);
			else
				((TextView)view).setText( R.string.menu_day_mode);
			break;
		case R.id.voice:
			if(GameSettings.isMuted()) {
				GameSettings.unmute();
				((TextView)view).setText(R.string.menu_turn_off_voice);
			} else {
				GameSettings.mute();
				((TextView)view).setText( R.string.menu_turn_on_voice);
			}
			break;
		case R.id.snow:
			if(GameSettings.toggleSnow()) {
				((TextView)view).setText(R.string.menu_turn_on_snow);
			} else {
				((TextView)view).setText( R.string.menu_turn_off_snow);
			}
			break;
		case R.id.share:
			// Goes through the handler like game messages, with the best score as arg1, which
			// message 3 puts in the share text.
			handler.obtainMessage(3, GameState.bestScore, 0, Integer.valueOf(0)).sendToTarget();
			break;
		case R.id.more:
			AppConnect.getInstance(this).showMore(this, ad_appid);
			break;
		case R.id.help:
			// Keeps the help dialog from being shown again while it is already up.
			if (!helpDialog.isShowing()) {
				helpDialog.show();
			}
			break;
		}
	}

}
