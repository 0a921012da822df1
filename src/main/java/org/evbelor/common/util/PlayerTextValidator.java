package org.evbelor.common.util;

/**
 * The rules for text that players type: display names and chat messages. The client's input
 * filters check every typed symbol; the server checks a whole name.
 */
public final class PlayerTextValidator {

	/**
	 * The longest display name, the cap of the profile's name prompt.
	 */
	private static final int MAX_PLAYER_NAME_LENGTH = 10;

	/**
	 * Besides letters and digits, a display name may hold these.
	 */
	private static final String PLAYER_NAME_PUNCTUATION = " _-.";

	private PlayerTextValidator() {
	}

	/**
	 * Letters, digits, space, underscore, hyphen and full stop.
	 */
	public static boolean isValidPlayerNameSymbol(char ch) {
		return Character.isLetterOrDigit(ch) || PLAYER_NAME_PUNCTUATION.indexOf(ch) >= 0;
	}

	/**
	 * Any symbol but control characters (line breaks, tabs, the message delimiter) and halves of
	 * surrogate pairs.
	 */
	public static boolean isValidChatMessageSymbol(char ch) {
		return !Character.isISOControl(ch) && !Character.isSurrogate(ch);
	}

	/**
	 * 1 to MAX_PLAYER_NAME_LENGTH valid symbols, not all of them spaces.
	 */
	public static boolean isValidPlayerName(String name) {
		if (name == null || name.trim().length() == 0 || name.length() > MAX_PLAYER_NAME_LENGTH) {
			return false;
		}
		for (int i = 0; i < name.length(); i++) {
			if (!isValidPlayerNameSymbol(name.charAt(i))) {
				return false;
			}
		}
		return true;
	}
}
