/*
 * Runs the client side of the gateway protocol over one shared connection. Each request method
 * writes an LNCC packet, then blocks on an LNCCLock for that kind of request until messageReceived
 * decodes the matching reply and releases the lock with a result code. Login first negotiates a
 * cipher option, then sends the account block, and on success starts a heartbeat thread, which
 * logout stops. Gateways learned from binding and bind-list replies are kept in one list looked up
 * by serial. Replies are matched to locks by command alone, so two requests sharing a lock must
 * not overlap.
 */
package com.quanelix.vovo.sdk.smart;

import com.quanelix.vovo.sdk.tools.Tools;

import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.mina.core.buffer.IoBuffer;

public class GatewayManager implements ConnectChannel.OnMessageReceived, MobileTransfer{

	/**
	 * Set only after a successful login reply and cleared by logout.
	 */
	private boolean logined;
	private LNCCLock cipherLock;
	private LNCCLock userLoginLock;
	private LNCCLock gatewayLock; 
	private LNCCLock connectLock;
	/**
	 * Holds Gateway objects. This same list object is returned to callers and is changed by reply
	 * handling on the receive thread.
	 */
	private ArrayList gateways;
	private GatewayManagerHeartBeatThread heartbeat;
	
	private static class GatewayManagerHolder {
		static final GatewayManager instance = new GatewayManager();
	}
	Account account;
	ConnectChannel channel;
	
	public static GatewayManager instance() {
		return GatewayManagerHolder.instance;
	}
	
	private GatewayManager() {
		super();
		cipherLock = new LNCCLock();
		userLoginLock = new LNCCLock();
		gatewayLock = new LNCCLock();
		connectLock = new LNCCLock();
		gateways = new ArrayList();
	}
	
	/**
	 * Sends the 32-byte account field followed by the serial field, then returns the server's
	 * result. Returns -1 without sending when not connected. A successful reply adds or retitles
	 * the gateway before the lock is released.
	 */
	public int addGateway(String serial) { 
		int result = -1;
		if (isConnected()) {
			byte[] data = Tools.arraycopy(LNCCImpl.toByteArray(account.getName(), Account.LNCC_ACCOUNT_LEN), LNCCImpl.getSerialNum(serial));
			LNCCImpl lncc = new LNCCImpl(USER_DEVICE_BINDING, DIRECTION_SEND, 0, 0, data);
			gatewayLock.reset();
			channel.write(lncc);
			// lock() waits with no timeout, so this call blocks until a binding, unbinding, 412 or
			// bind-list reply releases gatewayLock.
			gatewayLock.lock();
			result = gatewayLock.result;
		}
		return result;
	}
	
	public boolean connect(String host, int port) {
		if (!isConnected()) {
			// a new connection is not logged in yet
			logout();
			channel = ConnectManager.instance().connect(host, port);
		}
		if (isConnected()) {
			// The listener is set on every call, including when a channel is already open, so
			// replies always reach this manager.
			channel.setOnMessageReceived(this);
			return true;
		}
		return false;
	}
	
	/**
	 * Returns 0 at once for a gateway that is already connected, and -1 without a logged-in server
	 * connection. Otherwise it asks the server to reach the gateway and waits up to 15 seconds; a
	 * timeout leaves the result at -1 from reset.
	 */
	public int connectGateway(Gateway gateway) {
		int result = 0;
		if (gateway.isConnected()) {
			return result;
		}
		if (isConnected()) {
			if (isLogined()) {
				LNCCRedirection lncc = new LNCCRedirection(MOBILE_DEVICE_CONNECT, DIRECTION_SEND, 0, 0, gateway.getSerial());
				connectLock.reset();
				connectLock.obj1 = gateway;
				channel.write(lncc);
				connectLock.lock(15 * 1000);
				result = connectLock.result;
				// -10: the reply carries the address to connect to directly
				if (result == INTERCOM_REDIRECT) {
					// messageReceived stores the host string in obj1 and the port integer in obj2
					// before unlocking, so both are set when the redirect code arrives.
					String host = (String) connectLock.obj1;
					int port = (Integer) connectLock.obj2;
					gateway.setHost(host);
					gateway.setPort(port);
					// The gateway's own connect result replaces the server's redirect code.
					result = gateway.connect();
				}
			} else {
				result = -1;
			}
		}else {
			result = -1;
		}
		return result;
	}
	
	public int deleteGateway(String serial) {
		int result = -1;
		if (isConnected()) {
			byte[] data = Tools.arraycopy(LNCCImpl.toByteArray(account.getName(), Account.LNCC_ACCOUNT_LEN), LNCCImpl.getSerialNum(serial));
			LNCCImpl lncc = new LNCCImpl(USER_DEVICE_UNBINDING, DIRECTION_SEND, 0, 0, data);
			gatewayLock.reset();
			channel.write(lncc);
			gatewayLock.lock();
			result = gatewayLock.result;
			// The local list is pruned only when the server reports 0.
			if (result == 0) {
				deleteGatewayBySerail(serial);
			}
		}
		return result;
	}
	
