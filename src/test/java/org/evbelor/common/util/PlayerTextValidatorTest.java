/*
 * Checks which player names and which chat characters PlayerTextValidator accepts.
 */
package org.evbelor.common.util;

import static org.junit.Assert.*;

import org.junit.Test;

public class PlayerTextValidatorTest {

	@Test
	public void acceptsPlainNames() {
		assertTrue(PlayerTextValidator.isValidPlayerName("Ann_2"));
		assertTrue(PlayerTextValidator.isValidPlayerName("J. Doe-\u00c9"));
		// Ten characters is the longest name accepted. Eleven is refused below.
		assertTrue(PlayerTextValidator.isValidPlayerName("abcdefghij"));
	}

	@Test
	public void refusesEmptyBlankLongAndOddNames() {
		assertFalse(PlayerTextValidator.isValidPlayerName(""));
		assertFalse(PlayerTextValidator.isValidPlayerName(null));
		// Spaces are allowed inside a name, but a name made only of spaces is refused.
		assertFalse(PlayerTextValidator.isValidPlayerName("   "));
		assertFalse(PlayerTextValidator.isValidPlayerName("abcdefghijk"));
		// '<' is refused in a name, though chat accepts it.
		assertFalse(PlayerTextValidator.isValidPlayerName("a<b"));
		assertFalse(PlayerTextValidator.isValidPlayerNameSymbol('@'));
	}

	@Test
	public void chatTakesPunctuationButNoControlCharacters() {
		assertTrue(PlayerTextValidator.isValidChatMessageSymbol('?'));
		assertTrue(PlayerTextValidator.isValidChatMessageSymbol('<'));
		assertFalse(PlayerTextValidator.isValidChatMessageSymbol('\n'));
		assertFalse(PlayerTextValidator.isValidChatMessageSymbol('\0'));
		// A lone high surrogate, which is half of a character outside the basic plane, is refused.
		assertFalse(PlayerTextValidator.isValidChatMessageSymbol('\ud83d'));
	}
}
