/*
 * Draws one seat's pocket cards on every frame, in two phases. In the deal phase each card flies
 * from a point above the dealer to a small, tilted resting place beside the seat's avatar. All
 * instances share one static movement and a static lock, so only one card is in flight across the
 * whole table at a time. In the reveal phase the cards flip face up, grow to the big size and move
 * to the seat centre. onNewDeal starts a deal, later draw calls advance it, revealCards or
 * makeAllCardsVisible jump it forward, and reset or stopDeal clear it.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.AppDisplay;
import com.elvefen.pokr.common.app.PokerSettings;
import com.elvefen.pokr.common.model.game.Seat;
import com.elvefen.pokr.common.util.trajectory.LinearXYMovement;
import com.elvefen.pokr.common.view.AbstractViewFactory;
import com.elvefen.pokr.common.view.game.GameView;
import com.elvefen.pokr.common.view.game.drawable.iDrawable;

import org.evbelor.common.elements.cards.Card;

public class PocketCardsPainter implements iDrawable {

    private static final int DEAL_DURATION = 150;
    private static final int DEAL_START_ANGLE = -200;
    private static final int DEAL_START_X = TablePainter.DEALER_CENTER_X;
    private static final int DEAL_START_Y = TablePainter.DEALER_CENTER_Y - AppDisplay.scaleByY(40);

    /**
     * Index 0 is the extra offset for the local player's cards once the reveal has started. The
     * resting spot beside the avatar reads index position + 1, so seat positions 0 to 8 map to
     * entries 1 to 9.
     */
    private static final int[] CENTER_OFFSET_X = AppDisplay.scaleByY(new int[] {60, 29, -29, -29, -29, -29, 29, 29, 29, 29});
    private static final int[] CENTER_OFFSET_Y = AppDisplay.scaleByY(new int[] {-11, -26, -26, -26, -26, -26, -26, -26, -26, -26});
    /**
     * The row is picked by the value getCardSize returns and the column by card index, so only two
     * cards per seat fit these tables. For example, the second small card sits 3 scaled units
     * right of its centre.
     */
    private static int[][] CARD_OFFSET = new int[][] {
            AppDisplay.scaleByY((new int[] {-3, 3})),
            AppDisplay.scaleByY((new int[] {-9, 9}))
    };
    private static int[] CARD_OFFSET_SHOW_DOWN = AppDisplay.scaleByY(new int[] {-9, 10});
    private static int[] CARD_ROTATION = new int[] {10, -10};

    /**
     * Holds the painter whose card is in flight, or null when no card is moving. It is static, so
     * painters on different seats wait for each other and cards are dealt one at a time around the
     * table.
     */
    private static Object dealLock;
    /**
     * Shared by every painter, but its position is read only by the painter holding dealLock.
     */
    private static final LinearXYMovement dealMovement = new LinearXYMovement();

    private boolean hasRevealedLocalPlayerCards;
    private boolean isDealInProgress;
    private boolean shouldRevealCards;
    private int visibleCardsCount;
    private SeatPainter seatPainter;
    private CardPainter[] cardPainters = new CardPainter[PokerSettings.MAX_POCKET_CARDS];

    public PocketCardsPainter(SeatPainter seatPainter) {
        this.seatPainter = seatPainter;
        for (int i = 0; i < PokerSettings.MAX_POCKET_CARDS; i++) {
            cardPainters[i] = AbstractViewFactory.getInstance().createPocketCardPainter();
        }
    }

    public void draw(Object canvas) {
        if (shouldBePainted()) {
            // Cards received well before this painter could animate them, for example on joining a
            // hand in progress, skip the deal and appear at once.
            if (getSeat().hasReceivedCardsLongAgo() && !areAllCardsRevealed()) {
                makeAllCardsVisible();
            }
            // Takes the lock before starting a card. A painter that loses the race simply retries
            // on a later frame.
            if (dealLock == null && canDealNextCard()) {
                dealLock = this;
                dealNextCard();
            }
            // Runs once per hand, and only after dealing has finished. After that,
            // shouldRevealCards stays set until reset.
            if (shouldRevealLocalPlayerCards()) {
                revealCards();
                hasRevealedLocalPlayerCards = true;
            }
            // Cards flip only once the seat has no face-down cards. For other players the flip
            // also waits until the table has collected the chips.
            if (shouldRevealCards && canRevealCards()) {
                for (int i = 0; i < PokerSettings.MAX_POCKET_CARDS; i++) {
                    cardPainters[i].flipToFront();
                }
            }
            for (int i = 0; i < visibleCardsCount; i++) {
                Card card = getSeat().getCard(i);
                // With vacant seats drawn, missing cards show as unknown cards so the layout can
                // be seen without real cards.
                if (GameView.drawVacantSeats && card == null) {
                    card = Card.UNKNOWN_CARD;
                }
                if (card != null) {
                    updateCardPainter(i, card);
                    if (getSeat().hasFolded()) {
                        cardPainters[i].setFaded(true);
                    }
                    cardPainters[i].draw(canvas);
                }
            }
        }
    }

    /**
     * A folded seat still paints while it holds the deal lock. This lets its in-flight card finish
     * and release the lock instead of stalling the deal for every other seat.
     */
    private boolean shouldBePainted() {
        return (getSeat().isOccupied() || GameView.drawVacantSeats) &&
               (!getSeat().hasFolded() || getSeat().isOccupiedByLocalPlayer() || dealLock == this);
    }

    /**
     * Only the last visible card is checked. Zero visible cards counts as not revealed.
     */
    private boolean areAllCardsRevealed() {
        return visibleCardsCount != 0 && visibleCardsCount == getSeat().getAmtOfCards() &&
               cardPainters[visibleCardsCount - 1].isRevealed();
    }

    private void updateCardPainter(int cardIndex, Card card) {
        CardPainter painter = cardPainters[cardIndex];
        painter.setCard(card);
        painter.setSize(getCardSize());

        if (isDealInProgress) {
            // During dealing only the newest card follows the movement. Earlier cards keep the
            // position they were given when their own flight ended.
            if (dealLock == this && cardIndex == visibleCardsCount -1) {
                boolean isAnimationInProgress = isDealAnimationInProgress();
                painter.centerX = dealMovement.getX();
                painter.centerY = dealMovement.getY();
                painter.angle = dealMovement.getRotation();
                // The final frame's position is applied before the lock is released, so the card
                // settles on its target.
                if (!isAnimationInProgress) {
                    releaseDealLock();
                }
            }
        } else { // Not in dealing phase
            // Before any flip, cards sit small beside the avatar. Once card 0 starts flipping,
            // they move to the seat centre at the big size.
            boolean besidesAvatar = !hasRevealCardsStarted();
            painter.centerX = getCenterX(besidesAvatar);
            painter.centerY = getCenterY(besidesAvatar);
            // The local player's revealed cards keep the fanned offset and tilt. Other players'
            // revealed cards lie flat using the show-down offsets.
            if (besidesAvatar || getSeat().isOccupiedByLocalPlayer()) {
                painter.centerX += CARD_OFFSET[getCardSize()][cardIndex];
                painter.angle = CARD_ROTATION[cardIndex];
            } else {
                painter.centerX += CARD_OFFSET_SHOW_DOWN[cardIndex];
                painter.angle = 0;
            }
        }
    }

    private void releaseDealLock() {
        if (dealLock == this) {
            dealLock = null;
            // The deal phase ends only when the last card lands. After the first card it stays on,
            // and the next draw deals the next card.
            if (visibleCardsCount == PokerSettings.MAX_POCKET_CARDS) {
                isDealInProgress = false;
            }
        }
    }

    private int getCenterX(boolean besidesAvatar) {
        int res = seatPainter.getCenterX();
        if (besidesAvatar) {
            // For example, a seat at position 2 reads entry 3, which is -29 scaled units.
            res += CENTER_OFFSET_X[getSeatPosition() + 1];
        } else {
            if (getSeat().isOccupiedByLocalPlayer()) {
                res += CENTER_OFFSET_X[0];
            }
        }
        return res;
    }

    private int getCenterY(boolean besidesAvatar) {
        int res = seatPainter.getCenterY();
        if (besidesAvatar) {
            res += CENTER_OFFSET_Y[getSeatPosition() + 1];
        } else {
            if (getSeat().isOccupiedByLocalPlayer()) {
                res += CENTER_OFFSET_Y[0];
            }
        }
        return res;
    }

    private int getCardSize() {
        return !hasRevealCardsStarted() ? CardPainter.SIZE_SMALL : CardPainter.SIZE_BIG;
    }

    public void releaseResources() {
    }

    public void onVisibilityChange(boolean visible) {
    }

    private Seat getSeat() {
        return seatPainter.getSeat();
    }

    private int getSeatPosition() {
        return seatPainter.getPosition();
    }

    public void reset() {
        for (int i = 0; i < PokerSettings.MAX_POCKET_CARDS; i++) {
            cardPainters[i].reset();
        }
        isDealInProgress = false;
        shouldRevealCards = false;
        hasRevealedLocalPlayerCards = false;
        visibleCardsCount = 0;
        releaseDealLock();
    }

    /**
     * Clears the lock whichever painter holds it. isDealInProgress on each painter is left
     * unchanged, so a painter still mid-deal will take the lock again on its next draw.
     */
    public static void stopDeal() {
        dealMovement.stop();
        dealLock = null;
    }

    public void onNewDeal() {
        isDealInProgress = true;
    }

    public void revealCards() {
        shouldRevealCards = true;
    }

    private boolean shouldRevealLocalPlayerCards() {
        return !isDealInProgress && !hasRevealedLocalPlayerCards && getSeat().isOccupiedByLocalPlayer();
    }

    private boolean isDealAnimationInProgress() {
        return dealLock == this && dealMovement.isAnimationInProgress();
    }

    private boolean canDealNextCard() {
        return isDealInProgress && visibleCardsCount < PokerSettings.MAX_POCKET_CARDS && !isDealAnimationInProgress();
    }

    /**
     * The target matches the resting spot that updateCardPainter uses outside the deal, so the
     * card does not jump when the deal ends. For the first card, count 0 gives offset column 0 and
     * a tilt of 10. The count then becomes 1, which makes index 0 the animating card.
     */
    private void dealNextCard() {
        int toX = getCenterX(true) + CARD_OFFSET[getCardSize()][visibleCardsCount];
        int toY = getCenterY(true);
        int toAngle = CARD_ROTATION[visibleCardsCount];
        dealMovement.setPosition(DEAL_START_X, DEAL_START_Y, DEAL_START_ANGLE);
        dealMovement.moveTo(toX, toY, toAngle, DEAL_DURATION);
        visibleCardsCount++;
    }

    /**
     * Whether the reveal has started or ended is judged from card 0 alone.
     */
    private boolean hasRevealCardsStarted() {
        return cardPainters[0].isFrontVisible() || cardPainters[0].isFlipInProgress();
    }

    private boolean hasRevealCardsEnded() {
        return cardPainters[0].isRevealed();
    }

    private boolean canRevealCards() {
        return !getSeat().hasFaceDownCards() &&
               (getSeat().isOccupiedByLocalPlayer() || !seatPainter.getTablePainter().hasUncollectedChips());
    }

    public boolean isRevealingCards() {
        return shouldRevealCards && !hasRevealCardsEnded();
    }

    /**
     * Does nothing once the game is over. Otherwise it jumps straight to the end of the deal and
     * shows the fronts immediately when the seat holds face-up cards.
     */
    public void makeAllCardsVisible() {
        if (!seatPainter.getTablePainter().getTable().isGameOver()) {
            visibleCardsCount = PokerSettings.MAX_POCKET_CARDS;
            shouldRevealCards = getSeat().hasCards() && !getSeat().hasFaceDownCards();
            if (dealLock == this) {
                dealLock= null;
            }
            isDealInProgress = false;
            if (shouldRevealCards) {
                for (int i = 0; i < visibleCardsCount; i++) {
                    cardPainters[i].setFrontVisible(true);
                }
            }
        }
    }

}
