/*
 * Wraps one MINA session. Writes and close go straight to the session, and messages that the
 * connect manager routes here are passed to at most one listener.
 */
package com.quanelix.vovo.sdk.smart;

import org.apache.mina.core.session.IoSession;

public class ConnectChannel {

	public interface OnMessageReceived {

		public void messageReceived(Object message);
	}

	private IoSession session;
	private OnMessageReceived messageListener;
	
	public ConnectChannel(IoSession session) {
		super();
		this.session = session;
	}
	
	public void close() {
		// close(false) lets queued writes flush before the session ends.
		session.close(false);
	}
	
	public long getId() {
		return session.getId();
	}
	
	public boolean isConnected() {
		return session.isConnected();
	}
	
	public void messageReceived(Object message) {
		if (messageListener != null) {
			messageListener.messageReceived(message);
		}
	}
	
	public void setOnMessageReceived(OnMessageReceived listener) {
		this.messageListener = listener;
	}
	
	/**
	 * Always returns true, because the write is only queued and this method does not wait for it
	 * to finish.
	 */
	public boolean write(Object message) {
		session.write(message);
		return true;
	}
}
