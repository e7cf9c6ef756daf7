package com.ralrero.parser.token;

/**
 * This interface describes the contract for grammar.
 * 
 * 
 */
public interface ILegToken {

    /**
     * An API to get leg index.
     * 
     * @return A int value.
     */
    int getLegIndex();

    /**
     * An API to set Leg Index.
     * 
     * @param legIndex
     *            The leg index info.
     */
    void setLegIndex(final int legIndex);
}
