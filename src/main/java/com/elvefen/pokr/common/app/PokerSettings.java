/*
 * Holds fixed settings for reaching the game server and sizing a table: the server host list and
 * the index of its default entry, the port and SSL flag, socket and retry time limits, seat and
 * card counts, and a few timing values.
 */
package com.elvefen.pokr.common.app;

public class PokerSettings {


    /**
     * Time limits here are written as seconds times 1000, e.g. 60 * 1000 = 60000 here and 60 * 60
     * * 1000 = 3600000 for SOCKET_TIMEOUT.
     */
    public static final long CONNECT_GIVE_UP_TIMEOUT = 60 * 1000;
    
	public static final long DELAY_BETWEEN_CONNECT_ATTEMPTS = 2 * 1000;
    
    /**
     * Index 0 selects SERVERS[0], which is PRODUCTION_HOST; SERVERS has 10 entries, so valid
     * indexes are 0 to 9.
     */
    public static final int DEFAULT_SERVER_INDEX = 0;
    
    /** List of servers */
    public static final String PRODUCTION_HOST = "game-server.example";
    public static final String[] SERVERS =
            {
            //production server
            PRODUCTION_HOST
            //local server
            ,"localhost"
            //development servers
            ,"192.168.0.104"
            ,"192.168.0.181"
            ,"192.168.0.124"
            ,"192.168.0.178"
            ,"192.168.0.194"
            ,"192.168.0.195"
            ,"192.168.0.109"
            ,"192.168.0.102"
            };
    
    //Normal max slots count is 9.
	public static final int MAX_PLAYERS = 9;
	//Normal max pocket cards count is 2.
	public static final int MAX_POCKET_CARDS = 2;
	public static final int MAX_COMMUNITY_CARDS = 5;
	
	public static final int SERVER_PORT = 5222;
    
    public static final long SOCKET_CREATE_TIME_LIMIT = 30 * 1000;
    public static final long SOCKET_CONNECT_TIMEOUT = 10 * 1000;
    /**
     * SO Timeout.
     */
    public static final long SOCKET_TIMEOUT = 60 * 60 * 1000;
	
	public static final boolean USE_SSL = true;
	public static final long NETWORK_ACTION_TIMEOUT = 1000 * 30;

	public static final long DAILY_BONUS_CHECK_INTERVAL = 1000 * 60 * 60;
	public static final int VIBRATION_DURATION = 500;
	public static final int BACKLIGHT_TIMEOUT = 120;
}
