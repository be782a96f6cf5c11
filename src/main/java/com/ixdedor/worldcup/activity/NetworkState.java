/*
 * Lists the network conditions the activities distinguish: disconnected, denied Wi-Fi network and
 * unknown.
 */
package com.ixdedor.worldcup.activity;

public enum NetworkState {
	disconnected,
	deniedWifiNetwork,
	unknown;
}
