// Stand-in for the poker server's hand evaluation. Cards are ints 0..51: rank = card / 4 (0 is a
// deuce, 12 an ace), suit = card % 4.
package server;

import org.evbelor.common.elements.player.ShowdownPlayer;

/**
 * The best five of up to seven cards, with a score that orders hands and the client's short code.
 */
class HandRank {

	static final String[] CODES = {ShowdownPlayer.HIGH_CARD, ShowdownPlayer.ONE_PAIR, ShowdownPlayer.TWO_PAIR,
			ShowdownPlayer.THREE_OF_A_KIND, ShowdownPlayer.STRAIGHT, ShowdownPlayer.FLUSH, ShowdownPlayer.FULL_HOUSE,
			ShowdownPlayer.FOUR_OF_A_KIND, ShowdownPlayer.STRAIGHT_FLUSH, ShowdownPlayer.ROYAL_FLUSH};

	final long score;
	final int[] best;

	private HandRank(long score, int[] best) {
		this.score = score;
		this.best = best;
	}

	String code() {
		return CODES[(int) (score >> 20)];
	}

	/** Tries every five-card subset of the given cards (five to seven of them). */
	static HandRank of(int[] cards) {
		HandRank result = null;
		int n = cards.length;
		for (int a = 0; a < n; a++)
			for (int b = a + 1; b < n; b++)
				for (int c = b + 1; c < n; c++)
					for (int d = c + 1; d < n; d++)
						for (int e = d + 1; e < n; e++) {
							int[] five = {cards[a], cards[b], cards[c], cards[d], cards[e]};
							long s = score(five);
							if (result == null || s > result.score) result = new HandRank(s, five);
						}
		return result;
	}

	/** Category in the top bits (index into CODES), then five ranks, most significant first. */
	static long score(int[] five) {
		int[] count = new int[13];
		boolean flush = true;
		for (int i = 0; i < 5; i++) {
			count[five[i] / 4]++;
			if (five[i] % 4 != five[0] % 4) flush = false;
		}
		// ranks ordered by how often they occur, then by rank, highest first
		int[] order = new int[5];
		int k = 0;
		for (int times = 4; times >= 1; times--)
			for (int r = 12; r >= 0; r--)
				if (count[r] == times) for (int j = 0; j < times; j++) order[k++] = r;
		int straightHigh = -1;
		if (count[order[0]] == 1) {
			if (order[0] - order[4] == 4) straightHigh = order[0];
			else if (order[0] == 12 && order[1] == 3) straightHigh = 3; // A-2-3-4-5
		}
		int category;
		if (straightHigh >= 0 && flush) category = straightHigh == 12 ? 9 : 8;
		else if (count[order[0]] == 4) category = 7;
		else if (count[order[0]] == 3 && count[order[3]] == 2) category = 6;
		else if (flush) category = 5;
		else if (straightHigh >= 0) category = 4;
		else if (count[order[0]] == 3) category = 3;
		else if (count[order[0]] == 2 && count[order[2]] == 2) category = 2;
		else if (count[order[0]] == 2) category = 1;
		else category = 0;
		long s = category;
		for (int i = 0; i < 5; i++) s = (s << 4) | (straightHigh >= 0 ? straightHigh : order[i]);
		return s;
	}
}
