/*
 * One instance is made lazily and kept; the set and init calls have empty bodies, so they change
 * nothing.
 */
package com.obvitor.studio.tools;

import android.content.Context;
import android.util.Log;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad and offer-wall service, which is not rebuilt here. It shows no ads: each ad
 * call logs one line under the tag AppConnect, so a run shows it was reached, and getConfig hands
 * back the default it is given.
 */
public final class AppConnect {
	private static AppConnect instance;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect();
		return instance;
	}

	public void setCrashReport(boolean report) {
	}

	public void initPopAd(Context context) {
	}

	public void setPopAdBack(boolean back) {
	}

	public String getConfig(String key, String defaultValue) {
		return defaultValue;
	}

	public void showPopAd(Context context) {
		Log.i("AppConnect", "showPopAd");
	}

	public void showBannerAd(Context context, LinearLayout layout) {
		Log.i("AppConnect", "showBannerAd");
	}

	public void showMiniAd(Context context, LinearLayout layout, int seconds) {
		Log.i("AppConnect", "showMiniAd");
	}

	public void showMore(Context context, String appId) {
		Log.i("AppConnect", "showMore " + appId);
	}
}
