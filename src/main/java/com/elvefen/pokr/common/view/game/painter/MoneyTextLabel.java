/*
 * Wraps a text label that shows a money amount, formatted by MoneyFormatter with a digit limit
 * that defaults to 3. update formats and renders again only when the amount differs from the
 * cached one. cachedAmount starts at Long.MIN_VALUE, so the first real update always renders.
 */
package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.pokr.common.util.MoneyFormatter;
import com.elvefen.pokr.common.view.game.drawable.iResourceConsumer;
import com.elvefen.pokr.common.view.game.drawable.iTextLabel;
import com.elvefen.pokr.common.view.game.factrory.TextLabelFactory;
import com.elvefen.pokr.common.view.game.iFont;

public final class MoneyTextLabel implements iResourceConsumer{
    private final iTextLabel textLabel;
    private long cachedAmount = Long.MIN_VALUE;
    private final int digitsLimit;

    public MoneyTextLabel(int maxWidth, int maxHeight, int digitsLimit) {
        textLabel = TextLabelFactory.getInstance().createTextLabel(maxWidth, maxHeight);
        this.digitsLimit = digitsLimit;
    }

    public MoneyTextLabel(int maxWidth, int maxHeight) {
        this(maxWidth, maxHeight, 3);
    }

    public void update(long amount, iFont font, int rgbColor){
        // Font and color take effect only together with a new amount. The same amount with a
        // different font or color leaves the label unchanged.
        if (cachedAmount != amount){
            cachedAmount = amount;
            textLabel.update(MoneyFormatter.format(cachedAmount, digitsLimit), font, rgbColor);
        }
    }

    public void releaseResources(){
        textLabel.releaseResources();
    }

    public void draw(Object canvas, int centerX, int centerY, int opacity){
        textLabel.draw(canvas, centerX, centerY, opacity);
    }

    public int getWidth() {
        return textLabel.getWidth();
    }

    public int getHeight() {
        return textLabel.getHeight();
    }

    /**
     * Returns Long.MIN_VALUE until the first update.
     */
    public long getAmount() {
        return cachedAmount;
    }
}
