// Stand-in for the poker server's account store: accounts live in memory only.
package server;

/** One player's account. Guarded by its own lock where tables and sessions both change it. */
class Account {
	final long id;
	final String password;
	String displayName;
	String avatarUrl;
	long chips;
	int handsPlayed, handsWon;
	long biggestWin;
	long bestScore = -1;
	int[] bestHand;
	/** Day (since the epoch) the daily bonus was last credited, -1 when never. */
	long bonusDay = -1;

	Account(long id, String password, long chips) {
		this.id = id;
		this.password = password;
		this.displayName = "Guest" + id;
		this.avatarUrl = "http://avatars.example/avatar/" + (id % 20) + ".png";
		this.chips = chips;
	}
}
