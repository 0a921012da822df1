/*
 * Adapts BaseRelativeView to the iView interface by forwarding doShow, doClose and doInvalidate to
 * show, close and invalidate; subclasses pass their layout resource through the constructor.
 */
package com.elvefen.pokr.android.view.canvas;

import android.content.Context;

import com.elvefen.common.view.canvas.BaseRelativeView;
import com.elvefen.pokr.common.view.iView;

public class BaseView extends BaseRelativeView implements iView {

	public BaseView(Context context, final int layoutResourceID) {
		super(context, layoutResourceID);
	}

	@Override
	public void doShow() {
		show();
	}

	@Override
	public void doClose() {
		close();
	}

	@Override
    public void doInvalidate() {
        invalidate();
    }

}
