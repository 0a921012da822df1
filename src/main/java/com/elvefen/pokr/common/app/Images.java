/*
 * Names the image resources the game refers to, one public String constant per image, grouped by
 * screen element: buttons, avatars, checkboxes, chip packs, help pages, lobby and profile
 * backgrounds, slider parts and the table. Most values are bare names without an extension, and
 * PNG supplies the suffix. AVATAR_PREFIX, the pocket-card postfixes and WINNER_ANIMATION_PREFIX
 * are fragments to be joined with other text. The abstract modifier and private constructor leave
 * the class as a holder of constants that is never instantiated.
 */
package com.elvefen.pokr.common.app;

public abstract class Images {

	/**
	 * Each action button state is the last word of its value: focused, inactive and unfocused,
	 * with checkbox and tick as extra pieces.
	 */
	public static final String ACTION_BUTTON_CHECKBOX = "action_button_checkbox";
	public static final String ACTION_BUTTON_FOCUSED = "action_button_focused";
	public static final String ACTION_BUTTON_INACTIVE = "action_button_inactive";
	public static final String ACTION_BUTTON_TICK = "action_button_tick";
	public static final String ACTION_BUTTON_UNFOCUSED = "action_button_unfocused";
	public static final String AVATAR_BORDER = "avatar_border";
	public static final String AVATAR_BUTTON_UNFOCUSED = "avatar_button_unfocused";
	public static final String AVATAR_FOCUS_BORDER = "avatar_focus_border";
	/**
	 * A prefix rather than a whole name; text appended to it forms one, e.g. AVATAR_PREFIX + 3
	 * gives "avatar_3".
	 */
	public static final String AVATAR_PREFIX = "avatar_";
	public static final String AVATAR_SELECTED_BORDER = "avatar_selected_border";
	public static final String AVATAR_SELECT_BACKGROUND = "avatar_select_bg";
	public static final String BACK_BUTTON_FOCUSED = "back_button_focused";
	public static final String BACK_BUTTON_UNFOCUSED = "back_button_unfocused";
	public static final String BEST_DEAL = "best_deal";
    public static final String BET_BG = "bet_bg";
	/**
	 * Focus borders are separate images from the buttons they outline, one per shape: circle,
	 * large, small and square.
	 */
	public static final String BUTTON_CIRCLE_FOCUS_BORDER = "button_circle_focus_border";
	public static final String BUTTON_LARGE_FOCUS_BORDER = "button_large_focus_border";
	public static final String BUTTON_OK = "button_ok";

	public static final String BUTTON_SMALL_FOCUS_BORDER = "button_small_focus_border";
	
