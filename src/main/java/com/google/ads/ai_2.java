/*
 * Two methods producing a String from a Context, one also from a key.
 */
package com.google.ads;

import android.content.Context;

public interface ai_2 {
  public String a(Context context);
  public String a(Context context, String key);
}
