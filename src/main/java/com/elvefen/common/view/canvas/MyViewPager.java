/*
 * Pages through a caller's list of views, adding each page to the pager when the adapter
 * instantiates it and removing it when destroyed.
 */
package com.elvefen.common.view.canvas;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * A pager over a fixed list of page views.
 */
public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, final ArrayList<View> pages) {
		super(context);
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its own key, so a view matches only itself.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View page = pages.get(position);
				container.addView(page);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				// The page is only detached; it stays in the list for a later instantiate.
				container.removeView((View) object);
			}
		});
	}
}
