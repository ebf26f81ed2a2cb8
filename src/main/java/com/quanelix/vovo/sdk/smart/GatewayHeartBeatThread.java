/*
 * Runs a gateway's sync cycle until exit() is called. It first queries all device, area and scene
 * ids, syncs the initial state and asks for online devices. Then, every 20 seconds, it sends a
 * heartbeat and requests again any id list whose pending set holds entries.
 */
package com.quanelix.vovo.sdk.smart;

import android.os.SystemClock;

final class GatewayHeartBeatThread extends Thread {

	private Gateway gateway;
	private boolean exited = false;

	public GatewayHeartBeatThread(Gateway gateway) {
		super("HeartBeatPackThread");
		this.gateway = gateway;
	}

	public final void exit() {
		exited = true;
		LntLog.d("heart beatPack thread exit !!! ");
	}

	public final void run() {
		super.run();
		LntLog.d("heart beatPack thread start !!! ");
		gateway.queryAllDeviceId();
		gateway.queryAllAreaId();
		gateway.queryAllSceneId();
		gateway.syncInitialState();
		gateway.queryAllOnLineDevice(0);
		// The start time is stamped after the initial queries and before the first heartbeat.
		gateway.heartBeatStartTime = SystemClock.elapsedRealtime();
		while (!exited) {
			LntLog.d("send heart beat pack !!! ");
			long now = SystemClock.elapsedRealtime();
			gateway.sendHeartBeatPack();
			LntLog.d("pendingDeviceIds size = "
					+ gateway.pendingDeviceIds.size());
			// One pending entry is enough to clear the set and ask for the whole list again.
			if (gateway.pendingDeviceIds.size() > 0) {
				gateway.pendingDeviceIds.clear();
				gateway.queryAllDeviceId();
			}
			LntLog.d("pendingAreaIds size = "
					+ gateway.pendingAreaIds.size());
			if (gateway.pendingAreaIds.size() > 0) {
				gateway.pendingAreaIds.clear();
				gateway.queryAllAreaId();
			}
			LntLog.d("pendingSceneIds size = "
					+ gateway.pendingSceneIds.size());
			if (gateway.pendingSceneIds.size() > 0) {
				gateway.pendingSceneIds.clear();
				gateway.queryAllSceneId();
			}
			try {
				// exit() takes effect only after this sleep ends; an interrupt is printed and the
				// loop continues.
				Thread.sleep(1000 * 20);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
