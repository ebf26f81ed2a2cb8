/*
 * Keeps the manager's connection alive by writing a USER_STATUS send packet, built from the
 * account name, to manager.channel every 30 seconds until exit() is called.
 */
package com.quanelix.vovo.sdk.smart;

final class GatewayManagerHeartBeatThread extends Thread {
	private GatewayManager manager;
	private volatile boolean exited = false;

	public GatewayManagerHeartBeatThread(GatewayManager gatewayManager) {
		super("HeartBeatPackThread");
		manager = gatewayManager;
	}

	public final void exit() {
		exited = true;
		LntLog.d("SmartHomeCore", "heart beatPack thread exit !!! ");
	}

	public final void run() {
		super.run();
		LntLog.d("SmartHomeCore", "heart beatPack thread start !!! ");
		while (!exited) {
			try {
				Thread.sleep(1000 * 30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The flag is checked again after the sleep, so an exit during the wait sends no
			// further packet; the first packet goes out 30 seconds after start.
			if (exited) {
				break;
			}
			LNCCImpl lncc = new LNCCImpl(MobileTransfer.USER_STATUS,
					MobileTransfer.DIRECTION_SEND, 0,
					0, LNCCImpl.getAccountNum(manager.account.getName()));
			manager.channel.write(lncc);
		}
	}
}
