/*
 * STAND-IN: users are made by the instant-message gateway of the larger program, which is outside
 * this project. This small user only carries what the parser reads of a message's sender.
 */
package com.ralrero.gateway.user;

import com.ralrero.storage.constant.GatewayServerType;

public class StubConsoleUser implements IPointBoxConsoleUser {

	private final String imScreenName;
	private final GatewayServerType imServerType;
	private final String organization;
	private final String security;

	public StubConsoleUser(String imScreenName, GatewayServerType imServerType, String organization, String security) {
		this.imScreenName = imScreenName;
		this.imServerType = imServerType;
		this.organization = organization;
		this.security = security;
	}

	@Override
	public String getIMScreenName() {
		return imScreenName;
	}

	@Override
	public GatewayServerType getIMServerType() {
		return imServerType;
	}

	@Override
	public String getOrganization() {
		return organization;
	}

	@Override
	public String getSecurity() {
		return security;
	}
}
