package com.elvefen.common.view.scale;

/**
 * The scaler ScaleFactor picks on a BlackBerry 10 device. No difference from the standard one
 * is known, so it scales the same way.
 */
public class BBScaleFactor extends AbstractScaleFactor {
}
