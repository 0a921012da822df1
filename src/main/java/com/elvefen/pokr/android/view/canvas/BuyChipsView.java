/*
 * Fills six button slots with chip packages from a purchase list, showing each package's image,
 * amount, price and best-deal badge, and sends the chosen package to the purchase controller on
 * tap. The list and controller arrive in the constructor and are read once the layout inflates.
 * Slot i is paired with list entry i and image i purely by position.
 */
package com.elvefen.pokr.android.view.canvas;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvefen.common.Shared;
import com.elvefen.pokr.common.controller.account.iChipsPurchaseController;
import com.elvefen.pokr.common.model.purchases.iChipsPurchaseList;
import com.elvefen.pokr.lib.R;

public class BuyChipsView extends BaseView {

	/**
	 * Images are matched to slots by position, so entry 0 of the list always gets the first
	 * drawable, whatever amount that entry holds.
	 */
	private static final int[] STANDARD_CHIPS_IMAGES_ID = new int[] {
			R.drawable.k112000_chips,
			R.drawable.k42000_chips,
			R.drawable.k13500_chips,
			R.drawable.k5000_chips,
			R.drawable.k1120_chips,
			R.drawable.k270_chips
	};

	private iChipsPurchaseController controller;
	private iChipsPurchaseList chipsPurchases;
	/**
	 * Holds six slots. Because both this array and STANDARD_CHIPS_IMAGES_ID are indexed by list
	 * position, every position used must be below six. Slots past the list's size keep their
	 * layout defaults and get no listener.
	 */
	private View[] buyChipsButtonViews = new View[6];


	public BuyChipsView(iChipsPurchaseList chipsPurchases, iChipsPurchaseController controller){
		super(Shared.context(), R.layout.buy_chips_view);
		this.chipsPurchases = chipsPurchases;
		this.controller = controller;
	}

	@Override
	protected void onViewInflated() {
		super.onViewInflated();

		buyChipsButtonViews[0]=myFindViewById(R.id.buyChipsButton0);
		buyChipsButtonViews[1]=myFindViewById(R.id.buyChipsButton1);
		buyChipsButtonViews[2]=myFindViewById(R.id.buyChipsButton2);
		buyChipsButtonViews[3]=myFindViewById(R.id.buyChipsButton3);
		buyChipsButtonViews[4]=myFindViewById(R.id.buyChipsButton4);
		buyChipsButtonViews[5]=myFindViewById(R.id.buyChipsButton5);

		configureBuyChipsButtons();
	}

	private void configureBuyChipsButtons(){

		for(int purchaseIndex = 0; purchaseIndex < chipsPurchases.size(); purchaseIndex++){
			addButtonClickListener(purchaseIndex);

			// The badge is only ever made visible here; packages that are not the best deal keep
			// whatever visibility the layout gives them.
			if (chipsPurchases.get(purchaseIndex).isBestDeal()) {
					ImageView bestDealImage = (ImageView) buyChipsButtonViews[purchaseIndex].findViewById(R.id.bestDealImage);
					bestDealImage.setVisibility(View.VISIBLE);
			}

			ImageView chipsImage = (ImageView) buyChipsButtonViews[purchaseIndex].findViewById(R.id.chipsAmtImage);
			chipsImage.setBackgroundResource(getChipsImageId(purchaseIndex));

			TextView chipsAmtTextView = (TextView) buyChipsButtonViews[purchaseIndex].findViewById(R.id.chipsAmt);
			chipsAmtTextView.setText(chipsPurchases.get(purchaseIndex).getChipsAmt());

			TextView chipsPriceTextView = (TextView) buyChipsButtonViews[purchaseIndex].findViewById(R.id.chipsPrice);
			chipsPriceTextView.setText(chipsPurchases.get(purchaseIndex).getPrice());

		}
	}

	/**
	 * The index is captured, and the list entry is fetched when the click happens, so the tap buys
	 * whatever entry is at that position at that moment.
	 */
	private void addButtonClickListener(final int purchaseIndex){
		Button buyChipsButton = (Button) buyChipsButtonViews[purchaseIndex].findViewById(R.id.buyChipsButton);
		buyChipsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				controller.execPurchase(chipsPurchases.get(purchaseIndex));
			}
		});
	}

	private int getChipsImageId(int purchaseIndex) {
		return STANDARD_CHIPS_IMAGES_ID[purchaseIndex];
	}
}
