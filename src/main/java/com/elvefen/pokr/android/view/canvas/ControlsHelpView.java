/*
 * Supplies a single shared slideshow of two images that explain the game controls, with the base
 * slideshow taking its pages from getPagesContainer.
 */
package com.elvefen.pokr.android.view.canvas;

import android.view.View;
import android.widget.ImageView;

import com.elvefen.common.Shared;
import com.elvefen.pokr.lib.R;

import java.util.ArrayList;

public class ControlsHelpView extends SlideShowView {

	private static ControlsHelpView instance;

	private ControlsHelpView() {
	}

	@Override
	protected ArrayList<View> getPagesContainer() {
		ImageView page1 = new ImageView(Shared.context());
		ImageView page2 = new ImageView(Shared.context());

		page1.setBackgroundResource(R.drawable.help_controls_1);
		page2.setBackgroundResource(R.drawable.help_controls_2);

		ArrayList<View> pagesContainer = new ArrayList<View>();
		pagesContainer.add(page1);
		pagesContainer.add(page2);
		return pagesContainer;
	}

	public static ControlsHelpView getInstance() {
		if (instance == null) {
			instance = new ControlsHelpView();
		}
		return instance;
	}
}
