/*
 * Builds a byte record of device signals and turns it into a fixed 256-byte block returned as a
 * string. Each public request starts a fresh stream with a(), then lets a subclass hook write
 * entries through the protected a(int, ...) writers: b for the keyless call, c for the keyed one.
 * b() then collects the bytes, and failures become numeric code strings instead of exceptions.
 * Separately, the touch methods keep the latest up event in field a, scaled by the density in b.
 */
package com.google.ads;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/**
 * Collects device signals and produces an encrypted, encoded signal string.
 */
public abstract class aj_2 implements ai_2 {

  private au_2 c = null;
  private ByteArrayOutputStream d = null;

  protected MotionEvent a = null;
  protected DisplayMetrics b = null;

  /**
   * Falls back to a DisplayMetrics with density 1 when resources cannot supply one, so touch
   * coordinates pass through unscaled.
   */
  protected aj_2(Context context) {
    try {
      b = context.getResources().getDisplayMetrics();
    } catch(UnsupportedOperationException e) {
      b = new DisplayMetrics();
      b.density = 1;
    }
  }

  private String a(Context context, String key, boolean extendedInfo) {
    String result;
    try {
      a();
      if (extendedInfo) {
        c(context);
      } else {
        b(context);
      }
      byte[] signals = b();

      // An empty record returns the code 5, with no padding or digest.
      if (signals.length == 0) {
        result = Integer.toString(5);
      } else {
        result = a(signals, key);
      }
    } catch(NoSuchAlgorithmException e) {
      // UnsupportedEncodingException is a subclass of IOException, so its catch must stay above
      // the IOException one to map to 7 rather than 3.
      result = Integer.toString(7);
    } catch(UnsupportedEncodingException e) {
      result = Integer.toString(7);
    } catch(IOException e) {
      result = Integer.toString(3);
    }

    return result;
  }

  /**
   * Must run before any protected writer, since c is null until set here; each call discards the
   * previous buffer.
   */
  private void a() {
    d = new ByteArrayOutputStream();
    c = au_2.a(d);
  }

  private byte[] b() throws IOException {
    c.a();
    return d.toByteArray();
  }

  @Override
  public String a(Context context) {
    return a(context, null, false);
  }

  @Override
  public String a(Context context, String key) {
    return a(context, key, true);
  }

  /**
   * Pads the signals with random bytes to 240 bytes, prefixes their MD5 digest, encrypts the
   * result and encodes it. Signals longer than 239 bytes are replaced by an error marker.
   */
  String a(byte[] signals, String key) throws IOException, NoSuchAlgorithmException {
    if (signals.length > 239) {
      a();
      a(20, 1L);
      signals = b();
    }
    byte[] unencryptedData;
    // For example, 100 signal bytes get 139 random bytes: 1 length byte + 100 + 139 = 240.
    if (signals.length < 239) {
      byte[] paddingBytes = new byte[239 - signals.length];
      SecureRandom random = new SecureRandom();
      random.nextBytes(paddingBytes);

      unencryptedData = ByteBuffer.allocate(240).put((byte) signals.length).put(signals)
          .put(paddingBytes).array();
    } else {
      unencryptedData = ByteBuffer.allocate(240).put((byte) signals.length).put(signals)
          .array();
    }

    MessageDigest md5 = MessageDigest.getInstance("MD5");
    md5.update(unencryptedData);
    byte[] md5Bytes = md5.digest();

    // The 16-byte MD5 digest plus the 240-byte block fills exactly 256 bytes.
    byte[] signalBytes = ByteBuffer.allocate(256).put(md5Bytes).put(unencryptedData)
        .array();
    byte[] encryptedSignalBytes = new byte[256];
    new ag_2()
        .a(signalBytes, encryptedSignalBytes);
    // A null or empty key leaves the block as ag_2 produced it.
    if (key != null && key.length() > 0) {
      a(key, encryptedSignalBytes);
    }
    return aq_2.a(encryptedSignalBytes, false);
  }

  public void a(int x, int y, int duration) {
    if (a != null) {
      a.recycle();
    }
    // Uses downTime 0 and eventTime set to duration; at density 2, x = 100 becomes 200.0.
    a = MotionEvent.obtain(0, duration, MotionEvent.ACTION_UP, x * b.density,
        y * b.density, 0.0f, 0.0f, 0, 0.0f, 0.0f, 0, 0);
  }

  protected void a(int i, long l) throws IOException {
    c.a(i, l);
  }
  protected void a(int i, String str) throws IOException {
    c.a(i, str);
  }

  public void a(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      if (a != null) {
        a.recycle();
      }
      // MotionEvent.obtain copies the event, so the stored one stays valid after the caller
      // recycles the original.
      a = MotionEvent.obtain(event);
    }
  }

  protected abstract void b(Context context);
  protected abstract void c(Context context);

  void a(String key, byte[] bytes) throws UnsupportedEncodingException {
    // Keeps at most the first 32 characters; for example, a 40-character key is cut to 32 before
    // UTF-8 encoding.
    String actualKey = key.length() > 32 ? key.substring(0, 32) : key;
    new ar_2(actualKey.getBytes("UTF-8")).a(bytes);
  }
}
