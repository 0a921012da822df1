/*
 * Plays short game sound effects, with one method for each table action or cue.
 */
package com.elvefen.pokr.common.view.game;

public interface iSoundController {

	public void playClock();

	public void playFold();

	public void playCheck();

	public void playCall();

	public void playRaise();

	public void playBell();

	public void playAllIn();

	public void playApplause();

	public void playOverturnCard();

	public void playOverturnThreeCards();

}
