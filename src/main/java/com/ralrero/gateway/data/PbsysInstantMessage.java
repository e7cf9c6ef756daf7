/*
 * Stores one instant message's fields behind IPbsysInstantMessage; the class and its constructor
 * are package-private, so only code in this package, such as the factory, can create one.
 */
package com.ralrero.gateway.data;

import com.ralrero.gateway.user.IPointBoxConsoleUser;
import com.ralrero.storage.constant.GatewayServerType;

class PbsysInstantMessage implements IPbsysInstantMessage {

	/**
	 * Fixed at construction; may be null, as when PbsysOptionQuote makes a message only to hold
	 * text it was given.
	 */
	private final GatewayServerType imServerType;
	private String pbcMessageUuid;
	/**
	 * PbsysOptionQuote reads and writes this as its quote's original message.
	 */
	private String messageContent;
	private IPointBoxConsoleUser fromUser;
	private IPointBoxConsoleUser toUser;

	PbsysInstantMessage(GatewayServerType imServerType) {
		this.imServerType = imServerType;
	}

	@Override
	public GatewayServerType getIMServerType() {
		return imServerType;
	}

	@Override
	public String getPbcMessageUuid() {
		return pbcMessageUuid;
	}

	@Override
	public void setPbcMessageUuid(String pbcMessageUuid) {
		this.pbcMessageUuid = pbcMessageUuid;
	}

	@Override
	public String getMessageContent() {
		return messageContent;
	}

	@Override
	public void setMessageContent(String messageContent) {
		this.messageContent = messageContent;
	}

	@Override
	public IPointBoxConsoleUser getFromUser() {
		return fromUser;
	}

	@Override
	public void setFromUser(IPointBoxConsoleUser fromUser) {
		this.fromUser = fromUser;
	}

	@Override
	public IPointBoxConsoleUser getToUser() {
		return toUser;
	}

	@Override
	public void setToUser(IPointBoxConsoleUser toUser) {
		this.toUser = toUser;
	}
}
