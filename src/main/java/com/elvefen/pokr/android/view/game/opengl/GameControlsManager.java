/*
 * Builds and drives the in-game action bar. It has four tickable action buttons (Fold, Check/Fold,
 * Check/Call, Call any), a Raise button that opens a RaiseSlider with a Confirm/Cancel button in
 * the same slot, and chat and leave-table buttons, each registered with the supplied
 * GLButtonsManager in the constructor. init has to run before any button is clicked, since it
 * supplies the actions controller, the game view and the table seats widget. Each updateControls
 * call stores the table state and closes the slider. It then disables the controls, enables
 * immediate actions when the player is next to act, or turns the row into pre-action checkboxes
 * otherwise. Clicks and ticks go to the controller as executed or scheduled actions, while draw
 * and onTouchEvent serve only the slider.
 */
package com.elvefen.pokr.android.view.game.opengl;

import android.text.InputFilter;
import android.text.Spanned;
import android.view.MotionEvent;

import com.elvefen.common.AppDisplay;
import com.elvefen.common.Shared;
import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.util.math.MathUtils;
import com.elvefen.common.view.opengl.GLButton;
import com.elvefen.common.view.opengl.Sprite;
import com.elvefen.common.view.opengl.manager.GLButtonsManager;
import com.elvefen.common.view.opengl.text.GLFont;
import com.elvefen.pokr.android.Fonts;
import com.elvefen.pokr.android.app.MyTextureManager;
import com.elvefen.pokr.android.view.dialog.PromptDialog;
import com.elvefen.pokr.android.view.game.TableSeatsWidget;
import com.elvefen.pokr.common.controller.game.iPlayerActionsController;
import com.elvefen.pokr.common.model.game.iGameTable;
import com.elvefen.pokr.common.view.game.iGameView;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.evbelor.common.util.PlayerTextValidator;

public class GameControlsManager {

    /**
     * Gap in pixels between the chat and back buttons and the display edges.
     */
    private static final int TOP_BUTTON_MARGIN = 1;
    private static final int FONT_SIZE = AppDisplay.scaleFontSize(14);
    /**
     * One font shared by every GLButton label created here.
     */
    private static final GLFont OPEN_GL_FONT = Fonts.getOpenGLFont("fonts/MyriadPro-Semibold.otf", FONT_SIZE, true);

