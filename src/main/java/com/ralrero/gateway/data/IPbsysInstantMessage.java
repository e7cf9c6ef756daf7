/*
 * Gives an instant message's server type, read-only, and its message id, text, sender and
 * receiver, each with a setter.
 */
package com.ralrero.gateway.data;

import com.ralrero.gateway.user.IPointBoxConsoleUser;
import com.ralrero.storage.constant.GatewayServerType;

/**
 * An instant message as it came from an instant-message server.
 */
public interface IPbsysInstantMessage {

	GatewayServerType getIMServerType();

	String getPbcMessageUuid();

	void setPbcMessageUuid(String pbcMessageUuid);

	String getMessageContent();

	void setMessageContent(String messageContent);

	/**
	 * Quotes report this sender as their remote broker.
	 */
	IPointBoxConsoleUser getFromUser();

	void setFromUser(IPointBoxConsoleUser fromUser);

	IPointBoxConsoleUser getToUser();

	void setToUser(IPointBoxConsoleUser toUser);
}
