/*
 * Collects the fixed English strings shown in the user interface: button captions, dialog and
 * confirmation messages, stat and option labels, and small separators such as the dollar sign,
 * slash and percent sign. Several values are fragments with a leading or trailing space or a
 * trailing colon, meant to be joined with a number or another string rather than shown alone. The
 * private constructor and abstract modifier keep the class from being instantiated.
 */
package com.elvefen.pokr.common.app;

public abstract class Texts {
	private Texts() {
	}
	/**
	 * Eight captions at indexes 0 to 7, so any lookup by position depends on this order. Inserting
	 * or reordering entries changes which caption an index selects, and index 8 or above throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] ACTION_TEXTS = new String[] { "Call", "Fold", "Raise", "Check", "Sm. Blind", "Big Blind", "ALL IN", "Winner" };
    /**
     * Spelled All-in here but ALL IN in ACTION_TEXTS, so the two are not interchangeable where
     * exact text matters.
     */
    public static final String ALL_IN = "All-in";
    public static final String APP_EXIT_CONFIRMATION = "Are you sure you want to exit?";
    public static final String BACK_TO_LOBBY = "Back to lobby";
	/**
	 * Stat labels like this one end in a colon with no trailing space, so a value joined after
	 * them needs its own separator.
	 */
	public static final String BEST_HAND = "Best Hand:";
    public static final String BIGGEST_WIN = "Biggest Win:";
    /**
     * The trailing space lets an amount be appended directly: "Bonus granted: " + 500 gives "Bonus
     * granted: 500".
     */
    public static final String BONUS_GRANTED = "Bonus granted: ";
    public static final String BUTTON_OK_TEXT = "Ok";
    public static final String BUY_IN = "Buy in";
    public static final String CALL = "Call";
	public static final String CALL_ANY = "Call any";
    public static final String CANCEL_BUTTON = "Cancel";
    public static final String CHANGE_DISPLAY_NAME_DIALOG_MESSAGE = "Change Username";
    public static final String CHAT = "CHAT";
	public static final String CHECK = "Check";
	public static final String CHECK_FOLD = "Check/Fold";
    public static final String CHIPS_COUNT = "Chips Count";
    public static final String CLICKABLE_NOTIFICATION_TEXT = "Get your daily chips bonus now!";
    public static final String CLOSE = "Close";
    public static final String COME_BACK_TEXT = "Please come back tomorrow to get daily chips bonus";
    public static final String CONNECTING = "Connecting...";
    public static final String CONNECTION_FAILED = "Connection failed. Please make sure you have a working Internet connection";
    public static final String CONNECT_IT_TO_BBM = "Connect it to BBM";
    public static final String DEFAULT_USER_NAME = "Malkovich";
	public static final String DISMISS = "Dismiss";
	public static final String DOLLAR_SIGN = "$";
	public static final String EMPTY_STRING = "";
    public static final String ENTER_THE_SECRET_PASSWORD = "Enter the secret password:";

    public static final String FOLD = "Fold";
    public static final String FORCED_APP_EXIT_CONFIRMATION = "This will close the application. Are you sure you want to exit?";
	/**
	 * Ends in a space so a frame rate can follow, e.g. FPS + 60 gives "FPS: 60".
	 */
	public static final String FPS = "FPS: ";
	public static final String GET_CHIPS = "Get chips";

    public static final String HANDS_PLAYED = "Hands Played:";
    public static final String HANDS_WON = "Hands Won:";
	public static final String HELP = "Help";
    public static final String HOW_TO_PLAY_LINK = "http://www.google.com";
    public static final String IDLE_PLAYER_SIT_IN_DIALOG_MESSAGE = "Idle timeout reached...";
	public static final String INVITE_A_FRIEND = "Invite a friend";
    public static final String LATER = "Later";
	public static final String LEAVE = "Leave";
	public static final String LEAVE_TABLE_CONFIRMATION = "Are you sure you want to leave the table?";
    public static final String LEVEL_LABEL = "Level";
    public static final String LIKE_IT = "Like it";
    public static final String LIKE_IT_DIALOG_MESSAGE = "Please let other people know about this app by posting a good review!!!";
    public static final String LOADING = "Loading...";
	public static final String LOBBY_BUTTON_LEVEL = "Lv.";
    public static final String LOGOUT = "Logout";
    public static final String LOG_IN_AS_GUEST = "Log in as Guest";
	public static final String LOG_IN_WITH_FACEBOOK = "Log in with FaceBook";
	
    public static final String MORE = "More";
	public static final String MSG_CHECK_RAISE = "Check or raise";
	/**
	 * Starts with a space so it can follow an amount, e.g. DOLLAR_SIGN + 200 + MSG_TO_CALL gives
	 * "$200 to call".
	 */
	public static final String MSG_TO_CALL = " to call";
	public static final String NAME_LABEL_TEXT = "Name";
    public static final String NOTIFICATION_LABEL = "Notify on daily chips bonus";
	public static final String NOTIFICATION_MESSAGE_TEXT = "Click the text above";
	public static final String NOT_ENOUGH_CHIPS_TO_JOIN_ANY_TABLE = "Not enough chips to join any table";
	public static final String NO_TABLES_AVAILABLE_FOR_BUY_IN = "There are no vacant tables available. Please try again in a moment";
	/**
	 * Lowercase so they read as a sentence ending, e.g. TURN_SOUND + ON gives "Turn sound on".
	 */
	public static final String OFF = "off";
	public static final String ON = "on";
	/**
	 * The leading space and parentheses let it follow a label, e.g. VIBRO_LABEL +
	 * ONLY_FOR_SMARTPHONES gives "Vibration (only for smartphones)".
	 */
	public static final String ONLY_FOR_SMARTPHONES = " (only for smartphones)";
	public static final String OPTIONS = "Options";
	public static final String PERCENT = "%";
	public static final String PLAYER_BROKE_DIALOG_MESSAGE = "Not enough chips left!";
	public static final String PLAYER_STATS = "PLAYER STATS";
    public static final String PLAY_NOW = "Play now";
	public static final String PLEASE_UPDATE = "Please update Poker to the latest version";
    public static final String QUIT = "Quit";
	public static final String RAISE = "Raise";
	public static final String RAISE_CONFIRM = "Confirm";
    public static final String RANK = "Rank";
    public static final String REPORT_A_PROBLEM = "Report a problem";
	public static final String REPORT_THE_PROBLEM = "Report";
	public static final String REQUEST_A_FEATURE = "Request a feature";
	public static final String RETRY = "Retry";
	public static final String SAVE_BUTTON = "Save";
	public static final String SAVE_CHANGES_REQUEST = "Do you want to save changes?";
    public static final String SELECT_SERVER = "Select server:";
	/**
	 * SEND and SEND_BUTTON hold the same text, so changing one leaves the other as it was.
	 */
	public static final String SEND = "Send";
	public static final String SEND_BUTTON = "Send";
	public static final String SEND_CHAT_MESSAGE_DIALOG_MESSAGE = "Enter a message to send:";
	public static final String SLASH = "/";
	public static final String SOUND_LABEL = "Sound";
	public static final String TABLE_CHANGED = "You have been moved to a new seat";
	public static final String TURN_SOUND = "Turn sound ";
    public static final String VIBRO_LABEL = "Vibration";
	public static final String WAITING_FOR_ANOTHER_PLAYER = "Waiting for another player...";
	public static final String WAIT_NEXT_HAND = "Please wait for the next hand";
	public static final String WIN_RATIO = "Win Ratio:";

	public static final String BONUS_GRANTED_MESSAGE = null;

}
