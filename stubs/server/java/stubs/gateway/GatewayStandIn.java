/*
 * Plain stand-in for the smart-home cloud server and gateway (the peers of com.quanelix.vovo.sdk.smart), which
 * can't be had here: one loopback port plays both. A connection that logged in an account (405) is a cloud
 * client: accounts, the gateway list per account (411), binding by serial (409/410), the redirect (400 -> -10 +
 * 127.0.0.1 + this port). A connection that asks 400 without an account is a gateway client: it logs in with
 * admin/123456 (11>4>) and then queries and controls one gateway's areas, devices and scenes. Frames as
 * EncryptLNCCEncoder/Decoder write and read them; texts are UTF-8, Android's default charset.
 * Accounts: any account is taken on its first login and keeps that password (the app makes "LN"+login name
 * accounts on the fly, ServiceUtil.serviceAddGateway). Answers come after a short pause, as from a gateway behind
 * the cloud: the app sets its listener only after the login returned.
 * The gateway: 3 areas, 3 switches and a curtain (product 12; the curtain and one
 * switch on RS485, whose codes the app sends instead of ids), 4 scenes; controls and scenes change its state.
 */
package stubs.gateway;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.CRC32;

public final class GatewayStandIn {

	public static final String SERIAL = "GW0000000001";
	public static final String NAME = "智能网关";
	static final String USER = "admin", PASSWORD = "123456";
	private static final int ID = 0x4C4E4343, VERSION = 0x0200, PAUSE_MS = 100;

	/** One product-12 device (SaveKeyDevice): channel bits in state, RS485 codes when transferMode is 1. */
	static final class Device {
		final int id, devType, areaId, transferMode, sendType;
		final String name, ip;
		final int port;
		final String[] channels, keyOn, keyOff;
		int state;

		Device(int id, String name, int devType, int areaId, int transferMode, int sendType, String ip, int port, String... channels) {
			this.id = id; this.name = name; this.devType = devType; this.areaId = areaId;
			this.transferMode = transferMode; this.sendType = sendType; this.ip = ip; this.port = port;
			this.channels = channels;
			keyOn = new String[channels.length];
			keyOff = new String[channels.length];
			for (int c = 0; c < channels.length; c++) {
				keyOn[c] = transferMode == 1 ? String.format("%02X%02X", 0x50 + id, 0x01 + c) : "0";
				keyOff[c] = transferMode == 1 ? String.format("%02X%02X", 0x50 + id, 0x11 + c) : "0";
			}
		}

		String record() {
			StringBuilder b = new StringBuilder().append(12).append('>').append(id).append('>').append(channels.length).append('>')
					.append(areaId).append('>').append(devType).append('>').append(sendType).append('>').append(transferMode).append('>')
					.append(state).append('>').append(0).append('>').append(name).append('>')
					.append("4800>8>78>1>").append(id).append('>');
			for (int c = 0; c < channels.length; c++) {
				b.append(keyOn[c]).append('>').append(keyOff[c]).append('>').append(channels[c]).append('>').append(ip).append('>').append(port).append('>');
			}
			return b.toString();
		}

		int value() {
			return id << 16 | (state & 0x3f);
		}

		/** Channel c on or off; a curtain's channels come in threes (open, stop, close) that exclude each other. */
		void apply(int c, boolean on) {
			if (c < 0 || c >= channels.length) return;
			if (devType == 24 || devType == 25) {
				int open = c - c % 3, stop = open + 1, close = open + 2;
				state &= ~(1 << stop);
				if (c == stop) state &= ~(1 << open | 1 << close);
				else if (!on) state &= ~(1 << c);
				else state = state & ~(1 << (c == open ? close : open)) | 1 << c;
			} else if (on) {
				state |= 1 << c;
			} else {
				state &= ~(1 << c);
			}
		}
	}

	static final class Scene {
		final int id;
		final String name;
		final int[] values; // devId << 16 | channel << 8 | state (1 on, 0 off)

		Scene(int id, String name, int... values) { this.id = id; this.name = name; this.values = values; }
	}

	private static int v(int dev, int ch, int on) { return dev << 16 | ch << 8 | on; }

	private final ServerSocket server;
	private final List<Session> sessions = new CopyOnWriteArrayList<>();
	private final Map<String, String> accounts = new HashMap<>();
	private final Map<String, LinkedHashMap<String, String>> bound = new HashMap<>();
	private final SortedMap<Integer, String> areas = new TreeMap<>();
	private final SortedMap<Integer, Device> devices = new TreeMap<>();
	private final SortedMap<Integer, Scene> scenes = new TreeMap<>();
	private int beat;

