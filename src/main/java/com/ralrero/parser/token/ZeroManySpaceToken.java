/*
 * Makes SpaceToken match the ZeroManySpace pattern.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.kernel.QuoteRegex;

class ZeroManySpaceToken extends SpaceToken
{	
	@Override
	protected String defineSyntaxToken()
	{
		return QuoteRegex.ZeroManySpace.toString();
	}
}
