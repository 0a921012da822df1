/*
 * Returns the six chip packages for the current build, ordered from largest to smallest, with the
 * extra true flag passed only for the largest. The two branches differ only in their base SKUs.
 */
package com.elvefen.pokr.android.purchase.model;

import com.elvefen.common.ElvefenApp;
import com.elvefen.pokr.common.model.purchases.ChipsPurchaseDetails;

public class ChipsPurchaseDetailsFactory {


  public static ChipsPurchaseDetails[] createChipsPurchaseDetails() {
    // The isPlaybookBuild check runs first, so a build that reports both settings gets the _qnx
    // SKUs.
    if (ElvefenApp.getSettings().isPlaybookBuild()) {
      return new ChipsPurchaseDetails[] {
          new ChipsPurchaseDetails("112M chips", "112M", "$99.99", "112000K_chips_qnx", true),
          new ChipsPurchaseDetails("42M chips", "42M", "$49.99", "42000K_chips_qnx"),
          new ChipsPurchaseDetails("13.5M chips", "13.5M", "$19.99", "13500K_chips_qnx"),
          new ChipsPurchaseDetails("5M chips", "5M", "$9.99", "5000K_chips_qnx"),
          new ChipsPurchaseDetails("1.12M chips", "1.12M", "$2.99", "1120K_chips_qnx"),
          new ChipsPurchaseDetails("270K chips", "270K", "$0.99", "270K_chips_qnx") };
    } else if (ElvefenApp.getSettings().isAndroidBuild()) {
      return new ChipsPurchaseDetails[] {
          new ChipsPurchaseDetails("112M chips", "112M", "$99.99", "112000k_chips_android", true),
          new ChipsPurchaseDetails("42M chips", "42M", "$49.99", "42000k_chips_android"),
          new ChipsPurchaseDetails("13.5M chips", "13.5M", "$19.99", "13500k_chips_android"),
          new ChipsPurchaseDetails("5M chips", "5M", "$9.99", "5000k_chips_android"),
          new ChipsPurchaseDetails("1.12M chips", "1.12M", "$2.99", "1120k_chips_android"),
          new ChipsPurchaseDetails("270K chips", "270K", "$0.99", "270k_chips_android") };
    } else {
      // Any other build fails fast here, which also aborts construction of
      // AndroidChipsPurchaseList and therefore of ChipsPurchaseController.
      throw new RuntimeException("Add ChipsPurchaseDetailsFactory platform");
    }
  }  


}
