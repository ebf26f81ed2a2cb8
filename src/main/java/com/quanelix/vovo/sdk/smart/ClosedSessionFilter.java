/*
 * On MINA session closure, finds the ConnectManager channel with the same id, hands it to the
 * manager's closed listener if one is set, and removes it from manager.channels.
 */
package com.quanelix.vovo.sdk.smart;

import org.apache.mina.core.filterchain.IoFilter;
import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.session.IoSession;

final class ClosedSessionFilter extends IoFilterAdapter {

	private ConnectManager manager;

	ClosedSessionFilter(ConnectManager connectManager) {
		manager = connectManager;
	}

	@Override
	public final void sessionClosed(IoFilter.NextFilter next, IoSession session) {
		LntLog.e("ConnectManager", "session closed id = " + session.getId() + "," + session);
		for (ConnectChannel channel : (java.util.List<ConnectChannel>) manager.channels) {
			if (channel.getId() != session.getId()) {
				continue;
			}
			if (manager.connectChannelClosedListener != null) {
				manager.connectChannelClosedListener
						.onConnectChannelClosed(channel);
			}
			// The loop breaks right after the removal, so the for-each never advances over the
			// changed list.
			manager.channels.remove(channel);
			break;
		}
	}
}
