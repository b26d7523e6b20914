/*
 * Stops the session's primary connection and drops it; LoginHandler posts this to the UI thread
 * after the account reply.
 */
package session;

final class ClearSessionTask implements Runnable {
    final LoginHandler handler;

    ClearSessionTask(LoginHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        if (null != handler.session.primaryClient) {
            handler.session.primaryClient.stop();
            handler.session.primaryClient = null;
        }
    }

}
