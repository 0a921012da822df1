/*
 * Holds immutable Texas hold'em table settings, derived mostly from a single small bet. The main
 * constructor computes the blinds, the big bet and the buy-in bounds from it, and the time limit
 * is picked from a speed index. Shorter constructors fill in defaults and end in the
 * seven-argument one, which rejects an odd or non-positive small bet and a seat count outside 2 to
 * 9. The XML format writes only the inputs, not the derived values, and rebuilds an instance
 * through that constructor in newInstance, so the same validation applies on read. Static helpers
 * size a player's buy-in against a configuration's bounds.
 */
package org.evbelor.common.elements.table;

import com.elvefen.common.util.math.MathUtils;

import javolution.xml.XMLFormat;
import javolution.xml.XMLSerializable;
import javolution.xml.stream.XMLStreamException;

import org.evbelor.common.elements.player.Player;

/**
 * Properties of a texas holdem table
 */
public class TableConfiguration
        implements XMLSerializable {

    private static final String        ATTR_STRATIFIED_CARDS               = "stratifiedCards";

    private static final String        ATTR_SEATS_COUNT                    = "maxNbPlayers";

    private static final String        ATTR_DELAY_PER_WINNER               = "delay";

    private static final String        ATTR_AUTO_DEAL                      = "autoDeal";

    private static final boolean       DEFAULT_STRATIFIED_CARDS            = false;

    public static final int            BIG_TABLE_SEATS                     = 9;

    public static final int            SMALL_TABLE_SEATS                   = 5;

    /**
     * Small bet for which calcMaxBuyIn returns the fixed MIN_VALUE_OF_MAX_BUY_IN instead of 200
     * small bets.
     */
    private static final long          MIN_SMALL_BET                       = 2;

    private static final boolean       DEFAULT_AUTO_DEAL                   = true;

    private static final int           DEFAULT_DELAY_PER_WINNER            = 5000;

    /**
     * Fraction of timeLimit stored as clientTimeLimit; for example, 18000 * 0.68 = 12240.
     */
    private static final double        CLIENT_TIME_LIMIT_PART              = 0.68;

    /**
     * Together with MAX_PLAYERS_IN_DEAL, bounds the seat count that the main constructor accepts.
     */
    private static final int           MIN_PLAYERS_IN_DEAL                 = 2;

    private static final int           MAX_PLAYERS_IN_DEAL                 = 9;

    /**
     * Share of a player's chips that calcOptimalBuyIn uses before clamping.
     */
    public static final double         OPTIMAL_CHIPS_PART_FOR_BUY_IN       = 0.35;

    /**
     * The min buy-in is 10 small bets and the max buy-in is 200 small bets.
     */
    private static final long          SMALL_BETS_PER_MIN_BUY_IN           = 10;

    private static final long          SMALL_BETS_PER_MAX_BUY_IN           = 200;

    private static final long          MIN_VALUE_OF_MAX_BUY_IN             = 40;

    public static final int            SPEED_NORMAL                        = 0;

    public static final int            SPEED_FAST                          = 1;

    public static final int            SPEED_FOR_TESTS                     = 2;

    /**
     * Indexed by the SPEED_ constants: SPEED_NORMAL gives 18000, SPEED_FAST gives 10000 and
     * SPEED_FOR_TESTS gives 60*1000*60. Any other index throws ArrayIndexOutOfBoundsException
     * wherever a speed is looked up here.
     */
    private static final long[]        TIME_LIMITS                         = new long[] {
                                                                                   18000, 10000,
                                                                                   60*1000*
                                                                                   60
                                                                           };

    /**
     * An int default passed where rake is a double.
     */
    private static final int           DEFAULT_RAKE                        = 0;

    private final long                 smallBet;

    private final long                 smallBlind;

    private final long                 bigBlind;

    private final long                 bigBet;

    private final long                 delayPerWinner;

    private final int                  seatsCount;

    private final boolean              autoDeal;

    private final boolean              autoBlinds;

    private final boolean              stratifiedCards;

    private final double               rake;

    private final long                 timeLimit;

    private final long                 clientTimeLimit;

    /**
     * Derived from smallBet in the constructor and not written to XML, so it is recomputed on
     * read.
     */
    private long                       minBuyIn;

    private long                       maxBuyIn;

    private static final long          serialVersionUID                    = -7488999804059098465L;

    private static final String        ATTR_SMALL_BET                      = "smallBet";

    private static final String        ATTR_RAKE                           = "rake";

    private static final String        ATTR_TIME_LIMIT                     = "timeLimit";

    /**
     * read is left empty because every field is final and set in newInstance.
     */
    protected final static XMLFormat   TableConfiguration_XML              = new XMLFormat(
                                                                                   TableConfiguration.class) {

                                                                               @Override
                                                                               public void write(
                                                                                       Object obj,
                                                                                       OutputElement xml)
                                                                                       throws XMLStreamException {
                                                                                   TableConfiguration tableConfiguration = (TableConfiguration) obj;
                                                                                   xml.setAttribute(
                                                                                           ATTR_SMALL_BET,
                                                                                           tableConfiguration.smallBet);
                                                                                   xml.setAttribute(
                                                                                           ATTR_AUTO_DEAL,
                                                                                           tableConfiguration.autoDeal);
                                                                                   xml.setAttribute(
                                                                                           ATTR_STRATIFIED_CARDS,
                                                                                           tableConfiguration.stratifiedCards);
                                                                                   xml.setAttribute(
                                                                                           ATTR_SEATS_COUNT,
                                                                                           tableConfiguration.seatsCount);
                                                                                   xml.setAttribute(
                                                                                           ATTR_DELAY_PER_WINNER,
                                                                                           tableConfiguration.delayPerWinner);
                                                                                   xml.setAttribute(
                                                                                           ATTR_RAKE,
                                                                                           tableConfiguration.rake);
                                                                                   xml.setAttribute(
                                                                                           ATTR_TIME_LIMIT,
                                                                                           tableConfiguration.timeLimit);
                                                                               }

                                                                               public void read(
                                                                                       javolution.xml.XMLFormat.InputElement xml,
                                                                                       Object obj)
                                                                                       throws XMLStreamException {
                                                                               }

                                                                               @Override
                                                                               public Object newInstance(
                                                                                       Class cls,
                                                                                       InputElement xml)
                                                                                       throws XMLStreamException {
                                                                                   // Missing attributes fall back to defaults. A small
                                                                                   // bet of 0 or a seat count of 0 makes the
                                                                                   // constructor throw IllegalArgumentException. Auto
                                                                                   // deal and stratified cards use the class defaults,
                                                                                   // delay is 0, rake is 0.0, and the time limit is the
                                                                                   // normal speed's.
                                                                                   long smallBet = xml
                                                                                           .getAttribute(
                                                                                                   ATTR_SMALL_BET,
                                                                                                   0L);
                                                                                   boolean autoDeal = xml
                                                                                           .getAttribute(
                                                                                                   ATTR_AUTO_DEAL,
                                                                                                   DEFAULT_AUTO_DEAL);
                                                                                   boolean stratifiedCards = xml
                                                                                           .getAttribute(
                                                                                                   ATTR_STRATIFIED_CARDS,
                                                                                                   DEFAULT_STRATIFIED_CARDS);
                                                                                   long delay = xml
                                                                                           .getAttribute(
                                                                                                   ATTR_DELAY_PER_WINNER,
                                                                                                   0L);
                                                                                   double rake = xml
                                                                                           .getAttribute(
                                                                                                   ATTR_RAKE,
                                                                                                   0.0);
                                                                                   long timeLimit = xml
                                                                                           .getAttribute(
                                                                                                   ATTR_TIME_LIMIT,
                                                                                                   TIME_LIMITS[SPEED_NORMAL]);
                                                                                   int maxNbPlayers = xml
                                                                                           .getAttribute(
                                                                                                   ATTR_SEATS_COUNT,
                                                                                                   0);
                                                                                   return new TableConfiguration(
                                                                                           smallBet,
                                                                                           delay,
                                                                                           autoDeal,
                                                                                           stratifiedCards,
                                                                                           rake,
                                                                                           timeLimit,
                                                                                           maxNbPlayers);
                                                                               }
                                                                           };
    
    /**
     * Speed and seats come from the filter when it restricts them, otherwise normal speed and the
     * nine-seat size apply; the filter's small bet is not used here.
     */
    public TableConfiguration(long smallBet, TableFilter filter) {
        this(smallBet, filter.hasSpeedFilter() ? filter.getSpeed() : SPEED_NORMAL, filter.hasSeatsFilter() ? filter.getSeats() : TableConfiguration.BIG_TABLE_SEATS);
    }

    public TableConfiguration(long smallBet, final int speed, final int seatsCount) {
        // Uses the default per-winner delay.
        this(smallBet, DEFAULT_DELAY_PER_WINNER, speed, seatsCount);
    }

    /**
     * speed must be one of the SPEED_ constants, since it indexes TIME_LIMITS directly.
     */
    public TableConfiguration(long smallBet, long delayPerWinner, int speed, final int seatsCount) {
        this(
                smallBet,
                delayPerWinner,
                DEFAULT_AUTO_DEAL,
                DEFAULT_STRATIFIED_CARDS,
                DEFAULT_RAKE,
                TIME_LIMITS[speed],
                seatsCount);
    }

    public TableConfiguration(
            long smallBet,
            long delayPerWinner,
            boolean autoDeal,
            boolean stratifiedCards,
            double rake,
            long timeLimit,
            int seatsCount) {
        // The even check makes smallBet / 2 exact, so the small blind is never rounded down.
        if (!canHaveAsSmallBet(smallBet)) throw new IllegalArgumentException();
        if ((seatsCount < MIN_PLAYERS_IN_DEAL) || (seatsCount > MAX_PLAYERS_IN_DEAL)) throw new IllegalArgumentException(
                "seatCount = " + seatsCount);
        this.smallBet = smallBet;
        // Example: smallBet 10 gives a small blind of 5, big blind 10, big bet 20, min buy-in 100
        // and max buy-in 2000.
        this.smallBlind = getSmallBet() / 2;
        this.bigBlind = getSmallBet();
        this.bigBet = 2 * getSmallBet();
        this.delayPerWinner = delayPerWinner;
        this.seatsCount = seatsCount;
        this.autoDeal = autoDeal;
        // Always true; no argument or XML attribute changes it.
        this.autoBlinds = true;
        this.stratifiedCards = stratifiedCards;
        this.rake = rake;
        this.timeLimit = timeLimit;
        // The cast truncates toward zero.
        this.clientTimeLimit = (long) (this.timeLimit * CLIENT_TIME_LIMIT_PART);
        this.minBuyIn = calcMinBuyIn(smallBet);
        this.maxBuyIn = calcMaxBuyIn(smallBet);
    }

    public long getSmallBet() {
        return smallBet;
    }

    public long getBigBet() {
        return bigBet;
    }

    public static boolean canHaveAsSmallBet(long smallBet) {
        return (smallBet > 0) && (smallBet % 2 == 0);
    }

    public long getSmallBlind() {
        return smallBlind;
    }

    public long getBigBlind() {
        return bigBlind;
    }

    /**
     * Rechecks the relations the constructor sets up, which hold for any instance built through
     * it.
     */
    public boolean hasValidParameters() {
        return canHaveAsSmallBet(getSmallBet())
                && (getSmallBlind() == getSmallBet() / 2)
                && (getBigBlind() == getSmallBet()) && (getBigBet() == 2 * getSmallBet());
    }

    public int getSeatsCount() {
        return seatsCount;
    }

    public long getDelayPerWinner() {
        return delayPerWinner;
    }

    public boolean isClosedGame() {
        return false;
    }

    public boolean isAutoBlinds() {
        return autoBlinds;
    }

    public boolean isAutoDeal() {
        return autoDeal;
    }

    public boolean isStratifiedCards() {
        return stratifiedCards;
    }

    public double getRake() {
        return rake;
    }

    public long getTimeLimit() {
        return timeLimit;
    }

    public long getClientTimeLimit() {
        return clientTimeLimit;
    }

    public long getMinBuyIn() {
        return minBuyIn;
    }

    public long getMaxBuyIn() {
        return maxBuyIn;
    }

    public int getMinPlayersInDeal() {
        return MIN_PLAYERS_IN_DEAL;
    }

    public static long calcOptimalBuyIn(Player p) {
        // Example: 1000 chips give 350, with rounding done through MathUtils.round.
        return MathUtils.round(p.getChips() * OPTIMAL_CHIPS_PART_FOR_BUY_IN);
    }

    public static long calcOptimalBuyIn(Player p, TableConfiguration config) {
        long result = calcOptimalBuyIn(p);
        // Clamped into the range from min buy-in to max buy-in. With small bet 10: 1000 chips
        // (350) stays 350, 100 chips (35) is raised to 100, and 10000 chips (3500) drops to 2000.
        if (result > config.getMaxBuyIn()) result = config.getMaxBuyIn();
        else if (result < config.getMinBuyIn()) result = config.getMinBuyIn();
        return result;
    }

    public static long calcMaxBuyIn(long smallBet) {
        // For the minimum small bet of 2 the cap is 40 instead of 400, which is still above the
        // min buy-in of 20.
        if (smallBet == MIN_SMALL_BET) return MIN_VALUE_OF_MAX_BUY_IN;
        return SMALL_BETS_PER_MAX_BUY_IN * smallBet;
    }

    public static long calcMinBuyIn(long smallBet) {
        return SMALL_BETS_PER_MIN_BUY_IN * smallBet;
    }

    public static long calcSmallBet(long minBuyIn) {
        // Inverse of calcMinBuyIn by integer division: 100 gives 10, and 105 also gives 10.
        return minBuyIn / SMALL_BETS_PER_MIN_BUY_IN;
    }

    /**
     * Minimum stack amount which is enough to play at current table configuration.
     */
    public long getMinPlayableStack() {
        // A stack of one big blind, which equals one small bet.
        return getBigBlind();
    }
    
    public boolean hasSpeed(int speed){
    	// Matches a speed by comparing the stored time limit with that speed's entry, so speed
    	// must be a valid index.
    	return getTimeLimit() == TIME_LIMITS[speed];
    }
}