	/**
	 * Removes the first gateway whose serial matches. Breaking straight after the remove keeps the
	 * iterator from advancing over a list it has just changed.
	 */
	public void deleteGatewayBySerail(String serial) {
		Iterator it = gateways.iterator();
		while (it.hasNext()) {
			Gateway g = (Gateway)it.next();
			if (g.getSerial().equals(serial)) {
				gateways.remove(g);
				break;
			}
		}
	}
	
	/**
	 * Logout goes first because it needs the open channel. Dropping the reference afterwards makes
	 * isConnected report false.
	 */
	public void disconnect() {
		logout();
		if (channel != null) {
			channel.close();
		}
		channel = null;
	}
	
	public Account getAccount() {
		return account;
	}
	
	/**
	 * Linear search for an exact serial match. Returns null when none is found.
	 */
	public Gateway getGatewayBySerail(String serial) {
		Gateway gw = null;
		Iterator it = gateways.iterator();
		while (it.hasNext()) {
			Gateway g = (Gateway)it.next();
			if (g.getSerial().equals(serial)) {
				gw = g;
				break;
			}
		}
		return gw;
	}
	
	/**
	 * Without a logged-in connection, returns the cached list unchanged. Otherwise it requests the
	 * bind list and waits up to 15 seconds, and the reply handler adds or retitles entries before
	 * unlocking. The list is returned even on timeout, and entries missing from the reply are not
	 * removed.
	 */
	public ArrayList getGatewayList() {
		if (!isConnected() || !isLogined()) {
			return gateways;
		}
		LNCCImpl lncc = new LNCCImpl(USER_DEVICE_BINDLIST, DIRECTION_SEND, 0, 0, LNCCImpl.getAccountNum(account.getName()));
		gatewayLock.reset();
		channel.write(lncc);
		gatewayLock.lock(15 * 1000);
		return gateways;
	}
	
	public boolean isConnected() {
		return channel != null && channel.isConnected();
	}
	
	public boolean isLogined() {
		return logined;
	}
	
	/**
	 * Returns -1 when not connected or when the cipher step fails or times out, -3 when already
	 * logged in, and otherwise the server's login code. A code of 0 or INTERCOM_ALREADY_LOGIN
	 * marks the manager as logged in and restarts the heartbeat.
	 */
	public int login(Account account) {
		if (!isConnected()) {
			return -1;
		}
		if (isLogined()) {
			return -3;
		}
		boolean cipher_success = false;
		if (isConnected()) {
			// cipher option request
			LNCCImpl lncc = new LNCCImpl(CIPHER_OPTION, DIRECTION_SEND, 0, 0, LNCCImpl.toByteArray(2L));
			cipherLock.reset();
			channel.write(lncc);
			cipherLock.lock(15 * 1000);
			if (cipherLock.result == 0) {
				cipher_success = true;
			}
		}else {
			cipher_success = true;
		}
		if (cipher_success) {
			// The account is stored before sending so that later requests and logout can use its
			// name.
			this.account = account;
			// user login request
			LNCCImpl lncc = new LNCCImpl(USER_LOGIN, DIRECTION_SEND, 0, 0, 
					account.getData());
			userLoginLock.reset();
			channel.write(lncc);
			userLoginLock.lock(15 * 1000);
			if (userLoginLock.result == 0 || userLoginLock.result == INTERCOM_ALREADY_LOGIN) {
				logined = true;
				// Any earlier heartbeat thread is stopped so that only one runs at a time.
				if (heartbeat != null) {
					heartbeat.exit();
				}
				heartbeat = new GatewayManagerHeartBeatThread(this);
				heartbeat.start();
			}
			LntLog.d("login result = " + userLoginLock.result);
			// After a timeout this is -1, left by reset.
			return userLoginLock.result;
		}
		
		return -1;
	}
	
