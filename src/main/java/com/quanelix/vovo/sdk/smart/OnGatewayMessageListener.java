/*
 * Callback for gateway-side changes: add, delete and change events for each of devices, areas and
 * scenes, plus a switch of the current scene and a device alarm carrying its text. Implementers
 * must provide all eleven methods.
 */
package com.quanelix.vovo.sdk.smart;

import com.quanelix.vovo.sdk.model.Area;
import com.quanelix.vovo.sdk.model.Device;
import com.quanelix.vovo.sdk.model.Scene;

public interface OnGatewayMessageListener {

	public void onDeviceDelete(Device device);

	public void onDeviceAdd(Device device);

	public void onDeviceChanged(Device device);

	public void onAreaDelete(Area area);

	public void onAreaAdd(Area area);

	public void onAreaChanged(Area area);

	public void onSceneDelete(Scene scene);

	public void onSceneAdd(Scene scene);

	public void onSceneChanged(Scene scene);

	public void onCurrentSceneChanged(Scene scene);

	public void onAlarmMessage(Device device, String message);
}
