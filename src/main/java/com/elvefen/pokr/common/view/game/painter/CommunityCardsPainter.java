/*
 * Draws the table's community cards and paces how they appear. onCommunityCardsChanged puts new
 * cards from the model into per-slot CardPainters. draw adds them to the shown count only while no
 * chips are moving to the pot and no player is revealing cards, and it flips them face up one at a
 * time. shownCardsCount links draw, the reveal queries and the fade methods, and reset sets it
 * back to zero.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.util.math.MathUtils;
import com.elvefen.pokr.common.app.PokerSettings;
import com.elvefen.pokr.common.model.game.CommunityCards;
import com.elvefen.pokr.common.view.game.GameView;

import org.evbelor.common.elements.cards.CardSet;

public class CommunityCardsPainter {
    private static final int CARD_WIDTH = AppDisplay.scaleByY(52);
    private static final int CARD_WIDTH_BORDERED = MathUtils.round(CARD_WIDTH * 1.04F);
    private static final int LOCAL_Y = AppDisplay.scaleByY(4);

    /**
     * Offsets of the five slots from the table center, one bordered card width (card width plus 4
     * percent) apart.
     */
    private static final int[] LOCAL_X = {
            CARD_WIDTH_BORDERED * -2,
            -CARD_WIDTH_BORDERED,
            0,
            CARD_WIDTH_BORDERED,
            CARD_WIDTH_BORDERED * 2};

    private final CardPainter[] painters = new CardPainter[PokerSettings.MAX_COMMUNITY_CARDS];
    private final TablePainter tablePainter;
    private int shownCardsCount;

    public CommunityCardsPainter(TablePainter tablePainter) {
        this.tablePainter = tablePainter;
        for (int i = 0; i < painters.length; i++) {
            painters[i] = new CardPainter();
            painters[i].setSize(CardPainter.SIZE_BIG);
        }
    }

    public void draw(Object canvas) {
        CommunityCards cards = tablePainter.getTable().getCommunityCards();

        // Once the last card arrived long ago, pacing is skipped and every card is set face up at
        // once.
        if (cards.hasReceivedLastCardLongAgo() && !areAllCardsVisible()) {
            makeAllCardsVisible();
        }

        boolean isFlipInProgress = false;
        boolean canShowNewCards = canShowNewCards();
        // The loop walks the shown slots plus the next one. Raising the count also widens the loop
        // bound, so every held card joins in the same frame. A flip in progress, or one started
        // here, holds back the later cards. Example: a flop into an empty row sets the count to 3
        // and starts flipping card 0. Cards 1 and 2 flip in later frames.
        for (int i = 0; i < painters.length && i < shownCardsCount + 1; i++) {
            if (!painters[i].hasCard()) {
                continue;
            }

            if (canShowNewCards && i == shownCardsCount && painters[i].hasCard()) {
                // shows next card only when there are no chips moving to pot and
                // no cards are being revealed by users
                shownCardsCount++;
            }

            if (i < shownCardsCount) {
                if (painters[i].isFlipInProgress()) {
                    isFlipInProgress = true;
                } else if (canShowNewCards && !isFlipInProgress && !painters[i].isFrontVisible()) {
                    isFlipInProgress = true;
                    painters[i].flipToFront();
                }
                painters[i].draw(canvas, tablePainter.getCenterX() + LOCAL_X[i], tablePainter.getCenterY() - LOCAL_Y, 0);
            }
        }
    }

    private boolean areAllCardsVisible() {
        // True only when the shown count matches the model's card count and the last shown card
        // has finished revealing.
        return shownCardsCount != 0 && tablePainter.getTable().getCommunityCards().size() == shownCardsCount && painters[shownCardsCount - 1].isRevealed();
    }

    /**
     * Shows next card only when there are no chips moving to pot and
     * no cards are being revealed by users
     */
    private boolean canShowNewCards() {
        // && binds tighter, so this reads: drawVacantSeats, or (no uncollected chips and no player
        // revealing).
        return GameView.drawVacantSeats || !tablePainter.hasUncollectedChips() && !tablePainter.hasPlayerRevealingCards();
    }

    public void makeAllCardsVisible() {
        if (tablePainter.getTable().isGameOver()){
            return;
        }
        CommunityCards cards = tablePainter.getTable().getCommunityCards();
        shownCardsCount = cards.size();
        for (int i = 0; i < shownCardsCount; i++) {
            painters[i].setCard(cards.getCard(i));
            painters[i].setFrontVisible(true);
        }
    }

    public void onCommunityCardsChanged() {
        CommunityCards cards = tablePainter.getTable().getCommunityCards();
        int cardsCount = cards.size();
        // Only assigns cards to slots; draw decides when each card is shown and flipped.
        for (int i = 0; i < cardsCount; i++) {
            painters[i].setCard(cards.getCard(i));
        }
    }

    /**
     * Resets the painter, showing no cards
     */
    public void reset() {
        for (int i = 0; i < painters.length; i++) {
            painters[i].reset();
        }
        shownCardsCount = 0;
    }

    public boolean isRevealingCards() {
        // True while the last shown card is unrevealed or the next slot already holds a card not
        // yet shown.
        return isRevealingShownCards() || hasCardsToShow();
    }

    private boolean isRevealingShownCards() {
        return shownCardsCount > 0 && !painters[shownCardsCount - 1].isRevealed();
    }

    private boolean hasCardsToShow() {
        // The bound check keeps the index in range once every slot is shown.
        return shownCardsCount < painters.length && painters[shownCardsCount].hasCard();
    }

    public void fadeCardsExcept(CardSet cards) {
        for (int i = 0; i < shownCardsCount; i++) {
            boolean isFaded = !cards.contains(painters[i].getCard());
            painters[i].setFaded(isFaded);
        }
    }

    public void showFadedCards() {
        for (int i = 0; i < shownCardsCount; i++){
            painters[i].setFaded(false);
        }
    }
}
