/*
 * Posts each game callback to MainHandler with the same id, arguments and object, moving its
 * handling onto the UI thread.
 */
package com.obvitor.studio.dont.pileup;

import com.obvitor.studio.dont.pileup.common.MessageCallback;

final class MessageForwarder implements MessageCallback {
	final MainActivity activity;
	MessageForwarder(MainActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void message(int msgId, int arg1, int arg2, Object obj) {
		activity.handler.obtainMessage(msgId, arg1, arg2, obj).sendToTarget();
	}
}
