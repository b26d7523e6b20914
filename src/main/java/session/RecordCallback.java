package session;

import java.util.ArrayList;

/**
 * Answer to one save or query of score records; MessageHandler calls it on the connection's thread,
 * or Session calls onFailure at once when it is not connected.
 */
public abstract class RecordCallback {
    public abstract void onSuccess(ArrayList records);

    public abstract void onFailure();
}