    /**
     * Raise amount last sent with RAISE_ACTION after clamping. It is also passed with every
     * check-button action, and stays 0 until a raise is confirmed.
     */
    private long selectedRaiseValue;
    /**
     * Raise limits are relative to largestBet: the slider spans largestBet + minRaiseValue to
     * largestBet + maxRaiseValue, and a confirmed raise is clamped back into this range.
     */
    private long minRaiseValue;
    private long maxRaiseValue;
    private boolean isNextToAct;
    private boolean isActive;
    private boolean isBetRaised;
    /**
     * Amount needed to call. 0 means a check is possible, and a value equal to stackSize means
     * calling puts the whole stack in.
     */
    private long callValue;
    private long stackSize;
    private long largestBet;
    private iPlayerActionsController controller;
    private PromptDialog sendChatMessageDialog;
    private GLGameView glGameView;
    // main UI
    public ArrayList<GLCheckButton> checkableButtons = new ArrayList<GLCheckButton>(10);
    private Sprite backButtonFocused = MyTextureManager.getInstance().getSprite("back_button_focused");
    private Sprite backButtonUnfocused = MyTextureManager.getInstance().getSprite("back_button_unfocused");
    private Sprite spriteNormal = MyTextureManager.getInstance().getSprite("action_button_unfocused");
    private Sprite spriteFocused = MyTextureManager.getInstance().getSprite("action_button_focused");
    private Sprite spriteInactive = MyTextureManager.getInstance().getSprite("action_button_inactive");
    private Sprite checkBox = MyTextureManager.getInstance().getSprite("action_button_checkbox");
    private Sprite tick = MyTextureManager.getInstance().getSprite("action_button_tick");
    private Sprite buttonChatUnfocused = MyTextureManager.getInstance().getSprite("buttons_chat");
    private Sprite buttonChatFocused = MyTextureManager.getInstance().getSprite("buttons_chat_focused");
    /**
     * The last constructor argument is the slot index. The button's x is the index times the
     * action sprite width, giving Fold 0, Check/Fold 1, Check/Call 2 and Call any 3, while Raise
     * and Confirm take slot 4.
     */
    private MyGLCheckButton foldButton = new MyGLCheckButton("Fold", iGameTable.FOLD_ACTION,
            0);
    private MyGLCheckButton checkOrFoldButton = new MyGLCheckButton("Check/Fold",
            iGameTable.CHECK_FOLD_ACTION, 1);
    private MyGLCheckButton checkCallButton = new MyGLCheckButton("Check",
            iGameTable.CHECK_CALL_ACTION, 2);
    private MyGLCheckButton callAnyButton = new MyGLCheckButton("Call any",
            iGameTable.CALL_ANY_ACTION, 3);
    /**
     * Clicking asks the game view to confirm leaving the table; the unfocused sprite also serves
     * as the inactive look.
     */
    private GLButton backButton = new GLButton(OPEN_GL_FONT, "") {
        @Override
        protected Sprite getSpriteNormal() {
            return backButtonUnfocused;
        }

        @Override
        protected Sprite getSpriteFocused() {
            return backButtonFocused;
        }

        @Override
        protected Sprite getSpriteInactive() {
            return backButtonUnfocused;
        }

        @Override
        protected void onClick() {
            super.onClick();
            glGameView.askForLeaveTable();
        }
    };
    /**
     * Clicking opens the chat prompt; the unfocused sprite also serves as the inactive look.
     */
    private GLButton chatButton = new GLButton(OPEN_GL_FONT, "") {
        @Override
        protected Sprite getSpriteNormal() {
            return buttonChatUnfocused;
        }

        @Override
        protected Sprite getSpriteFocused() {
            return buttonChatFocused;
        }

        @Override
        protected Sprite getSpriteInactive() {
            return buttonChatUnfocused;
        }

        @Override
        protected void onClick() {
            super.onClick();
            invokeChatMessageDialog();
        }
    };
    /**
     * Opening the slider converts the relative raise limits into total bet amounts. For example,
     * largestBet 100, minRaiseValue 50 and maxRaiseValue 400 give a slider from 150 to 500.
     */
    private GLButton raiseButton = new GLButton(OPEN_GL_FONT, "Raise") {
        @Override
        public void onClick() {
            super.onClick();
            final long min = largestBet + minRaiseValue;
            final long max = largestBet + maxRaiseValue;
            showRaiseSlider(min, max);
        }

        @Override
        protected Sprite getSpriteNormal() {
            return spriteNormal;
        }

        @Override
        protected Sprite getSpriteFocused() {
            return spriteFocused;
        }

        @Override
        protected Sprite getSpriteInactive() {
            return spriteInactive;
        }

        @Override
        public int getOpacity() {
            // Inactive buttons are drawn at half opacity, 127 of 255.
            return isActive() ? 255 : 127;
        }
    };
    private RaiseSlider raiseSlider = new RaiseSlider();
    /**
     * Starts hidden and sits in the same slot as Raise; showRaiseSlider and hideRaiseSlider swap
     * the two.
     */
    private GLButton raiseConfirmButton = new RaiseConfirmButton();
    private final GLButtonsManager manager;
    private TableSeatsWidget tableSeatsWidget;

    /**
     * Lays the check buttons out left to right along y = 0, then puts Raise and Confirm on top of
     * each other in slot 4. Chat and back go at the display's maximum y, inset by
     * TOP_BUTTON_MARGIN, at the right and left edges.
     */
    public GameControlsManager(GLButtonsManager manager) {
        this.manager = manager;
        addButton(foldButton);
        addButton(checkCallButton);
        addButton(checkOrFoldButton);
        addButton(callAnyButton);
        manager.add(raiseButton, spriteNormal.getWidth() * 4, 0);
        manager.add(raiseConfirmButton, spriteNormal.getWidth() * 4, 0);
        manager.add(chatButton, AppDisplay.getDisplayWidth() - chatButton.getWidth() - TOP_BUTTON_MARGIN,
                AppDisplay.getDisplayHeight() - chatButton.getHeight() - TOP_BUTTON_MARGIN);
        manager.add(backButton, TOP_BUTTON_MARGIN, AppDisplay.getDisplayHeight()
                                                   - backButton.getHeight() - TOP_BUTTON_MARGIN);
    }

