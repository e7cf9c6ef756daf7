/*
 * Empty class in the parser agent package, declaring no members.
 */
package com.ralrero.parser.agent;

public class ParsingTreeAgent {

}
