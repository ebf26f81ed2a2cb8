package com.quanelix.vovo.sdk.smart;

import com.quanelix.vovo.sdk.model.Area;
import com.quanelix.vovo.sdk.model.Device;
import com.quanelix.vovo.sdk.model.Scene;

/**
 * Callbacks for changes the gateway reports about devices, areas and scenes.
 */
public interface OnGatewayMessageListener {

	public void onDeviceDelete(Device deviceStatus);

	public void onDeviceAdd(Device deviceStatus);

	public void onDeviceChanged(Device device);

	public void onAreaDelete(Area area);

	public void onAreaAdd(Area area);

	public void onAreaChanged(Area area);

	public void onSceneDelete(Scene info);

	public void onSceneAdd(Scene SceneInfo);

	public void onSceneChanged(Scene sceneInfo);

	public void onCurrentSceneChanged(Scene mCurrentActiveScene);

	public void onAlarmMessage(Device mCUFACUStatus, String cufacuMsg);
}
