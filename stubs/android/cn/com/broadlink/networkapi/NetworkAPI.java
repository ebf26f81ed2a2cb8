/*
 * Plain stand-in for the BroadLink Wi-Fi device SDK (not the vendor library, which is not to be
 * had here): written from its callers, AddZgActivity and com.example.broadlinksdkdemo.MainActivity.
 * It answers the JSON they read and plays one Wi-Fi socket (type 0x2711) found on the LAN.
 */
package cn.com.broadlink.networkapi;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

public class NetworkAPI {

	private static final String MAC = "02:00:00:00:27:11";
	private static final int TYPE = 0x2711;
	private static final String PASSWORD = "0";
	private static final String LANADDR = "127.0.0.1";

	private final int pairedId = 1;
	private final String pairedKey = UUID.randomUUID().toString().replace("-", "");

	public NetworkAPI(Context context) {
	}

	/** {"ssid","password","timeout","gatewayaddr"} -> {"code","msg"}, code 0 = configured */
	public String deviceEasyConfig(String json) {
		JsonObject in = parse(json);
		if (in == null) {
			return result(-1, "invalid json");
		}
		if (!in.has("ssid") || in.get("ssid").isJsonNull() || in.get("ssid").getAsString().trim().isEmpty()) {
			return result(-2, "ssid is empty");
		}
		if (!in.has("timeout")) {
			return result(-3, "timeout is missing");
		}
		return result(0, "success");
	}

	/** {"scantime","interval"} -> {"code","msg","list":[device]} */
	public String deviceProbe(String json) {
		JsonObject device = new JsonObject();
		device.addProperty("mac", MAC);
		device.addProperty("type", TYPE);
		device.addProperty("subdevice", 0);
		device.addProperty("password", PASSWORD);
		device.addProperty("lanaddr", LANADDR);
		device.addProperty("name", "智能插座");
		JsonArray list = new JsonArray();
		list.add(device);
		JsonObject out = new JsonObject();
		out.addProperty("code", 0);
		out.addProperty("msg", "success");
		out.add("list", list);
		return out.toString();
	}

	/** {"mac","type","subdevice","password","lanaddr"} -> {"code","msg","id","key"} */
	public String devicePair(String json, int flag) {
		JsonObject in = parse(json);
		if (in == null || !in.has("mac") || !MAC.equals(in.get("mac").getAsString())) {
			return result(-4, "device not found");
		}
		JsonObject out = new JsonObject();
		out.addProperty("code", 0);
		out.addProperty("msg", "success");
		out.addProperty("id", pairedId);
		out.addProperty("key", pairedKey);
		return out.toString();
	}

	private static JsonObject parse(String json) {
		try {
			return JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String result(int code, String msg) {
		JsonObject out = new JsonObject();
		out.addProperty("code", code);
		out.addProperty("msg", msg);
		return out.toString();
	}
}
