package session;

import app.codec.message.RegionMessage;

/**
 * Waits for the server's purchase acknowledgement (a type 3 reply).
 */
public abstract class PurchaseCallback {
    public abstract void acknowledge(RegionMessage reply);
}