	public static final String BUTTON_SQUARE_FOCUS_BORDER = "button_square_focus_border";
	public static final String BUY_CHIPS_BUTTON_UNFOCUSED = "buy_chips_button_unfocussed";
	public static final String BUY_CHIPS_FOCUS_BORDER = "buy_chips_button_focus_border";
	/**
	 * Several values order their words differently from the constant name, such as button_cancel
	 * here and buttons_chat below, so match images by value rather than by constant name.
	 */
	public static final String CANCEL_BUTTON = "button_cancel";
	public static final String CHAT_ACTION_BUTTON_FOCUSED = "chat_action_button_focused";
	public static final String CHAT_ACTION_BUTTON_UNFOCUSED = "chat_action_button_unfocused";
	public static final String CHAT_BUTTON_FOCUSED = "buttons_chat_focused";
	public static final String CHAT_BUTTON_UNFOCUSED = "buttons_chat";
	public static final String CHAT_MESSAGE_BG = "chat_message_bg";
	public static final String CHAT_MESSAGE_FIELD_BACKGROUND = "chat_message_field_background";
	public static final String CHAT_MESSAGE_FIELD_BACKGROUND_FOCUSED = "chat_message_field_background_focused";
	/**
	 * The checkbox uses four images, one for each pairing of checked or unchecked with focused or
	 * unfocused.
	 */
	public static final String CHECKBOX_CHECKED_FOCUSED = "checkbox_checked_focused";
	public static final String CHECKBOX_CHECKED_UNFOCUSED = "checkbox_checked_unfocused";
	public static final String CHECKBOX_UNCHECKED_FOCUSED = "checkbox_unchecked_focused";
	public static final String CHECKBOX_UNCHECKED_UNFOCUSED = "checkbox_unchecked_unfocused";
	public static final String CHIP = "chip";
	/**
	 * In these values the amount label comes first and _chips last, the reverse of the constant
	 * names.
	 */
	public static final String CHIPS_112000K = "112000K_chips";
	public static final String CHIPS_1120K = "1120K_chips";
	public static final String CHIPS_13500K = "13500K_chips";
	public static final String CHIPS_270K = "270K_chips";
	public static final String CHIPS_42000K = "42000K_chips";
	public static final String CHIPS_5000K = "5000K_chips";
	public static final String CHIPS_PROFILE_BG = "profile_chips";
	public static final String CIRCLE = "circle";
	public static final String CIRCLE_SELECTED = "circle_selected";
	public static final String CLOSE_BUTTON = "button_close";
    public static final String CLOSE_BUTTON_FOCUSED = "button_close_focused";
	public static final String DEALER_BUTTON = "dealer_button";
	public static final String DEALER_WOMAN = "dealer_woman";
	public static final String DIALOG_BUTTON = "dialog_button";
	public static final String DIALOG_BUTTON_DISABLED = "dialog_button_disabled";
	public static final String DIALOG_BUTTON_FOCUSED = "dialog_button_focused";
	public static final String DIALOG_THEME = "dialog_border";
	public static final String EDIT_AVATAR_BUTTON_FOCUSED = "button_edit_avatar_focused";
	public static final String EDIT_AVATAR_BUTTON_UNFOCUSED = "button_edit_avatar_unfocused";
	public static final String EDIT_TEXT_PROFILE_BUTTON = "edit_text_button";
	public static final String EXPERIENCE_PROFILE_METER = "experience_meter";
	public static final String FOCUS_HIGHLIGHT_SMALL = "focus_highlight_small";
	public static final String GET_CHIPS_BUTTON_UNFOCUSED = "get_chips_button_unfocused";
	public static final String GET_CHIPS_FOCUS_BORDER = "button_get_chips_focus_border";
	public static final String GET_CHIPS_PROFILE_BORDER = "button_get_chips_border";
	public static final String GET_CHIPS_PROFILE_BUTTON = "button_get_chips";	
	public static final String HELP_BUTTONS_BG = "help_buttons_backgraung";
	public static final String HELP_BUTTONS_FOCUSED = "help_buttons_focused";
	public static final String HELP_BUTTON_UNFOCUSED = "button_help_unfocused";
	/**
	 * Help pages are numbered from 1, and each topic here has two: controls and hand ranking.
	 */
	public static final String HELP_CONTROLS_1 = "help_controls_1";
	public static final String HELP_CONTROLS_2 = "help_controls_2";
	public static final String HELP_HAND_RANK_1 = "help_hand_rank_1";
	public static final String HELP_HAND_RANK_2 = "help_hand_rank_2";
	public static final String HELP_NAVIGATION_BUTTON_HIGHLIGHT = "help_navigation_button_highlight";
	public static final String HELP_NAVIGATION_BUTTON_LEFT = "help_navigation_button_left";
	public static final String HELP_NAVIGATION_BUTTON_RIGHT = "help_navigation_button_right";
	public static final String LIKE_IT_BUTTON = "like_it_button";
	public static final String LOBBY_EXP_METER = "lobby_experience_meter";
	public static final String LOCAL_PLAYER_BACKGROUND = "local_player_background";
	public static final String MENU_BACKGROUND = "lobby_background";
	public static final String MENU_GIRL_BG = "lobby_woman_bg";
	public static final String MENU_TEXT_BG = "lobby_text_bg";

	public static final String MENU_USER_AVATAR = "menu_avatar";
	public static final String MORE_APPS_BUTTON = "more_apps_button";
	public static final String NAVIGATION_BUTTON_HIGHLIGHT = "navigation_button_highlight";
	public static final String NAVIGATION_BUTTON_LEFT = "navigation_button_left";
	public static final String NAVIGATION_BUTTON_RIGHT = "navigation_button_right";
	/**
	 * The only value here that already carries its extension; adding PNG to it would give
	 * "notification_icon.png.png".
	 */
	public static final String NOTIFICATION_ICON = "notification_icon.png";
	public static final String OPTIONS_BUTTON = "button_options";

	public static final String PLAYER_BACKGROUND = "player_background";
	public static final String PLAYER_STROKE = "player_stroke";
	public static final String PLAY_NOW_BUTTON = "play_now_button";
	public static final String PLAY_NOW_BUTTON_BORDER = "play_now_button_border";
	/**
	 * A suffix, not an image name: appended to a bare name it gives, e.g., TABLE_BACKGROUND + PNG
	 * = "table_background.png".
	 */
	public static final String PNG = ".png";
	/**
	 * Both postfixes start with an underscore, so they append straight onto a card name for its
	 * left or right image.
	 */
	public static final String POCKET_CARD_POSTFIX_LEFT = "_left";
	public static final String POCKET_CARD_POSTFIX_RIGHT = "_right";
	public static final String POT_BG = "pot_bg";
	public static final String PROFILE_BACKGROUND = "profile_background";

	public static final String PROFILE_POPUP_BG = "profile_popup_bg";
	public static final String PROFILE_SUBSTRATE_BACKGROUND = "profile_substrate_background";
	public static final String SAVE_BUTTON = "button_save";
	/**
	 * The slider is built from four images: base, thumb, bet and all-in.
	 */
	public static final String SLIDER_ALL_IN = "slider_all_in";
	public static final String SLIDER_BASE = "slider_base";
	public static final String SLIDER_BET = "slider_bet";
	public static final String SLIDER_THUMB = "slider_thumb";
	public static final String STATUS_MESSAGE_BG = "status_message_bg";
	public static final String TABLE_BACKGROUND = "table_background";
	/**
	 * A count, not an image name; it sits beside WINNER_ANIMATION_PREFIX, whose trailing
	 * underscore lets a number follow it.
	 */
	public static final int WINNER_ANIMATION_FRAMES_COUNT = 12;
	public static final String WINNER_ANIMATION_PREFIX = "player_win_";

	private Images() {
	}
}
