/*
 * Plain data record for one region entry; id, parentId and time default to -1 and the floats
 * default to 0.
 */
package app.codec.message;

public final class Entry {
    public long id = -1;
    public long parentId = -1;
    public float x = 0;
    public float y = 0;
    public float z = 0;
    public long time = -1;
    public float weight = 0;
}
