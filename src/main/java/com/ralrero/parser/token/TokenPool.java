/*
 * Keeps one shared map from string key to token object and hands tokens out through static
 * getters. The static block preloads an instance of every listed class under its fully qualified
 * class name. retrieveTokenInstance returns the entry for a key or, on a miss, builds one through
 * reflection. The getter overloads choose the key, then set the runtime, the leg index or both on
 * the returned object, so these setters change an instance other callers may also hold. A failed
 * reflective build yields null, which every getter passes back.
 */
package com.ralrero.parser.token;

import com.ralrero.parser.IPointBoxParserRuntime;

import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

//-------------------------
//
// Token instances are registered by hand; reflection is only used as a fallback for keys not yet in the pool
//
//-------------------------
public class TokenPool {
    //-------------------------
    // Class member fields
    //-------------------------
    private final static HashMap<String, Object> pool = new HashMap();
    
    //-------------------------
    // Class methods 
    //-------------------------
        
    //
    // Static initialization 
    //-------------------------
    static {
        // The first sixteen entries serve the no-argument getters, which look up the bare class
        // name, so those getters receive these objects without any reflection.
        pool.put ( EndingGarbageToken.class.getName(), new EndingGarbageToken() );
        pool.put ( PivotIMLeadingHeaderToken.class.getName(), new PivotIMLeadingHeaderToken() );
        pool.put ( LegsDividerToken.class.getName(), new LegsDividerToken() );
        pool.put ( OneManySpaceToken.class.getName(), new OneManySpaceToken() );
        pool.put ( ZeroMoreStringsWithoutNumberToken.class.getName(), new ZeroMoreStringsWithoutNumberToken() );
        pool.put ( ZeroMoreStringsWithoutNumberOrSpaceToken.class.getName(), new ZeroMoreStringsWithoutNumberOrSpaceToken() );
        pool.put ( TradeValueOrValueTradeToken.class.getName(), new TradeValueOrValueTradeToken() );
        pool.put ( ZeroManySpaceToken.class.getName(), new ZeroManySpaceToken() );
        pool.put ( BidAskToken.class.getName(), new BidAskToken() );
        pool.put ( StrikeDividerToken.class.getName(), new StrikeDividerToken() );
        pool.put ( TradeValueToken.class.getName(), new TradeValueToken() );
        pool.put ( GarbageVolumeEndingStringsToken.class.getName(), new GarbageVolumeEndingStringsToken() );
        pool.put ( GarbageToken.class.getName(), new GarbageToken() );
        pool.put ( PossibleLiveSymbolToken.class.getName(), new PossibleLiveSymbolToken() );
        pool.put ( PutCallSPForLegsToken.class.getName(), new PutCallSPForLegsToken() );
        pool.put ( EndingAnyStringsToken.class.getName(), new EndingAnyStringsToken() );
        // Entries from here to TwoStrikesWithoutCPForALegToken belong to getters that take a leg
        // index; those getters look up index-suffixed keys, which this block does not register.
        pool.put ( ComplexCrossToken.class.getName(), new ComplexCrossToken() );
        pool.put ( SingleStrikeForALegToken.class.getName(), new SingleStrikeForALegToken() );
        pool.put ( SingleStrikeForStraddleToken.class.getName(), new SingleStrikeForStraddleToken() );
        pool.put ( TwoStrikesWithCPForALegToken.class.getName(), new TwoStrikesWithCPForALegToken() );
        pool.put ( CallPutForALegToken.class.getName(), new CallPutForALegToken() );
        pool.put ( CrossForALegToken.class.getName(), new CrossForALegToken() );
        pool.put ( TwoRatiosForALegToken.class.getName(), new TwoRatiosForALegToken() );
        pool.put ( ThreeRatiosForALegToken.class.getName(), new ThreeRatiosForALegToken() );
        pool.put ( FollowPreviousLegStructureToken.class.getName(), new FollowPreviousLegStructureToken() );
        pool.put ( FenceStraddleStrangleCPSpreadForALegToken.class.getName(), new FenceStraddleStrangleCPSpreadForALegToken() );
        pool.put ( FenceStraddleStrangleCPSpreadForAllLegsToken.class.getName(), new FenceStraddleStrangleCPSpreadForAllLegsToken() );
        pool.put ( CrossForLegsToken.class.getName(), new CrossForLegsToken() );
        pool.put ( ThreeStrikesWithCPForALegToken.class.getName(), new ThreeStrikesWithCPForALegToken() );
        pool.put ( ThreeStrikesWithoutCPForALegOfIronFly.class.getName(), new ThreeStrikesWithoutCPForALegOfIronFly() );
        pool.put ( ThreeStrikesWithoutCPForALegToken.class.getName(), new ThreeStrikesWithoutCPForALegToken() );
        pool.put ( FourStrikesWithoutCPForALegToken.class.getName(), new FourStrikesWithoutCPForALegToken() );
        pool.put ( CndrStructureForALegToken.class.getName(), new CndrStructureForALegToken() );
        pool.put ( CPFlyTreeForALegToken.class.getName(), new CPFlyTreeForALegToken() );
        pool.put ( FlyIronForALegToken.class.getName(), new FlyIronForALegToken() );
        pool.put ( ImpliedCallForALegToken.class.getName(), new ImpliedCallForALegToken() );
        pool.put ( ImpliedCPSpreadForALegToken.class.getName(), new ImpliedCPSpreadForALegToken() );
        pool.put ( RatioStarForALegToken.class.getName(), new RatioStarForALegToken() );
        pool.put ( ImpliedStraddleForALegToken.class.getName(), new ImpliedStraddleForALegToken() );
        pool.put ( RatioXForALegToken.class.getName(), new RatioXForALegToken() );
        pool.put ( TwoStrikesWithoutCPForALegToken.class.getName(), new TwoStrikesWithoutCPForALegToken() );
        // The remaining entries belong to the getters that take both a runtime and a leg index,
        // and they are likewise requested under index-suffixed keys.
        pool.put ( SingleMonthWithYearForALegToken.class.getName(), new SingleMonthWithYearForALegToken() );
        pool.put ( DoubleOfSingleMonthLetterWithYearForALegToken.class.getName(), new DoubleOfSingleMonthLetterWithYearForALegToken() );
        pool.put ( CalendarForALegToken.class.getName(), new CalendarForALegToken() );
        pool.put ( CalendarYearForALegToken.class.getName(), new CalendarYearForALegToken() );
        pool.put ( CalendarMMMDDForALegToken.class.getName(), new CalendarMMMDDForALegToken() );
        pool.put ( TwoMonthLettersForALegToken.class.getName(), new TwoMonthLettersForALegToken() );
        pool.put ( TwoMonthLettersWithYearForALegToken.class.getName(), new TwoMonthLettersWithYearForALegToken() );
        pool.put ( SingleMonthForALegToken.class.getName(), new SingleMonthForALegToken() );
        pool.put ( SingleMonthLetterForAllLegsToken.class.getName(), new SingleMonthLetterForAllLegsToken() );
        pool.put ( TwoMonthLettersForLegsToken.class.getName(), new TwoMonthLettersForLegsToken() );
        pool.put ( ThreeMonthLettersWithYearForALegToken.class.getName(), new ThreeMonthLettersWithYearForALegToken() );
    }
        
