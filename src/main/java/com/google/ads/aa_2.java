/*
 * Handles a params map for an ActivationOverlay view. It reads the optional integer values w, h, x
 * and y, then calls one of the ad's a overloads, choosing it by the a value. Any other view type
 * only passes a message to b_2.b.
 */
package com.google.ads;

import android.text.TextUtils;
import android.webkit.WebView;

import com.google.ads.internal.ActivationOverlay;

import java.util.HashMap;

public class aa_2 implements o_2 {

  @Override
  public void a(com.google.ads.internal.d_2 ad,
      HashMap params, WebView view) {
    if (view instanceof ActivationOverlay) {
      // Absent or empty values stay -1. For example, {w:320, a:1} calls ad.a(null, true, -1, -1,
      // 320, -1).
      int h = -1;
      int w = -1;
      int x = -1;
      int y = -1;
      // A single unparsable value aborts the whole call, before any ad.a runs.
      try {
        if (!TextUtils.isEmpty((String) params.get("w"))) {
          w = Integer.parseInt((String) params.get("w"));
        }
        if (!TextUtils.isEmpty((String) params.get("h"))) {
          h = Integer.parseInt((String) params.get("h"));
        }
        if (!TextUtils.isEmpty((String) params.get("x"))) {
          x = Integer.parseInt((String) params.get("x"));
        }
        if (!TextUtils.isEmpty((String) params.get("y"))) {
          y = Integer.parseInt((String) params.get("y"));
        }
      } catch(NumberFormatException nfe) {
        com.google.ads.util.b_2.d("Invalid number format in activation overlay response.", nfe);
        return;
      }

      if (params.get("a") != null && ((String) params.get("a")).equals("1")) {
  	    ad.a(null, true, x, y, w, h);
      } else if (params.get("a") != null && ((String) params.get("a")).equals("0")) {
  	    ad.a(null, false, x, y, w, h);
      } else {
        ad.a(x, y, w, h);
      }
    } else {
      com.google.ads.util.b_2.b("Trying to activate an overlay when this is not an overlay.");
    }
  }
}
