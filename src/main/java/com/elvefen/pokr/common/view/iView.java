/*
 * Three calls every view supports: show, close and invalidate.
 */
package com.elvefen.pokr.common.view;

public interface iView {

    public abstract void doShow();

    public abstract void doClose();
    
    public abstract void doInvalidate();

}