	private GatewayStandIn(int port) throws IOException {
		areas.put(1, "主人房");
		areas.put(2, "厨房");
		areas.put(3, "卫生间");
		add(new Device(1, "主卧灯", 2, 1, 0, 0, "0", 0, "主灯", "夜灯"));
		add(new Device(2, "主卧窗帘", 24, 1, 1, 0x1a, "0", 0, "窗帘开", "停止", "窗帘关"));
		add(new Device(3, "厨房灯", 1, 2, 0, 0, "0", 0, "吸顶灯"));
		add(new Device(4, "卫生间灯", 4, 3, 1, 0x19, "127.0.0.1", 8899, "镜前灯", "吊灯", "浴霸", "排气扇"));
		scenes.put(1, new Scene(1, "在家", v(1, 0, 1), v(1, 1, 0), v(2, 0, 1), v(3, 0, 1)));
		scenes.put(2, new Scene(2, "外出", v(1, 0, 0), v(1, 1, 0), v(2, 2, 1), v(3, 0, 0), v(4, 0, 0), v(4, 1, 0), v(4, 2, 0), v(4, 3, 0)));
		scenes.put(3, new Scene(3, "全开", v(1, 0, 1), v(1, 1, 1), v(2, 0, 1), v(3, 0, 1), v(4, 0, 1), v(4, 1, 1), v(4, 2, 1), v(4, 3, 1)));
		scenes.put(4, new Scene(4, "全关", v(1, 0, 0), v(1, 1, 0), v(2, 2, 1), v(3, 0, 0), v(4, 0, 0), v(4, 1, 0), v(4, 2, 0), v(4, 3, 0)));
		server = new ServerSocket();
		server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
		Thread t = new Thread(this::accept, "gateway-stub");
		t.setDaemon(true);
		t.start();
	}

	private void add(Device d) { devices.put(d.id, d); }