    /**
     * Runs on the event thread because it shows an Android dialog, and the input is cleared before
     * each show. The dialog is built in init, and only when the controller reports a positive
     * maximum chat length.
     */
    private void invokeChatMessageDialog() {
        EventThreadExecutor.execute(new SafeRunnable("GameControlsManager.invokeChatMessageDialog()") {
            @Override
            protected void safeRun() throws Exception {
                sendChatMessageDialog.setInputMessage("");
                sendChatMessageDialog.showDialog();
            }
        });
    }

    /**
     * Places the button by its slot index and appends it to checkableButtons. The list order is
     * Fold, Check/Call, Check/Fold, Call any, following the constructor calls, not the slot order.
     */
    private void addButton(MyGLCheckButton button) {
        manager.add(button, button.getPositionOrder() * spriteNormal.getWidth(), 0);
        checkableButtons.add(button);
    }

    /**
     * Draws only the raise slider, which is not registered with the GLButtonsManager.
     */
    public void draw(GL10 gl) {
        raiseSlider.draw(gl);
    }

    /**
     * Stores a full snapshot of the player's table state, then rebuilds every control from it.
     */
    public void updateControls(boolean isActive, boolean isNextToAct, boolean isBetRaised,
                               long callValue, long minRaiseValue, long maxRaiseValue, long stackSize, long largestBet) {
        this.isActive = isActive;
        this.isNextToAct = isNextToAct;
        this.isBetRaised = isBetRaised;
        this.callValue = callValue;
        this.minRaiseValue = minRaiseValue;
        this.maxRaiseValue = maxRaiseValue;
        this.stackSize = stackSize;
        this.largestBet = largestBet;
        updateControls();
    }

    private void updateControls() {
        // The slider is closed on every update, so a state change while the player is choosing a
        // raise discards that choice and brings back the Raise button.
        hideRaiseSlider();
        if (!isActive) {
            hideControls();
            return;
        }
        if (isNextToAct)
            showControls();
        else
            showCheckableControls();
    }

    private void hideRaiseSlider() {
        raiseSlider.setVisible(false);
        raiseSlider.resetValue();
        raiseConfirmButton.setActive(false);
        raiseConfirmButton.setVisible(false);
        raiseButton.setActive(true);
        raiseButton.setVisible(true);
    }

    /**
     * Deactivates the four check buttons and Raise; the chat and back buttons are left as they
     * are.
     */
    private void hideControls() {
        hideRaiseSlider();
        setAllActive(false);
    }

    /**
     * Immediate-action mode: ticks are switched off so a click executes at once. When callValue
     * equals stackSize, Check/Call is disabled and Call any, labelled All-in, is the only way to
     * call. Check/Fold is always inactive here, and Raise is enabled only when maxRaiseValue is
     * positive.
     */
    private void showControls() {
        checkCallButton.setActive(true);
        foldButton.setActive(true);
        raiseButton.setActive(maxRaiseValue > 0);
        checkOrFoldButton.setActive(false);
        checkCallButton.setActive(!canAllIn());
        checkCallButton.setText(getCheckCallLabel());
        callAnyButton.setActive(canAllIn());
        callAnyButton.setText(getCallAnyLabel());
        setAllCheckable(false);
    }

    /**
     * Pre-action mode while others act: the check buttons become tickable so the player can
     * schedule a move, and Raise is disabled.
     */
    private void showCheckableControls() {
        // With no scheduled action, any leftover ticks are cleared.
        if (controller.getScheduledAction() == iGameTable.NO_ACTION)
            setAllChecked(false);
        setAllActive(true);
        raiseButton.setActive(false);
        setAllCheckable(true);
        callAnyButton.setText(getCallAnyLabel());
        checkCallButton.setText(getCheckCallLabel());
        // Once there is something to call, Check/Fold no longer applies. A ticked Check/Fold
        // becomes a ticked Fold. Otherwise, if the bet was raised, a ticked Check/Call is cleared
        // so it does not carry over to the higher amount.
        if (callValue != 0) {
            checkOrFoldButton.setActive(false);
            if (checkOrFoldButton.isChecked()) {
                checkOrFoldButton.setChecked(false);
                foldButton.setChecked(true);
            } else if (isBetRaised)
                checkCallButton.setChecked(false);
        }
    }

