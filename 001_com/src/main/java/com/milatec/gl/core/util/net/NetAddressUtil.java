/*
 * Returns the local host's address as text, or the loopback literal when the local host name
 * cannot be resolved.
 */
package com.milatec.gl.core.util.net;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * 本机网络地址
 */
public class NetAddressUtil {

	/**
	 * @return 本机的IP地址；取不到时为"127.0.0.1"
	 */
	public static String getHostIp() {
		try {
			return InetAddress.getLocalHost().getHostAddress();
		} catch (UnknownHostException e) {
			return "127.0.0.1";
		}
	}
}
