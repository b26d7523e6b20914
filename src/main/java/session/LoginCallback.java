package session;

/**
 * Outcome of the session login; LoginHandler and MessageHandler call it on the connection's thread.
 */
public abstract class LoginCallback {
    public abstract void onSuccess(String token, String sessionId);

    public abstract void onFailure();
}
