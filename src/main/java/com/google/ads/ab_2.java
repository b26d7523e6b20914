/*
 * Reads tx, ty and td from the params and parses them as integers. It hands them to the ak_2
 * delegate held by ad.i(), but only after checking that an Activity is present.
 */
package com.google.ads;

import android.app.Activity;
import android.webkit.WebView;

import java.util.HashMap;

public class ab_2 implements o_2 {

  @Override
  public void a(com.google.ads.internal.d_2 ad,
      HashMap params, WebView view) {

    Activity activity = (Activity)ad.i().c.a();
    if (activity == null) {
      com.google.ads.util.b_2.e("Activity was null while responding to touch gmsg.");
      return;
    }

    // Get the touch parameters from the gmsg.
    String txStr = (String)params.get("tx");
    String tyStr = (String)params.get("ty");
    String tdStr = (String)params.get("td");

    // A missing key gives a null string, which Integer.parseInt rejects with
    // NumberFormatException, so that case also lands in the catch.
    try {
      int tx = Integer.parseInt(txStr);
      int ty = Integer.parseInt(tyStr);
      int rd = Integer.parseInt(tdStr);

      ak_2 delegate = (ak_2)ad.i().r.a();

      if (delegate != null) {
        delegate.a(tx, ty, rd);
      }

    } catch (NumberFormatException e) {
      com.google.ads.util.b_2.e("Could not parse touch parameters from gmsg.");
    }
  }
}
