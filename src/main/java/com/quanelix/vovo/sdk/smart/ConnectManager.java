/*
 * Owns one shared MINA socket connector that encodes and decodes LNCC packets, opens sessions on
 * demand and hands each received message to the ConnectChannel whose id matches its session.
 * connect blocks until the attempt succeeds, fails or hits the 15-second timeout, then registers
 * and returns the new channel, or returns null on failure. The channel list is copy-on-write, so
 * dispatch can iterate it while connect adds to it. A filter built with this manager sits at the
 * head of the filter chain, ahead of the codec.
 */
package com.quanelix.vovo.sdk.smart;

import java.net.InetSocketAddress;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class ConnectManager extends IoHandlerAdapter {

	public interface OnConnectChannelClosedListener {
		
		public void onConnectChannelClosed(ConnectChannel channel);

	}

private IoFilterAdapter closedSessionFilter;
	
	/**
	 * Holder idiom: the instance is created on the first call to instance(), and class
	 * initialization makes that creation thread-safe.
	 */
	private static class ConnectManagerHolder {
		static final ConnectManager instance = new ConnectManager();
	}
	
	public static final String TAG = "ConnectManager";
	
	public static ConnectManager instance() {
		return ConnectManagerHolder.instance;
	}
	
	/**
	 * Holds ConnectChannel objects added by connect. Copy-on-write lets messageReceived iterate a
	 * snapshot while another thread adds.
	 */
	List channels;
	OnConnectChannelClosedListener connectChannelClosedListener;
	private NioSocketConnector connector;
	private ConnectManager() {
		super();
		channels = new CopyOnWriteArrayList();
		closedSessionFilter = new ClosedSessionFilter(this);
		connector = new NioSocketConnector();
		connector.getFilterChain().addLast(
				"codec",
				new ProtocolCodecFilter(new EncryptLNCCEncoder(),
						new EncryptLNCCDecoder()));
		connector.setConnectTimeoutMillis(15000);
		// addFirst places this filter before the codec added above, so it sees session events
		// before any decoding happens.
		connector.getFilterChain().addFirst("reconnection", closedSessionFilter);
		connector.setHandler(this);
	}
	
	public ConnectChannel connect(String host, int port){
		ConnectChannel channel = null;
		InetSocketAddress address = new InetSocketAddress(host,port);
		ConnectFuture connFuture = connector.connect(address);
		// Blocks the calling thread until the attempt finishes. The connector's 15-second timeout
		// bounds the wait, so connect must run on a thread that is allowed to block.
		connFuture.awaitUninterruptibly();
		if (connFuture.isConnected()) {
			IoSession session = connFuture.getSession();
			if (session.isConnected()) {
				LntLog.d("connect success! " + session);
				channel = new ConnectChannel(session);
				channels.add(channel);
			}else {
				LntLog.e("channel is disconnect! " + session);
			}
		}else{
			LntLog.e("connect failed ! host = " + host + ":"+port);
		}
		
		return channel;
	}
	
	@Override
	public void messageReceived(IoSession session, Object message)
			throws Exception {
		super.messageReceived(session, message);
		Iterator it = channels.iterator();
		while (it.hasNext()) {
			ConnectChannel channel = (ConnectChannel)it.next();
			// Channels are matched only by session id, so a message from a session with no
			// registered channel is dropped.
			if (channel.getId() == session.getId()) {
				channel.messageReceived(message);
			}
		}
	}
	
	/**
	 * Only asks each session to close. This loop leaves every channel in the list.
	 */
	public void removeAllConnect() {
		for (Iterator iterator = channels.iterator(); iterator.hasNext();) {
			ConnectChannel connectChannel = (ConnectChannel) iterator
					.next();
			connectChannel.close();
		}
	}
	
	public void setOnConnectChannelClosedListener(OnConnectChannelClosedListener listener) {
		this.connectChannelClosedListener = listener;
	}
}
