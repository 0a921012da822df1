package com.elvefen.common.view.scale;

/**
 * The scaler ScaleFactor picks on every device other than a BlackBerry 10.
 */
public class StandardScaleFactor extends AbstractScaleFactor {
}
