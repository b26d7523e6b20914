/*
 * Region message of type TYPE_REGION. It carries a bounding box of four ints, then an int count
 * and that many entries, each stored as id and parentId longs, three coordinates, a time long and
 * a weight. Coordinates and weight travel as ints in hundredths, so a round trip keeps only two
 * decimals.
 */
package app.codec.message;

import org.jboss.netty.buffer.ChannelBuffer;

import java.util.ArrayList;

public final class RegionMessage extends Message {
    private final int maxSize = 256;

    private int minX = -1;
    private int minY = -1;
    private int maxX = -1;
    private int maxY = -1;

    private ArrayList entries = null;

    public RegionMessage() {
        super(Message.TYPE_REGION);
        // decode clears and refills this same list, so a reused instance does not keep old
        // entries.
        this.entries = new ArrayList(4);
    }

    @Override
    public final void encode(ChannelBuffer buffer) {
        super.encode(buffer);
        buffer.writeInt(this.minX);
        buffer.writeInt(this.minY);
        buffer.writeInt(this.maxX);
        buffer.writeInt(this.maxY);
        buffer.writeInt(this.entries.size());
        for (int i = 0; i < this.entries.size(); i++) {
            final Entry entry = (Entry) this.entries.get(i);
            buffer.writeLong(entry.id);
            buffer.writeLong(entry.parentId);
            // Scaling truncates toward zero: x = 1.239 writes 123 and reads back as 1.23. Values
            // past the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
            buffer.writeInt((int) (entry.x * 100));
            buffer.writeInt((int) (entry.y * 100));
            buffer.writeInt((int) (entry.z * 100));
            buffer.writeLong(entry.time);
            buffer.writeInt((int) (entry.weight * 100));
        }
    }

    @Override
    public final void decode(ChannelBuffer buffer) {
        super.decode(buffer);
        this.minX = buffer.readInt();
        this.minY = buffer.readInt();
        this.maxX = buffer.readInt();
        this.maxY = buffer.readInt();
        this.entries.clear();
        // Each entry takes 8 + 8 + 4 × 3 + 8 + 4 = 40 bytes, and a count of zero or less reads no
        // entries.
        final int length = buffer.readInt();
        for (int i = 0; i < length; i++) {
            final Entry entry = new Entry();
            entry.id = buffer.readLong();
            entry.parentId = buffer.readLong();
            entry.x = buffer.readInt() / 100.0f;
            entry.y = buffer.readInt() / 100.0f;
            entry.z = buffer.readInt() / 100.0f;
            entry.time = buffer.readLong();
            entry.weight = buffer.readInt() / 100.0f;
            this.entries.add(entry);
        }
    }

    @Override
    public final int getMaxSize() {
        return this.maxSize;
    }
}
