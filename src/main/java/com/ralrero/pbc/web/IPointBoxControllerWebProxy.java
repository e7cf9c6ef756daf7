package com.ralrero.pbc.web;

import com.ralrero.parser.context.IParserContext;

/**
 * The proxy of the controller web server.
 */
public interface IPointBoxControllerWebProxy {

	/**
	 * The current parser context of the controller.
	 */
	IParserContext retrieveParserContext();
}
