/*
 * Holds the ad weakly, so a pending run does not keep it reachable; once it has been collected,
 * run returns without calling A().
 */
package com.google.ads;

import java.lang.ref.WeakReference;

public class af_2 implements Runnable {
  private WeakReference a;

  public af_2(com.google.ads.internal.d_2 ad) {
    a = new WeakReference(ad);
  }

  @Override
  public void run() {
    com.google.ads.internal.d_2 ad = (com.google.ads.internal.d_2)a.get();
    if (ad == null) {
      com.google.ads.util.b_2.a("The ad must be gone, so cancelling the refresh timer.");
      return;
    }

    ad.A();
  }
}