	/**
	 * Sends a logout only when connected with an account set, but always clears the login flag and
	 * stops the heartbeat. The account itself is kept.
	 */
	public void logout() {
		if (isConnected() && account != null) {
			// user logout request
			LNCCImpl lncc = new LNCCImpl(USER_LOGOUT, DIRECTION_SEND, 0, 0, LNCCImpl.getAccountNum(account.getName()));
			channel.write(lncc);
		}
		logined = false;
		if (heartbeat != null) {
			heartbeat.exit();
		}
		heartbeat = null;
	}
	@Override
	public void messageReceived(Object message) {
		LNCCImpl lncc = (LNCCImpl) message;
		char command = lncc.getCommand();
		byte[] data = lncc.getData();
		if (data == null) {
			return;
		}
		IoBuffer buffer = IoBuffer.allocate(data.length, false);
		buffer.put(data);
		buffer.flip();
		// Byte order only affects the multi-byte reads below, so setting it after copying the
		// bytes in is enough.
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// Server connect notices hold a type, a 16-byte ip, a port and a state. They are only
		// logged, and only when more than 28 bytes arrive; no lock is released.
		if (command == SERVER_CONNECT_NOTICE) {
			if (buffer.remaining() > 28) {
				int type = buffer.getInt();
				byte[] ipByte = new byte[16];
				buffer.get(ipByte);
				int port = buffer.getInt();
				int state = buffer.getInt();
				LntLog.d("SmartHomeCore", "type = " + type + ",ip = " + new String(ipByte).trim() + ",port = " + port + ",state = " + state);
			}
		}else if (buffer.remaining() < 4) {
			LntLog.e("SmartHomeCore", "message is too short!");
			return;
		}else {
			int result = buffer.getInt();
			if (command == USER_STATUS) {
				LntLog.d("USER_STATUS result = " + result);
			}else if (command == USER_LOGIN) {
				LntLog.d("USER_LOGIN result = " + result);
				userLoginLock.unlock(result);
			}else if (command == CIPHER_OPTION) {
				LntLog.d("CIPHER_OPTION result = " + result);
				cipherLock.unlock(result);
			}else if (command == MOBILE_DEVICE_CONNECT) {
				LntLog.d("MOBILE_DEVICE_CONNECT result = " + result);
				// A redirect reply carries a 16-byte ip, trimmed of trailing control characters
				// and spaces, then a port. Both are stored on the lock before unlocking, so the
				// waiting connectGateway can read them.
				if (result == INTERCOM_REDIRECT) {
					byte[] ipByte = new byte[16];
					buffer.get(ipByte);
					String ip = new String(ipByte).trim();
					int port = buffer.getInt();
					LntLog.d("SmartHomeCore", "ip = " + ip + ",port = " + port);
					connectLock.obj1 = ip;
					connectLock.obj2 = port;
				}
				connectLock.unlock(result);
			}else if (command == USER_DEVICE_BINDING) {
				if (result == 0) {
					byte[] serialB = new byte[12];
					byte[] areaB = new byte[52];
					LntLog.d("SmartHomeCore", "buffer.remaining() =" + buffer.remaining());
					// The 64 bytes are a 12-byte serial followed by a 52-byte name. A shorter body
					// leaves the list unchanged, but the lock is still released.
					if (buffer.remaining() >= 64) {
						buffer.get(serialB);
						buffer.get(areaB);
						String serial = new String(serialB).trim();
						String area = new String(areaB).trim();
						LntLog.d("SmartHomeCore", "serial = " + serial + ", name = " + area);
						Gateway gateway = getGatewayBySerail(serial);
						if ( gateway == null) {
							gateway = new Gateway(serial);
							gateways.add(gateway);
						}
						gateway.setTitle(area);
					}
				}
				gatewayLock.unlock(result);
			}else if (command == 412) {
				gatewayLock.unlock(result);
			}else if (command == USER_DEVICE_UNBINDING) {
				gatewayLock.unlock(result);
			}else if (command == USER_DEVICE_BINDLIST) {
				if (result == 0) {
					// entries of length-prefixed serial and name
					while (buffer.remaining() > 0) {
						try {
							int serialLength = buffer.get();
							byte[] serialB = new byte[serialLength];
							buffer.get(serialB);
							int nameLength = buffer.get();
							byte[] nameBytes = new byte[nameLength];
							buffer.get(nameBytes);
							String serial = new String(serialB).trim();
							String name = new String(nameBytes);
							LntLog.d("SmartHomeCore", "Dev serial =" + serial + ",name = " + name);
							
							
							Gateway gateway = getGatewayBySerail(serial);
							if ( gateway == null) {
								gateway = new Gateway(serial);
								gateways.add(gateway);
							}
							gateway.setTitle(name);
						} catch (Exception e) {
							LntLog.e("SmartHomeCore", e.getMessage());
						}
					}
				}
				gatewayLock.unlock(result);
			}
		}
	}

	/**
	 * One-shot wait/notify gate. A requester calls reset, writes the request, then calls lock; the
	 * reply handler stores the result and any extra objects and calls unlock. The unlocked flag
	 * makes lock return at once when the reply arrived before the wait began, and lock(0) waits
	 * with no limit.
	 */
	public static class LNCCLock {

		public Object obj1;
		public Object obj2;
		public int result;
		private boolean unlocked;
		public void lock() {
			lock(0);
		}
		public void lock(long millis) {
			synchronized (this) {
				try {
					if (!unlocked) {
						wait(millis);
					}
				} catch (Exception e) {
				}
			}
		}
		/**
		 * Must run before the request is written. Otherwise a fast reply could be wiped out, and
		 * its waiter would block until the timeout.
		 */
		public synchronized void reset() {
			unlocked = false;
			result = -1;
			obj1 = null;
			obj2 = null;
		}
		
		public void unlock() {
			unlock(0);
		}
		public void unlock(int result) {
			synchronized (this) {
				this.result = result;
				unlocked = true;
				notifyAll();
			}
		}
	}
}
