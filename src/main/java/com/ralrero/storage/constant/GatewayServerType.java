package com.ralrero.storage.constant;

/**
 * The instant-message server a message came through.
 */
public enum GatewayServerType {
	/**
	 * The only server type; every message and user in the tests uses it.
	 */
	YIM_SERVER_TYPE
}
