package com.ralrero.gateway.user;

import com.ralrero.storage.constant.GatewayServerType;

/**
 * A user of an instant-message server, e.g. the broker who sent a quote.
 */
public interface IPointBoxConsoleUser {

	String getIMScreenName();

	/**
	 * The server the screen name belongs to; read the two together.
	 */
	GatewayServerType getIMServerType();

	String getOrganization();

	/**
	 * The security type (e.g. "american", "apo") the user's crude quotes default to.
	 */
	String getSecurity();
}
