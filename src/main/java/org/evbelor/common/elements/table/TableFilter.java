/*
 * Describes the criteria for choosing a table: a constraint kind plus an optional small bet, seat
 * count and speed. NO_FILTER, or for the small bet any non-positive value, means unrestricted.
 * validateTable checks a configuration against the active criteria, and
 * validateSeatedPlayersAmount checks occupancy against the constraint. The XML format omits
 * inactive criteria, and reading restores them as NO_FILTER.
 */
package org.evbelor.common.elements.table;

import javolution.xml.XMLFormat;
import javolution.xml.stream.XMLStreamException;

public class TableFilter{
	
	private static final String ATTR_SPEED = "speed";

	private static final String ATTR_SEATS = "seats";

	private static final String ATTR_SMALL_BET = "smallBet";

	private static final String ATTR_CONSTRAINT = "constraint";

	/**
	 * Marks a criterion as unset; for smallBet it is cast to a negative long, which
	 * hasSmallBetFilter treats as inactive.
	 */
	public static final int NO_FILTER = Integer.MIN_VALUE;
	
	public static final int CONSTRAINT_ACCOUNT_SUITABLE = 0;

	public static final int CONSTRAINT_PLAYABLE = 1;

	public static final int CONSTRAINT_WORKER_BOT_SUITABLE = 2;
	
	/**
	 * Any small bet, nine seats, normal speed and the account-suitable constraint.
	 */
	public static final TableFilter PLAY_NOW_FILTER = new TableFilter(CONSTRAINT_ACCOUNT_SUITABLE, NO_FILTER, TableConfiguration.BIG_TABLE_SEATS, TableConfiguration.SPEED_NORMAL);
	
	private int constraint;

	protected final static XMLFormat TABLE_FILTER_XML = new XMLFormat(TableFilter.class) {

		@Override
		public void read(XMLFormat.InputElement xml,Object myObj)throws XMLStreamException {
			TableFilter tableFilter = (TableFilter)myObj;
			tableFilter.constraint = xml.getAttribute(ATTR_CONSTRAINT,
					CONSTRAINT_ACCOUNT_SUITABLE);
			tableFilter.smallBet = xml.getAttribute(ATTR_SMALL_BET,
					(long) NO_FILTER);
			tableFilter.seats = xml.getAttribute(ATTR_SEATS, NO_FILTER);
			tableFilter.speed = xml.getAttribute(ATTR_SPEED, NO_FILTER);
		}

		@Override
		public void write(Object myObj, OutputElement xml)
				throws XMLStreamException {
			TableFilter tableFilter = (TableFilter)myObj;
			xml.setAttribute(ATTR_CONSTRAINT, tableFilter.constraint);
			// Omitted attributes read back as NO_FILTER, so a filter round-trips with the same
			// active criteria.
			if (tableFilter.hasSmallBetFilter()) {
				xml.setAttribute(ATTR_SMALL_BET, tableFilter.smallBet);
			}
			if (tableFilter.hasSeatsFilter()) {
				xml.setAttribute(ATTR_SEATS, tableFilter.seats);
			}
			if (tableFilter.hasSpeedFilter()) {
				xml.setAttribute(ATTR_SPEED, tableFilter.speed);
			}
		}
	};
	
	private long smallBet;

	private int seats;

	private int speed;
	
	public TableFilter(int constraint, long smallBet, int seats, int speed){
		this.constraint = constraint;
		this.smallBet = smallBet;
		this.seats = seats;
		this.speed = speed;
	}
	
	public TableFilter(int constraint, long smallBet) {
		this(constraint, smallBet, NO_FILTER, NO_FILTER);
	}

	public TableFilter(int constraint) {
		this(constraint, NO_FILTER);
	}
	
	public TableFilter() {
		this(CONSTRAINT_ACCOUNT_SUITABLE);
	}

	private int getConstraint() {
		return constraint;
	}

	public long getSmallBet() {
		return smallBet;
	}

	public int getSeats() {
		return seats;
	}

	public boolean hasSeatsFilter() {
		return getSeats() != NO_FILTER;
	}

	public int getSpeed() {
		return speed;
	}

	public boolean hasSpeedFilter() {
		return getSpeed() != NO_FILTER;
	}

	public boolean hasWorkerBotSuitableConstraint() {
		return getConstraint() == CONSTRAINT_WORKER_BOT_SUITABLE;
	}

	public boolean hasPlayableConstraint() {
		return getConstraint() == CONSTRAINT_PLAYABLE;
	}

	public boolean shouldCreateTableIfNothingFound() {
		// Only account-suitable filters ask for a new table when none matches.
		return getConstraint() == CONSTRAINT_ACCOUNT_SUITABLE;
	}

	public String toString() {
		return "{type=" + constraint
				+ (hasSmallBetFilter() ? "; smallBet=" + smallBet : "")
				+ (hasSeatsFilter() ? "; seats = " + getSeats() : "")
				+ (hasSpeedFilter() ? "; spees = " + getSpeed() : "") + "}";
	}

	public boolean validateSeatedPlayersAmount(int amtOfSeatedPlayers) {
		// Playable needs at least one seated player, worker-bot-suitable needs exactly one, and
		// account-suitable accepts any count; for example, two players fail worker-bot-suitable.
		return (!hasPlayableConstraint() || amtOfSeatedPlayers >= 1)
				&& (!hasWorkerBotSuitableConstraint() || amtOfSeatedPlayers == 1);
	}

	public boolean validateTable(TableConfiguration tableConfiguration) {
		// Each criterion is skipped when inactive, so a filter with none matches every
		// configuration. Speed reaches hasSpeed only when set, which keeps NO_FILTER from indexing
		// the time-limit array.
		return (!hasSmallBetFilter() || getSmallBet() == tableConfiguration.getSmallBet())
		&& (!hasSpeedFilter() || tableConfiguration.hasSpeed(getSpeed()))
		&& (!hasSeatsFilter() || getSeats() == tableConfiguration.getSeatsCount());
	}

	public boolean hasSmallBetFilter() {
		// Only positive values count, so both NO_FILTER and 0 mean any small bet.
		return getSmallBet() > 0;
	}

	public TableFilter createPlayable() {
		// Same criteria with the constraint switched to playable.
		return new TableFilter(CONSTRAINT_PLAYABLE, getSmallBet(), getSeats(), getSpeed());
	}
}
