package app.codec.message;

import cb.d_2;

import java.util.ArrayList;

public final class RegionMessage extends Message {
    private final int maxSize3 = 256;

    private int minX = -1;
    private int minY = -1;
    private int maxX = -1;
    private int maxY = -1;

    private ArrayList entries = null;

    public RegionMessage() {
        super(Message.TYPE_REGION);
        this.entries = new ArrayList(4);
    }

    /**
     * Layout after the header: four int bounds, an int entry count, then per entry two ids, scaled
     * x, y, z, time and scaled weight.
     */
    @Override
    public final void encode(d_2 buffer) {
        super.encode(buffer);
        buffer.i(this.minX);
        buffer.i(this.minY);
        buffer.i(this.maxX);
        buffer.i(this.maxY);
        buffer.i(this.entries.size());
        for (int i = 0; i < this.entries.size(); i++) {
            final Entry entry = (Entry) this.entries.get(i);
            buffer.a(entry.id);
            buffer.a(entry.parentId);
            // Floats are multiplied by 100 and truncated toward zero. For example, 1.237 is sent
            // as 123 and decodes as 1.23, and -1.237 is sent as -123.
            buffer.i((int) (entry.x * 100));
            buffer.i((int) (entry.y * 100));
            buffer.i((int) (entry.z * 100));
            buffer.a(entry.time);
            buffer.i((int) (entry.weight * 100));
        }
    }

    @Override
    public final void decode(d_2 buffer) {
        super.decode(buffer);
        this.minX = buffer.k();
        this.minY = buffer.k();
        this.maxX = buffer.k();
        this.maxY = buffer.k();
        // Cleared first, so decoding into a reused instance replaces the entries instead of
        // appending to them.
        this.entries.clear();
        final int length = buffer.k();
        // A count of zero or less decodes no entries.
        for (int i = 0; i < length; i++) {
            final Entry entry = new Entry();
            entry.id = buffer.l();
            entry.parentId = buffer.l();
            entry.x = buffer.k() / 100.0f;
            entry.y = buffer.k() / 100.0f;
            entry.z = buffer.k() / 100.0f;
            entry.time = buffer.l();
            entry.weight = buffer.k() / 100.0f;
            this.entries.add(entry);
        }
    }

    @Override
    public final int getMaxSize() {
        return this.maxSize3;
    }
}
