/*
 * Base for paged screens: it inflates a background layout, adds a MyViewPager built from the page
 * views that a subclass returns, then overlays an arrow view with a back button and previous and
 * next arrow images. Page changes toggle arrow visibility at the first and last page.
 */
package com.elvefen.pokr.android.view.canvas;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.elvefen.common.Shared;
import com.elvefen.common.view.canvas.MyViewPager;
import com.elvefen.pokr.lib.R;

import java.util.ArrayList;

public abstract class SlideShowView extends BaseView {

	protected SlideShowView() {
		super(Shared.context(), R.layout.help_background_view);
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();

		Context context = Shared.context();
		LayoutInflater inflater = LayoutInflater.from(context);

		// Inflated with no parent, so its fill-parent layout params are set explicitly before it
		// is added.
		View arrowHelpView = inflater.inflate(R.layout.arrow_help_view, null);
		RelativeLayout.LayoutParams arrowHelpViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		arrowHelpView.setLayoutParams(arrowHelpViewParams);

		Button backButton = (Button) arrowHelpView.findViewById(R.id.backButton);
		backButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				doClose();
			}
		});

		final ImageView prevArrowButton = (ImageView) arrowHelpView.findViewById(R.id.buttonPrevImage);
		final ImageView nextArrowButton = (ImageView) arrowHelpView.findViewById(R.id.buttonNextImage);

		// getPagesContainer is called during inflation, so a subclass must be able to build its
		// pages at this point.
		final MyViewPager viewPager = new MyViewPager(context, getPagesContainer());
		addView(viewPager);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Position 0 is tested first, so a single-page pager shows the next arrow on its
				// only page. The listener fires only on changes, so the arrows start in the state
				// the layout gives them.
				if (position == 0) {
					prevArrowButton.setVisibility(View.INVISIBLE);
					nextArrowButton.setVisibility(View.VISIBLE);
				} else if (position == viewPager.getAdapter().getCount() - 1) {
					nextArrowButton.setVisibility(View.INVISIBLE);
					prevArrowButton.setVisibility(View.VISIBLE);
				} else {
					nextArrowButton.setVisibility(View.VISIBLE);
					prevArrowButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// Added after the pager so that the arrows and back button are drawn above the pages.
		addView(arrowHelpView);
	}

	protected abstract ArrayList<View> getPagesContainer();

}
