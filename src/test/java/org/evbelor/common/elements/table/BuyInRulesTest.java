/*
 * Checks how TableConfiguration derives the minimum, maximum and suggested buy-in from the small
 * bet, that it refuses an odd small bet, and which tables and seated-player counts TableFilter
 * lets through.
 */
package org.evbelor.common.elements.table;

import static org.junit.Assert.*;

import org.evbelor.common.elements.player.Player;
import org.evbelor.common.elements.player.PlayerId;
import org.junit.Test;

public class BuyInRulesTest {

	private static Player withChips(long chips) {
		return new Player(new PlayerId(1), "p", "", chips, null);
	}

	@Test
	public void optimalBuyInIsAThirdOfChipsClampedToTheTableRange() {
		TableConfiguration config = new TableConfiguration(10, TableConfiguration.SPEED_NORMAL, 9);
		// With a small bet of 10 the range runs from 10 to 200 small bets, which is 100 to 2000.
		assertEquals(100, config.getMinBuyIn());
		assertEquals(2000, config.getMaxBuyIn());
		// 1000 * 0.35 = 350 lies inside the range and is kept.
		assertEquals(350, TableConfiguration.calcOptimalBuyIn(withChips(1000), config));
		// 0.35 * 100 = 35 is under the minimum, so it is raised to 100. On the next line, 3500 is
		// lowered to 2000.
		assertEquals(100, TableConfiguration.calcOptimalBuyIn(withChips(100), config));
		assertEquals(2000, TableConfiguration.calcOptimalBuyIn(withChips(10000), config));
		// 0.35 * 3 = 1.05 rounds to 1.
		assertEquals(1, TableConfiguration.calcOptimalBuyIn(withChips(3)));
		// The smallest table caps the buy-in at 40, not 200 small bets.
		assertEquals(40, TableConfiguration.calcMaxBuyIn(2));
	}

	@Test(expected = IllegalArgumentException.class)
	public void oddSmallBetIsRefused() {
		new TableConfiguration(5, TableConfiguration.SPEED_NORMAL, 9);
	}

	@Test
	public void filterMatchesOnlyItsActiveCriteria() {
		TableConfiguration fastSmall = new TableConfiguration(10, TableConfiguration.SPEED_FAST, 5);
		assertFalse(TableFilter.PLAY_NOW_FILTER.validateTable(fastSmall));
		// Only the second argument differs: 10 passes this table, whose small bet is 10, and 20
		// does not.
		assertTrue(new TableFilter(TableFilter.CONSTRAINT_PLAYABLE, 10).validateTable(fastSmall));
		assertFalse(new TableFilter(TableFilter.CONSTRAINT_PLAYABLE, 20).validateTable(fastSmall));
		assertTrue(new TableFilter(TableFilter.CONSTRAINT_WORKER_BOT_SUITABLE).validateTable(fastSmall));
		// The worker-bot filter accepts the table itself but refuses a count of two seated
		// players.
		assertFalse(new TableFilter(TableFilter.CONSTRAINT_WORKER_BOT_SUITABLE).validateSeatedPlayersAmount(2));
	}
}
