package com.obvitor.studio.dont.pileup.common;

/**
 * The game's messages to its host. Ids and arguments are those MainHandler handles.
 */
public interface MessageCallback {
	void message(int msgId, int arg0, int arg1, Object obj);
}
