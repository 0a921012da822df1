/*
 * Sitting in at a chosen seat with an amount, or sitting in anywhere.
 */
package com.elvefen.pokr.common.controller.game;

import org.evbelor.common.elements.table.SeatId;

public interface iSeatController {
	void execSeatIn(SeatId seatId, long amount);
	void execSeatIn();
}
