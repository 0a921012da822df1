/*
 * Writes a DetailedHoldemTable and an empty TableList into a string with Javolution's
 * XMLObjectWriter, reads them back with XMLObjectReader, and checks that ids, round, dealer seat,
 * maximum raise, seats, players and cards come back unchanged. Two seated players cover both
 * shapes of a player: one carries hole cards and stats, and the other has null for both.
 */
package org.evbelor.common.elements.table;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.io.StringWriter;

import j2me.util.ArrayList;
import javolution.xml.XMLObjectReader;
import javolution.xml.XMLObjectWriter;

import org.evbelor.common.elements.cards.Card;
import org.evbelor.common.elements.cards.CardSet;
import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerId;
import org.evbelor.common.elements.player.PlayerStats;
import org.evbelor.common.elements.player.SeatedPlayer;
import org.junit.Test;

public class DetailedHoldemTableXmlTest {

	/**
	 * Starts from an empty CardSet and adds one parsed card per text.
	 */
	private static CardSet cards(String... texts) {
		CardSet set = CardSet.noneOf();
		for (String text : texts) {
			set.add(Card.valueOf(text));
		}
		return set;
	}

	@Test
	public void tableWithSeatedPlayersAndCardsSurvivesXmlRoundTrip() throws Exception {
		// The 9 is what getHandsPlayed must return after the round trip, and the royal flush is
		// the best hand checked below.
		PlayerStats stats = new PlayerStats(3, "Rookie", 120, 300, 4, 9, 750, cards("As", "Ks", "Qs", "Js", "Ts"));
		ArrayList players = new ArrayList();
		players.add(new SeatedPlayer(new Player(new PlayerId(7), "Ann", "a1", 900, stats),
				new SeatId(2), "Shark", true, cards("Kd", "2c"), 0));
		// Bob has no stats and no hole cards, so reading must give back null for both rather than
		// empty values.
		players.add(new SeatedPlayer(new Player(new PlayerId(8), "Bob", "a2", 50, null),
				new SeatId(5), "Fish", true, null, 0));
		ArrayList community = new ArrayList();
		community.add(Card.valueOf("Th"));
		community.add(Card.valueOf("2s"));
		community.add(Card.valueOf("9d"));
		// Of these numbers the test checks only 200, as the maximum raise. The configuration is a
		// fast table with 5 seats.
		DetailedHoldemTable table = new DetailedHoldemTable(new TableId(41), "Oak", players,
				new TableConfiguration(10, TableConfiguration.SPEED_FAST, 5), 60, new SeatId(5),
				community, Round.FLOP, new PlayerId(8), 20, 200, 10);

		StringWriter out = new StringWriter();
		XMLObjectWriter writer = XMLObjectWriter.newInstance(out);
		writer.write(table, "table");
		// The writer is closed before out is read, so that the whole document has been written
		// into it.
		writer.close();
		XMLObjectReader reader = XMLObjectReader.newInstance(new StringReader(out.toString()));
		// The element name must match the one used when writing.
		DetailedHoldemTable back = (DetailedHoldemTable) reader.read("table");
		reader.close();

		assertEquals(new TableId(41), back.getId());
		assertEquals(new SeatId(5), back.getDealerSeat());
		assertEquals(new PlayerId(8), back.getNextToAct());
		assertSame(Round.FLOP, back.getRound());
		assertEquals(200, back.getMaxRaise());
		assertEquals(5, back.getTableConfiguration().getSeatsCount());
		// The players come back in the same j2me list class they were written in.
		assertTrue(back.getPlayers() instanceof ArrayList);
		// The board comes back in the order the cards were added.
		assertEquals("[Th, 2s, 9d]", back.getCommunityCardsSet().toString());
		assertTrue(back.getCommunityCardsSet().contains(Card.valueOf("2s")));

		SeatedPlayer ann = back.getPlayer(new PlayerId(7));
		assertEquals("Ann", ann.getDisplayName());
		assertEquals(new SeatId(2), ann.getSeatId());
		assertEquals("Shark", ann.getChipsRank());
		assertEquals(900, ann.getChips());
		assertTrue(ann.hasCards());
		assertEquals("[Kd, 2c]", ann.getCards().toString());
		assertEquals(9, ann.getStats().getHandsPlayed());
		assertEquals("[As, Ks, Qs, Js, Ts]", ann.getStats().getBestHand().toString());

		SeatedPlayer bob = back.getPlayer(new PlayerId(8));
		assertNull(bob.getCards());
		assertNull(bob.getStats());
		assertEquals(new SeatId(5), bob.getSeatId());
	}

	/** A list made with no tables is written as an empty one. */
	@Test
	public void tableListWithNoTablesSurvivesXmlRoundTrip() throws Exception {
		StringWriter out = new StringWriter();
		XMLObjectWriter writer = XMLObjectWriter.newInstance(out);
		writer.write(new TableList(), "list");
		writer.close();
		XMLObjectReader reader = XMLObjectReader.newInstance(new StringReader(out.toString()));
		TableList back = (TableList) reader.read("list");
		reader.close();
		// After reading, getTables() must give an empty list, not null.
		assertEquals(0, back.getTables().size());
	}
}
