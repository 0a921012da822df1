/*
 * Checks the Card lookups: the index pair and text forms name the same cards, there are 52 cards,
 * each has a drawable named after its text, and their ordinals are distinct.
 */
package org.evbelor.common.elements.cards;

import static org.junit.Assert.*;

import j2me.util.Iterator;

import org.junit.Test;

import com.elvefen.pokr.lib.R;

public class CardTest {

	@Test
	public void textIsRankThenSuit() {
		// The assertions show rank indexes from 2 at 0 to A at 12, with T at 8, and suits c = 0, h
		// = 2, s = 3.
		assertEquals("Ts", Card.get(8, 3).toString());
		assertEquals("2c", Card.get(0, 0).toString());
		// valueOf returns the very instance get() holds, not an equal copy.
		assertSame(Card.get(12, 2), Card.valueOf("Ah"));
	}

	@Test
	public void everyCardNamesAnExistingDrawableInItsOrdinalSlot() throws Exception {
		assertEquals(52, Card.getAll().size());
		// The array is sized to the card count, so an ordinal outside 0 to 51 throws here.
		boolean[] slots = new boolean[Card.getAll().size()];
		for (Iterator it = Card.getAll().iterator(); it.hasNext();) {
			Card card = (Card) it.next();
			// getField throws NoSuchFieldException when no drawable has this name, which fails the
			// test.
			R.drawable.class.getField("card_1_" + card.toString().toLowerCase());
			assertFalse(card + " shares its slot", slots[card.getOrdinal()]);
			slots[card.getOrdinal()] = true;
		}
		// Painters take ordinal + 1 as the bitmap slot; slot 0 is the card back.
		assertEquals(-1, Card.UNKNOWN_CARD.getOrdinal());
	}
}
