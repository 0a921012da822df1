// Stand-in for the poker server's login sessions: a session outlives its connection, so a
// reconnecting client can take it up again.
package server;

import java.util.ArrayList;
import java.util.List;

/** One logged-in account: the tables it joined and the connection its events go to. */
class Session implements HoldemTable.Member {

	final String key;
	final Account account;
	final List<HoldemTable> tables = new ArrayList<HoldemTable>();
	/** Null while the client is away; events meanwhile are dropped (it actualizes on return). */
	volatile Connection connection;

	Session(String key, Account account, Connection connection) {
		this.key = key;
		this.account = account;
		this.connection = connection;
	}

	public Account account() {
		return account;
	}

	public void send(Object event) {
		Connection c = connection;
		if (c != null) c.write(event);
	}

	/** Logout: leaves every table, which returns the stacks to the account. */
	void end() {
		for (HoldemTable t : new ArrayList<HoldemTable>(tables))
			t.leave(this);
		tables.clear();
	}
}