	/** Starts a stand-in with fresh state on 127.0.0.1 (port 0 = any free port). */
	public static GatewayStandIn start(int port) {
		try {
			return new GatewayStandIn(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() { return server.getLocalPort(); }

	public void stop() {
		try {
			server.close();
		} catch (IOException ignored) {
		}
		for (Session s : sessions) s.close();
	}

	/** The channel bits of a device as the gateway holds them, or -1. */
	public synchronized int state(int devId) {
		Device d = devices.get(devId);
		return d == null ? -1 : d.state;
	}

	public static void main(String[] args) throws InterruptedException {
		GatewayStandIn g = start(args.length > 0 ? Integer.parseInt(args[0]) : 18999);
		System.out.println("Smart-home cloud server and gateway stand-in: 127.0.0.1:" + g.port() + ", gateway " + SERIAL);
		Thread.currentThread().join();
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Session s = new Session(server.accept());
				sessions.add(s);
				Thread t = new Thread(s, "gateway-stub-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private static byte[] field(String s, int len) {
		return Arrays.copyOf(s.getBytes(StandardCharsets.UTF_8), len);
	}

	private static String str(byte[] b, int from, int len) {
		int end = from;
		while (end < from + len && end < b.length && b[end] != 0) end++;
		return new String(b, from, end - from, StandardCharsets.UTF_8);
	}

	private static ByteBuffer body(int size) { return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN); }

	/** One connection: a cloud client once it logged in an account, a gateway client once it asked for the gateway. */
	final class Session implements Runnable {
		private final Socket socket;
		private String account;
		private boolean gateway, loggedIn;

		Session(Socket socket) { this.socket = socket; }

		public void run() {
			try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
				byte[] head = new byte[20];
				while (true) {
					in.readFully(head);
					ByteBuffer h = ByteBuffer.wrap(head).order(ByteOrder.LITTLE_ENDIAN);
					if (h.getInt() != ID) return;
					h.getShort();
					int command = h.getShort() & 0xffff;
					h.get();
					h.get();
					int seq = h.getShort() & 0xffff;
					h.getInt();
					byte[] data = new byte[Math.max(0, h.getInt() - 20)];
					in.readFully(data);
					handle(command, seq, data);
				}
			} catch (IOException | InterruptedException e) {
				// closed
			} finally {
				sessions.remove(this);
				close();
			}
		}

		void close() {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}

		synchronized void send(int command, int seq, byte[] data) {
			ByteBuffer b = body(20 + data.length);
			CRC32 crc = new CRC32();
			crc.update(data);
			b.putInt(ID).putShort((short) VERSION).putShort((short) command).put((byte) 2).put((byte) 0).putShort((short) seq)
					.putInt((int) crc.getValue()).putInt(20 + data.length).put(data);
			try {
				OutputStream out = socket.getOutputStream();
				out.write(b.array());
				out.flush();
			} catch (IOException e) {
				close();
			}
		}

		void result(int command, int seq, int result) { send(command, seq, body(4).putInt(result).array()); }

		void text(int command, int seq, String text) {
			byte[] t = text.getBytes(StandardCharsets.UTF_8);
			send(command, seq, body(4 + t.length).putInt(0).put(t).array());
		}

		void notice(String text) {
			byte[] t = text.getBytes(StandardCharsets.UTF_8);
			send(503, 0, body(12 + t.length).put(field(SERIAL, 12)).put(t).array());
		}

		private void handle(int command, int seq, byte[] data) throws InterruptedException {
			switch (command) {
			case 300: // cipher option
				Thread.sleep(PAUSE_MS);
				result(command, seq, 0);
				break;
			case 405: { // user login: account[32] + MD5 password[32]
				String name = str(data, 0, 32), pwd = str(data, 32, 32);
				int r;
				synchronized (GatewayStandIn.this) {
					String known = accounts.putIfAbsent(name, pwd);
					r = name.isEmpty() ? -6 : known == null || known.equals(pwd) ? 0 : -2;
				}
				if (r == 0) account = name;
				Thread.sleep(PAUSE_MS);
				result(command, seq, r);
				break;
			}
			case 406: // logout, no answer
				account = null;
				break;
			case 407: // user status
				result(command, seq, account != null ? 0 : -4);
				break;
			case 411: { // gateway list
				Thread.sleep(PAUSE_MS);
				if (account == null) {
					result(command, seq, -4);
					break;
				}
				ByteBuffer b = body(1024).putInt(0);
				synchronized (GatewayStandIn.this) {
					for (Map.Entry<String, String> e : bound.getOrDefault(account, new LinkedHashMap<>()).entrySet()) {
						byte[] s = e.getKey().getBytes(StandardCharsets.UTF_8), n = e.getValue().getBytes(StandardCharsets.UTF_8);
						b.put((byte) s.length).put(s).put((byte) n.length).put(n);
					}
				}
				send(command, seq, Arrays.copyOf(b.array(), b.position()));
				break;
			}
			case 409: // bind: account[32] + serial[12] -> serial[12] + name[52]
			case 410: { // unbind
				String serial = str(data, 32, 12);
				Thread.sleep(PAUSE_MS);
				if (account == null) {
					result(command, seq, -4);
				} else if (!SERIAL.equals(serial)) {
					result(command, seq, -6);
				} else if (command == 409) {
					synchronized (GatewayStandIn.this) {
						bound.computeIfAbsent(account, k -> new LinkedHashMap<>()).put(serial, NAME);
					}
					send(command, seq, body(68).putInt(0).put(field(serial, 12)).put(field(NAME, 52)).array());
				} else {
					synchronized (GatewayStandIn.this) {
						bound.getOrDefault(account, new LinkedHashMap<>()).remove(serial);
					}
					result(command, seq, 0);
				}
				break;
			}
			case 400: { // connect gateway: the cloud redirects to this port, the gateway takes the client
				String serial = str(data, 0, 12);
				Thread.sleep(PAUSE_MS);
				boolean mine;
				synchronized (GatewayStandIn.this) {
					mine = account != null && bound.getOrDefault(account, new LinkedHashMap<>()).containsKey(serial);
				}
				if (account == null) {
					gateway = SERIAL.equals(serial);
					result(command, seq, gateway ? 0 : -6);
				} else if (mine) {
					send(command, seq, body(24).putInt(-10).put(field("127.0.0.1", 16)).putInt(port()).array());
				} else {
					result(command, seq, -6);
				}
				break;
			}
			case 402: // text for the gateway: serial[12] + "user>password>lastResp>0>TYPE>args…\n"
			case 413:
				if (gateway && data.length > 12 && SERIAL.equals(str(data, 0, 12))) {
					for (String line : new String(data, 12, data.length - 12, StandardCharsets.UTF_8).split("\n")) {
						if (!line.isEmpty()) line(command, seq, line.split(">", -1));
					}
				}
				break;
			default:
				break;
			}
		}

		private void line(int command, int seq, String[] f) throws InterruptedException {
			if (f.length < 6) return;
			boolean user = USER.equals(f[0]) && PASSWORD.equals(f[1]);
			String type = f[4];
			String[] args = Arrays.copyOfRange(f, 5, f.length);
			if ("11".equals(type) && "4".equals(args[0])) {
				loggedIn = user;
				Thread.sleep(PAUSE_MS);
				text(command, seq, "USERINFO_LOGIN>4>" + (user ? "success" : "fail"));
				return;
			}
			if (!user || !loggedIn) {
				result(command, seq, -4);
				return;
			}
			String reply = null;
			synchronized (GatewayStandIn.this) {
				switch (type + ">" + args[0]) {
				case "4>":
					reply = "HEART_BEAT_CMD>" + ++beat;
					break;
				case "1>105":
					reply = "DEVICE>105" + ids(devices.keySet());
					break;
				case "1>106":
					reply = records("DEVICE>106>", args, id -> devices.containsKey(id) ? devices.get(id).record() : null);
					break;
				case "3>305":
					reply = "SECTION>305" + ids(areas.keySet());
					break;
				case "3>306":
					reply = records("SECTION>306>", args, id -> areas.containsKey(id) ? id + ">0>0>0>0>" + areas.get(id) + ">0>0>" : null);
					break;
				case "2>205":
					reply = "SCENES>205" + ids(scenes.keySet());
					break;
				case "2>206":
					reply = records("SCENES>206>", args, id -> scenes.containsKey(id) ? scene(scenes.get(id)) : null);
					break;
				case "2>228":
					reply = "TIMESCENES>228";
					break;
				case "1>112":
					reply = control(args);
					break;
				case "2>208":
					Scene s = scenes.get(parse(args, 1));
					if (s != null) {
						Set<Device> changed = new LinkedHashSet<>();
						for (int v : s.values) {
							Device d = devices.get(v >> 16);
							if (d != null) {
								d.apply(v >> 8 & 0xff, (v & 0xff) == 1);
								changed.add(d);
							}
						}
						report(null, changed);
						reply = "SCENES>208>" + s.id;
					}
					break;
				default:
					break;
				}
			}
			if (reply != null) {
				Thread.sleep(PAUSE_MS);
				text(command, seq, reply);
			}
		}

		/** 112: productId>0>devId>channel>op (op 1 on, 2 off), or RS485 productId>1>sendType>…>code for products 11/12. */
		private String control(String[] a) {
			if (parse(a, 1) != 12) return null;
			Device target = null;
			if (parse(a, 2) == 0) {
				target = devices.get(parse(a, 3));
				if (target == null || target.transferMode != 0) return null;
				target.apply(parse(a, 4), parse(a, 5) == 1);
			} else if (parse(a, 2) == 1 && a.length > 4) {
				int sendType = parse(a, 3);
				String code = sendType == 0x19 && a.length > 7 ? a[7] : sendType == 0x1a && a.length > 8 ? a[8] : null;
				for (Device d : devices.values()) {
					if (d.transferMode != 1 || d.sendType != sendType || code == null) continue;
					if (sendType == 0x19 && !(d.ip.equals(a[4]) && String.valueOf(d.port).equals(a[5]))) continue;
					for (int c = 0; c < d.channels.length && target == null; c++) {
						if (code.equals(bytes(d.keyOn[c])) || code.equals(bytes(d.keyOff[c]))) {
							d.apply(c, code.equals(bytes(d.keyOn[c])));
							target = d;
						}
					}
				}
				if (target == null) return null;
			} else {
				return null;
			}
			report(this, Collections.singleton(target));
			return "DEVICE>112>" + target.value();
		}

		/** Tells every other logged-in gateway client (all of them when except is null) the new states. */
		private void report(Session except, Collection<Device> changed) {
			StringBuilder t = new StringBuilder("DEVICE>112");
			for (Device d : changed) t.append('>').append(d.value());
			for (Session s : sessions) {
				if (s != except && s.gateway && s.loggedIn) s.notice(t.toString());
			}
		}
	}

	private String ids(Set<Integer> ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) b.append('>').append(id);
		return b.toString();
	}

	/** The records of the asked ids (args[1..]) as one text: a head on the first, one a line. */
	private static String records(String head, String[] args, java.util.function.IntFunction<String> record) {
		List<String> out = new ArrayList<>();
		for (int i = 1; i < args.length; i++) {
			String r = record.apply(parse(args, i));
			if (r != null) out.add(r);
		}
		return out.isEmpty() ? null : head + String.join("\n", out);
	}

	private static String scene(Scene s) {
		StringBuilder b = new StringBuilder().append(s.id).append(">0>1>").append(s.name).append('>').append(s.values.length);
		for (int v : s.values) b.append('>').append(v);
		return b.append('>').toString();
	}

	private static int parse(String[] a, int i) {
		try {
			return i < a.length ? Integer.parseInt(a[i].trim()) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** An RS485 code as the app sends it: its hex digits turned into bytes (Gateway.toStringHex). */
	private static String bytes(String hex) {
		byte[] b = new byte[hex.length() / 2];
		for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		return new String(b, StandardCharsets.UTF_8);
	}
}
