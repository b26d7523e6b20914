/*
 * Keeps four short string keys in a private constant array.
 */
package com.google.ads;

class ah_2 {
  private static final String[] a = new String[] {
    "u_h",
    "u_w",
    "u_tz",
    "dt"
  };
}