    private void setAllChecked(boolean checked) {
        for (GLCheckButton checkableButton : checkableButtons)
            checkableButton.setChecked(checked);
    }

    private void setAllCheckable(boolean checkable) {
        for (GLCheckButton checkableButton : checkableButtons)
            checkableButton.setCheckable(checkable);
    }

    /**
     * Shows All-in when calling takes the whole stack, for example callValue 500 with stackSize
     * 500; otherwise it shows Call any.
     */
    public String getCallAnyLabel() {
        return canAllIn() ? "All-in" : "Call any";
    }

    private boolean canAllIn() {
        return callValue == stackSize;
    }

    private String getCheckCallLabel() {
        return canCheck() ? "Check" : "Call";
    }

    private boolean canCheck() {
        return callValue == 0;
    }

    /**
     * Swaps Raise for Confirm in the shared slot and opens the slider over the given total-bet
     * range. setLimits comes first, so the first visible draw already uses the new range.
     */
    private void showRaiseSlider(long min, long max) {
        raiseSlider.setLimits(min, max);
        raiseConfirmButton.setVisible(true);
        raiseConfirmButton.setActive(true);
        raiseButton.setVisible(false);
        raiseButton.setActive(false);
        raiseSlider.setVisible(true);
    }

    /**
     * Covers Raise as well as the check buttons.
     */
    private void setAllActive(boolean active) {
        for (int i = 0; i < checkableButtons.size(); i++) {
            checkableButtons.get(i).setActive(active);
        }
        raiseButton.setActive(active);
    }

    /**
     * Stores the controller and GL view that the button callbacks read. The chat dialog is created
     * later on the event thread, so it may not exist yet when init returns, while the seats widget
     * is created immediately.
     */
    public void init(final iPlayerActionsController actionController, iGameView gameView, final GLGameView glGameView) {
        this.controller = actionController;
        this.glGameView = glGameView;
        final int maxChatMessageLength = controller.getMaxChatMessageLength();
        // With a non-positive maximum length, no chat dialog is built.
        if (maxChatMessageLength > 0) {
            EventThreadExecutor.execute(new SafeRunnable("GameControlsManager.init()") {
                @Override
                protected void safeRun() throws Exception {
                    sendChatMessageDialog = new PromptDialog(Shared.activity(), "Enter a message to send:", "") {
                        @Override
                        public boolean onPositiveButtonClicked(final String message) {
                            // A null or empty message closes the dialog without sending anything.
                            if (message != null && !message.equals(""))
                                controller.execSendChatMessage(message);
                            return true;
                        }

                        @Override
                        public String getPositiveButtonText() {
                            return "Send";
                        }

                        @Override
                        public InputFilter[] getInputFilters() {
                            InputFilter filter = new InputFilter() {
                                // rejects the input if any of its characters is not a valid chat symbol
                                @Override
                                public CharSequence filter(final CharSequence source, final int start, final int end, final Spanned dest,
                                                           final int dstart, final int dend) {
                                    // Returning source keeps the typed text. Returning an empty
                                    // string drops the whole inserted chunk, so pasted text
                                    // containing a single invalid character inserts nothing.
                                    CharSequence resultSource = source;
                                    for (int i = start; i < end; i++) {
                                        if (!validate(source.charAt(i))) {
                                            resultSource = "";
                                            break;
                                        }
                                    }
                                    return resultSource;
                                }

                                public boolean validate(final char ch) {
                                    return PlayerTextValidator.isValidChatMessageSymbol(ch);
                                }
                            };
                            // The length limit is applied before the symbol check.
                            final InputFilter[] filters = new InputFilter[2];
                            filters[0] = new InputFilter.LengthFilter(maxChatMessageLength);
                            filters[1] = filter;
                            return filters;
                        }
                    };
                }
            });
        }
        // The seats widget shares the same buttons manager, and the profile-popup and seat methods
        // below delegate to it.
        tableSeatsWidget = new TableSeatsWidget(manager, gameView, controller);
    }