    //-------------------------------------------------
    // Instance retrieval methods 
    //-------------------------------------------------
    private static IQuoteToken retrieveTokenInstance ( Class TokenClass, String tokenClassKey ) {
        // Returns whatever object is stored under tokenClassKey, so every caller asking with the
        // same key shares one instance; TokenClass is used only when the key is missing.
        Object tokenObj = pool.get( tokenClassKey );
        
        // On a miss, the class is instantiated through its no-argument constructor and the new
        // object is put into the pool.
        if ( tokenObj == null ) {
            try {
                tokenObj = TokenClass.newInstance();
                pool.put( TokenClass.getName(), tokenObj );
            } catch (InstantiationException ex) {
                // Either failure is logged at SEVERE with a null message and swallowed, leaving
                // tokenObj null, so the method returns null instead of throwing.
                Logger.getLogger(TokenPool.class.getName()).log(Level.SEVERE, null, ex);
            } catch (IllegalAccessException ex) {
                Logger.getLogger(TokenPool.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        // An object that does not implement IQuoteToken raises ClassCastException here, while a
        // null simply casts to null.
        return  ( IQuoteToken ) tokenObj;
    }

    /**
     * Keyed by the class name alone, so for any class registered in the static block it returns
     * the preloaded instance unchanged.
     */
    private static IQuoteToken getToken ( Class TokenClass ) {
        return retrieveTokenInstance( TokenClass, TokenClass.getName() );
    }
    
    /**
     * Stamps the caller's runtime onto the shared instance, so a holder of that instance sees
     * whichever runtime was set last; the null check covers a failed creation.
     */
    private static IQuoteToken getToken ( Class TokenClass, IPointBoxParserRuntime runtime ) {
        IQuoteToken token = retrieveTokenInstance( TokenClass, TokenClass.getName() );
        if ( token != null ) {
            token.setRuntime( runtime );
        }
        return token;
    }
    
    /**
     * The key is the class name followed by the leg index; for example, legIndex 2 with
     * CrossForALegToken gives com.ralrero.parser.token.CrossForALegToken2, which differs from the
     * preloaded key.
     */
    private static IQuoteToken getToken ( Class TokenClass, int legIndex ) {
        IQuoteToken token = retrieveTokenInstance( TokenClass, TokenClass.getName() + legIndex );
        // instanceof is false for null, so a failed creation returns null without a
        // NullPointerException, and a token that is not an ILegToken comes back with no index set.
        if ( token instanceof ILegToken) {
            ( ( ILegToken ) token).setLegIndex( legIndex );
        }
        return token;
    }
    
    /**
     * Uses the same index-suffixed lookup, then sets the runtime before the leg index, and only
     * when a token exists.
     */
    private static IQuoteToken getToken ( Class TokenClass, IPointBoxParserRuntime runtime, int legIndex ) {
        IQuoteToken token = retrieveTokenInstance( TokenClass, TokenClass.getName() + legIndex );
        if ( token !=  null ) {
            token.setRuntime( runtime );
            if ( token instanceof ILegToken) {
                ( ( ILegToken ) token).setLegIndex( legIndex );
            }
        }
        return token;
    }    
    
    //----- Internal tokens
    //---------------------
    public static IQuoteToken getEndingGarbageToken () {
        // Internal-token getters pass no runtime or index, so each returns the instance registered
        // in the static block.
        return getToken( EndingGarbageToken.class );
    }        
    
    public static IQuoteToken getPivotIMLeadingHeaderToken () {
        return getToken( PivotIMLeadingHeaderToken.class );
    }        

    public static IQuoteToken getLegsDividerToken () {
        return getToken( LegsDividerToken.class );
    }        

    public static IQuoteToken getOneManySpaceToken () {
        return getToken( OneManySpaceToken.class );
    }    
    
    public static IQuoteToken getZeroMoreStringsWithoutNumberToken () {
        return getToken( ZeroMoreStringsWithoutNumberToken.class );
    }        

    public static IQuoteToken getZeroMoreStringsWithoutNumberOrSpaceToken () {
        return getToken( ZeroMoreStringsWithoutNumberOrSpaceToken.class );
    }            

    public static IQuoteToken getTradeValueOrValueTradeToken () {
        return getToken( TradeValueOrValueTradeToken.class );
    }            

    //----- Semantic tokens
    //------------------------
    public static IQuoteToken getZeroManySpaceToken () {
        // Semantic tokens without a leg index also resolve straight to their preloaded instance.
        return getToken( ZeroManySpaceToken.class );
    }     
   
    public static IQuoteToken getBidAskToken () {
        return getToken( BidAskToken.class );
    }        
  
    public static IQuoteToken getStrikeDividerToken () {
        return getToken( StrikeDividerToken.class );
    }        
    
    public static IQuoteToken getTradeValueToken () {
        return getToken( TradeValueToken.class );
    }       
    
    public static IQuoteToken getGarbageVolumeEndingStringsToken () {
        return getToken( GarbageVolumeEndingStringsToken.class );
    }
    
    public static IQuoteToken getGarbageToken () {
        return getToken( GarbageToken.class );
    }   
    
    public static IQuoteToken getPossibleLiveSymbolToken () {
        return getToken( PossibleLiveSymbolToken.class );
    }   

    public static IQuoteToken getPutCallSPForLegsToken () {
        return getToken( PutCallSPForLegsToken.class );
    }   

    
    public static IQuoteToken getEndingAnyStringsToken () {
        return getToken( EndingAnyStringsToken.class );
    }   
    
    public static IQuoteToken getComplexCrossToken ( int legIndex ) {
        // From here on, getters take a leg index and go through the index-suffixed lookup; for
        // example, legIndex 0 asks for the class name with "0" appended.
        return getToken( ComplexCrossToken.class, legIndex );
    }                        
    
    public static IQuoteToken getSingleStrikeForALegToken ( int legIndex ) {
        return getToken( SingleStrikeForALegToken.class, legIndex );
    }      
    
    public static IQuoteToken getSingleStrikeForStraddleToken ( int legIndex ) {
        return getToken( SingleStrikeForStraddleToken.class, legIndex );
    }      
    
    public static IQuoteToken getTwoStrikesWithCPForALegToken ( int legIndex ) {
        return getToken( TwoStrikesWithCPForALegToken.class, legIndex );
    }      
    
    public static IQuoteToken getCallPutForALegToken ( int legIndex ) {
        return getToken( CallPutForALegToken.class, legIndex );
    }      
    
    public static IQuoteToken getCrossForALegToken ( int legIndex ) {
        return getToken( CrossForALegToken.class, legIndex );
    }  
    
    public static IQuoteToken getTwoRatiosForALegToken ( int legIndex ) {
        return getToken( TwoRatiosForALegToken.class, legIndex );
    }      
    
    public static IQuoteToken getThreeRatiosForALegToken ( int legIndex ) {
        return getToken( ThreeRatiosForALegToken.class, legIndex );
    }      
    
    public static IQuoteToken getFollowPreviousLegStructureToken ( int legIndex ) {
        return getToken( FollowPreviousLegStructureToken.class, legIndex );
    }              

    public static IQuoteToken getFenceStraddleStrangleCPSpreadForALegToken ( int legIndex ) {
        return getToken( FenceStraddleStrangleCPSpreadForALegToken.class, legIndex );
    }              
    
    public static IQuoteToken getFenceStraddleStrangleCPSpreadForAllLegsToken ( int legIndex ) {
        // The all-legs variant is still requested with a leg index, so it is looked up per index
        // like the single-leg tokens.
        return getToken( FenceStraddleStrangleCPSpreadForAllLegsToken.class, legIndex );
    }              
    
    public static IQuoteToken getCrossForLegsToken ( int legIndex ) {
        return getToken( CrossForLegsToken.class, legIndex );
    }              
        
    public static IQuoteToken getThreeStrikesWithCPForALegToken ( int legIndex ) {
        return getToken( ThreeStrikesWithCPForALegToken.class, legIndex );
    }                    

    public static IQuoteToken getThreeStrikesWithoutCPForALegOfIronFlyToken ( int legIndex ) {
        return getToken( ThreeStrikesWithoutCPForALegOfIronFly.class, legIndex );
    }                    
    
    public static IQuoteToken getFourStrikesWithoutCPForALegToken ( int legIndex ) {
        return getToken( FourStrikesWithoutCPForALegToken.class, legIndex );
    }                    
    
    public static IQuoteToken getThreeStrikesWithoutCPForALegToken ( int legIndex ) {
        return getToken( ThreeStrikesWithoutCPForALegToken.class, legIndex );
    }                        
    
    public static IQuoteToken getCPFlyTreeForALegToken ( int legIndex ) {
        return getToken( CPFlyTreeForALegToken.class, legIndex );
    }                        
    
    public static IQuoteToken getCndrStructureForALegToken ( int legIndex ) {
        return getToken( CndrStructureForALegToken.class, legIndex );
    }                        
    
    public static IQuoteToken getFlyIronForALegToken ( int legIndex ) {
        return getToken( FlyIronForALegToken.class, legIndex );
    }                        
    
    public static IQuoteToken getImpliedCallForALegToken ( int legIndex ) {
        return getToken( ImpliedCallForALegToken.class, legIndex );
    }    
    
    public static IQuoteToken getImpliedCPSpreadForALegToken ( int legIndex ) {
        return getToken( ImpliedCPSpreadForALegToken.class, legIndex );
    }                        

    public static IQuoteToken getRatioStarForALegToken ( int legIndex ) {
        return getToken( RatioStarForALegToken.class, legIndex );
    }                        
    
    public static IQuoteToken getImpliedStraddleForALegToken ( int legIndex ) {
        return getToken( ImpliedStraddleForALegToken.class, legIndex );
    }                            
    
    public static IQuoteToken getRatioXForALegToken ( int legIndex ) {
        return getToken( RatioXForALegToken.class, legIndex );
    }                        
    
    public static IQuoteToken getTwoStrikesWithoutCPForALegToken ( int legIndex ) {
        return getToken( TwoStrikesWithoutCPForALegToken.class, legIndex );
    }                        

    public static IQuoteToken getSingleMonthWithYearForALegToken ( IPointBoxParserRuntime runtime, int legIndex ) {
        // Period getters also take the parser runtime and use the combined overload, which sets
        // the runtime first and then the leg index.
        return getToken( SingleMonthWithYearForALegToken.class, runtime, legIndex );
    }                        
    
    public static IQuoteToken getDoubleOfSingleMonthLetterWithYearForALegToken ( IPointBoxParserRuntime runtime, int legIndex ) {
        return getToken( DoubleOfSingleMonthLetterWithYearForALegToken.class, runtime, legIndex );
    }                        
    
    public static IQuoteToken getCalendarForALegToken ( IPointBoxParserRuntime runtime, int legIndex ) {
        return getToken( CalendarForALegToken.class, runtime, legIndex );
    }                        
    
    public static IQuoteToken getCalendarYearForALegToken ( IPointBoxParserRuntime runtime, int legIndex ) {
        return getToken( CalendarYearForALegToken.class, runtime, legIndex );
    }                        
    
    public static IQuoteToken getCalendarMMMDDForALegToken ( IPointBoxParserRuntime runtime, int legIndex ) {
        return getToken( CalendarMMMDDForALegToken.class, runtime, legIndex );
    }                        
    
    public static IQuoteToken getTwoMonthLettersForALegToken ( IPointBoxParserRuntime runtime, int legIndex ) {
        return getToken( TwoMonthLettersForALegToken.class, runtime, legIndex );
    }                        
    
    public static IQuoteToken getTwoMonthLettersWithYearForALegToken ( IPointBoxParserRuntime runtime, int legIndex ) {
        return getToken( TwoMonthLettersWithYearForALegToken.class, runtime, legIndex );
    }                        
    
    public static IQuoteToken getSingleMonthForALegToken ( IPointBoxParserRuntime runtime, int legIndex ) {
        return getToken( SingleMonthForALegToken.class, runtime, legIndex );
    }                            
    
    public static IQuoteToken getSingleMonthLetterForAllLegsToken ( IPointBoxParserRuntime runtime, int legIndex ) {
        // This all-legs period token is also keyed per leg index, the same way as the single-leg
        // period tokens.
        return getToken( SingleMonthLetterForAllLegsToken.class, runtime, legIndex );
    }                            
    
    public static IQuoteToken getTwoMonthLettersForLegsToken ( IPointBoxParserRuntime runtime, int legIndex ) {
        return getToken( TwoMonthLettersForLegsToken.class, runtime, legIndex );
    }                            
    
    public static IQuoteToken getThreeMonthLettersWithYearForALegToken ( IPointBoxParserRuntime runtime, int legIndex ) {
        return getToken( ThreeMonthLettersWithYearForALegToken.class, runtime, legIndex );
    }                                

        
    public static void main ( String[] args ) {
        // Calls a no-argument getter whose class is preloaded and prints the regex that its
        // getSyntaxToken returns.
        IQuoteToken token = TokenPool.getEndingGarbageToken();
        System.out.println( token.getSyntaxToken() );
    }
    
}
