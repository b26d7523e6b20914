package session;

import java.util.ArrayList;

/**
 * Answer to one save or query of score records; MessageHandler calls it on the connection's thread.
 */
public abstract class RecordCallback {
    public abstract void onSuccess(ArrayList records);

    public abstract void onFailure();
}
