/*
 * Builds regex alternation strings for quote parsing. One holds every PointBoxQuoteCode value in
 * upper and lower case, and a fixed one covers the LIVE symbol.
 */
package com.ralrero.parser.kernel;

import com.ralrero.data.PointBoxQuoteCode;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ParsingRegex {


    private static final Logger logger = Logger.getLogger(ParsingRegex.class.getName());

    public static String getPointBoxQuoteCodeToken(){
        String token = "(";
        List<String> codes = PointBoxQuoteCode.getEnumValueList(false);

        for(String aCode : codes){
            token += "(" + aCode.toUpperCase() + ")|";
            token += "(" + aCode.toLowerCase() + ")|";
        }
        // Drops the trailing '|' left by the loop, so the codes "ab" and "cd" give
        // ((AB)|(ab)|(CD)|(cd)).
        token = token.substring(0, token.length()-1);
        token += ")";
        return token;
    }
    
    public static void main(String args[]){
    	logger.log( Level.INFO, getPointBoxQuoteCodeToken());
    }
    
    /**
     * Accepts only the three casings listed, not mixed forms such as "lIVE".
     */
    public static  String getLiveSymbolToken(){
        return "((LIVE)|(live)|(Live))";
    }
}
