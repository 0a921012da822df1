/*
 * Supplies a single shared slideshow of two images that explain poker hand rankings, with the base
 * slideshow taking its pages from getPagesContainer.
 */
package com.elvefen.pokr.android.view.canvas;

import android.view.View;
import android.widget.ImageView;

import com.elvefen.common.Shared;
import com.elvefen.pokr.lib.R;

import java.util.ArrayList;

public class HandRankHelpView extends SlideShowView {

	private static HandRankHelpView instance;

	private HandRankHelpView() {
	}

	@Override
	protected ArrayList<View> getPagesContainer() {
		ImageView page1 = new ImageView(Shared.context());
		ImageView page2 = new ImageView(Shared.context());

		page1.setBackgroundResource(R.drawable.help_hand_rank_1);
		page2.setBackgroundResource(R.drawable.help_hand_rank_2);

		ArrayList<View> pagesContainer = new ArrayList<View>();
		pagesContainer.add(page1);
		pagesContainer.add(page2);
		return pagesContainer;
	}

	public static HandRankHelpView getInstance() {
		if (instance == null) {
			instance = new HandRankHelpView();
		}
		return instance;
	}
}
