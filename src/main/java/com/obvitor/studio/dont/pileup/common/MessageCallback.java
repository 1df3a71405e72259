/*
 * Senders use ids 1 to 5: the result after the fade, More, Share, Menu, and the end of create.
 */
package com.obvitor.studio.dont.pileup.common;

/**
 * The game's messages to its host. Ids and arguments are those MainHandler handles.
 */
public interface MessageCallback {
	void message(int msgId, int arg1, int arg2, Object obj);
}