    public boolean onTouchEvent(final MotionEvent event) {
        // Touches go only to the slider, which reports them handled only when they fall inside its
        // rectangle.
        return raiseSlider.onTouchEvent(event);
    }

    public void showProfilePopup() {
        tableSeatsWidget.showProfilePopup();
    }

    public void hideProfilePopup() {
        tableSeatsWidget.hideProfilePopup();
    }

    public boolean isProfilePopupShown() {
        return tableSeatsWidget.isProfilePopupShown();
    }

    public void onTableSeatChanged() {
        tableSeatsWidget.onTableSeatChanged();
    }

    public void beforeTableShown(final iGameTable gameTable) {
        tableSeatsWidget.beforeTableShown(gameTable);
    }

    public boolean isRaiseSliderShown() {
        return raiseSlider.isVisible();
    }

    /**
     * Confirm/Cancel button shown in place of Raise while the slider is open.
     */
    private class RaiseConfirmButton extends GLButton {
        private RaiseConfirmButton() {
            super(OPEN_GL_FONT, "Confirm");
            setVisible(false);
        }

        @Override
        public void onClick() {
            super.onClick();
            // A weighted value of 0 means the thumb is at the lowest, -1 position, so the click
            // just closes the slider with nothing sent.
            long chosenBet = raiseSlider.getWeightedValue();
            if (chosenBet > 0) {
                // Slider values are total bets, so subtracting largestBet gives the raise. For
                // example, a chosen 300 with largestBet 100 is a raise of 200, which lies within
                // 50..400 and is sent unchanged.
                long chosenRaise = chosenBet - largestBet;
                selectedRaiseValue = MathUtils.clamp(minRaiseValue, chosenRaise,
                        maxRaiseValue);
                controller.execAction(iGameTable.RAISE_ACTION,
                        selectedRaiseValue);
            }
            // Rebuilds the controls from the stored state, which also hides the slider and
            // restores Raise.
            updateControls();
        }

        @Override
        public String getText() {
            // The label follows the thumb live, reading Cancel whenever the current value weighs
            // 0.
            return raiseSlider.getWeightedValue() > 0 ? "Confirm" : "Cancel";
        }

        @Override
        protected Sprite getSpriteNormal() {
            return spriteNormal;
        }

        @Override
        protected Sprite getSpriteFocused() {
            return spriteFocused;
        }

        @Override
        protected Sprite getSpriteInactive() {
            return spriteInactive;
        }

        @Override
        public int getOpacity() {
            return isActive() ? 255 : 127;
        }
    }

    /**
     * Check button tied to one action code; a click executes the action and a tick schedules it.
     */
    private class MyGLCheckButton extends GLCheckButton {
        private final int positionOrder;
        private int action;

        public MyGLCheckButton(String label, int action, int positionOrder) {
            super(checkBox, tick, label);
            this.positionOrder = positionOrder;
            this.action = action;
        }

        @Override
        public void onClick() {
            super.onClick();
            // Executes this button's action and passes along selectedRaiseValue.
            controller.execAction(action, selectedRaiseValue);
        }

        @Override
        protected void onCheckChanged() {
            super.onCheckChanged();
            if (isChecked()) {
                for (int i = 0; i < checkableButtons.size(); i++) {
                    if (i != action)
                        checkableButtons.get(i).setChecked(false);
                }
            }
            controller.setActionScheduled(action, isChecked());
        }

        @Override
        protected Sprite getSpriteNormal() {
            return spriteNormal;
        }

        @Override
        protected Sprite getSpriteFocused() {
            return spriteFocused;
        }

        @Override
        protected Sprite getSpriteInactive() {
            return spriteInactive;
        }

        public int getPositionOrder() {
            return positionOrder;
        }

        @Override
        public int getOpacity() {
            return isActive() ? 255 : 127;
        }
    }
}
