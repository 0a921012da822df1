package com.elvefen.pokr.common.view.game.painter;

import com.elvefen.common.util.math.MathUtils;

/**
 * Fliper for cards. Distorts card image like when card fliped
 */
public class CardFliper {
    
    private float cachedWidth;
    
    private float cachedHeight;
    
    private final float[] stateNormal = new float[8];
    
    private final float[] stateNotFlippedMiddle = new float[8];
    
    private final float[] stateFlippedMiddle = new float[8];
    
    /**
     * Updates fliper.
     * @param perspectiveDepth Distortion size. 1 - no distortion, 0 - object looks like a strip
     * @param cardWidth Width of the card to distort
     * @param cardHeight Height of the card to distort
     */
    public void update(float perspectiveDepth, float cardWidth, float cardHeight) {
        // The matrices are rebuilt only when the size changes; a new depth with the same size is
        // ignored.
        if (cachedWidth != cardWidth || cachedHeight != cardHeight) {
            fillMatrixes(perspectiveDepth, cardWidth, cardHeight);
            cachedWidth = cardWidth;
            cachedHeight = cardHeight;
        }
    }
    
    private void fillMatrixes(float perspectiveDepth, float width, float height) {
        //normal
        stateNormal[0] = 0;
        stateNormal[1] = 0;

        stateNormal[2] = width;
        stateNormal[3] = 0;

        stateNormal[4] = width;
        stateNormal[5] = height;

        stateNormal[6] = 0;
        stateNormal[7] = height;
        
        //not flipped middle
        float offset = (1 - perspectiveDepth) * height / 2;
        // At mid-flip the card collapses into a strip one pixel wide at x = middle.
        float middle = width / 2;
        
        //left side of card
        stateNotFlippedMiddle[0] = middle;
        stateNotFlippedMiddle[1] = -offset;

        //upper point
        stateNotFlippedMiddle[2] = middle + 1;
        stateNotFlippedMiddle[3] = offset;

        //right side of card
        stateNotFlippedMiddle[4] = middle + 1;
        stateNotFlippedMiddle[5] = height - offset;

        //below point
        stateNotFlippedMiddle[6] = middle;
        stateNotFlippedMiddle[7] = height + offset;

        //flipped middle
        //left side of card
        stateFlippedMiddle[0] = middle;
        // Mirror of the unflipped middle, with the top and bottom offsets swapped so the other
        // face appears to turn away.
        stateFlippedMiddle[1] = offset;
        
        //below point
        stateFlippedMiddle[2] = middle + 1;
        stateFlippedMiddle[3] = -offset;
        
        //right side of card
        stateFlippedMiddle[4] = middle + 1;
        stateFlippedMiddle[5] = height + offset;
        
        //upper point
        stateFlippedMiddle[6] = middle;
        stateFlippedMiddle[7] = height - offset;
        
    }

    public void fillDistortionMatrix(float flipCoef, float[] distortion) {
        updateAverageState(flipCoef, distortion);
    }
    
    private void updateAverageState(float averageCoef, float[] distortion) {
        // The weight is 0 at both ends of the flip and 1 at the midpoint. For example, 0.25 and
        // 0.75 both give 0.5. The target matrix switches at 0.5.
        if (averageCoef < 0.5F) {
            MathUtils.getMatrixAverage(distortion, stateNormal, stateNotFlippedMiddle, averageCoef * 2);
        } else {
            MathUtils.getMatrixAverage(distortion, stateNormal, stateFlippedMiddle, (1 - averageCoef) * 2);
        }
    }

    public float getWidth() {
        return cachedWidth;
    }

    public float getHeight() {
        return cachedHeight;
    }
    
}
