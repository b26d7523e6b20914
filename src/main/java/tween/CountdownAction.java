package tween;

import ba.h_2;

import az.b_2;

import bw.c_2;
import bw.f_2;
import bw.g_2;

/**
 * Finishes after a fixed number of update calls, whatever their delta.
 */
public final class CountdownAction extends c_2 implements h_2 {
    protected final int total;
    private int counter = 0;

    public CountdownAction(int count, g_2 listener) {
        super(listener);
        this.total = count;
    }

    @Override
    public final float a() {
        return total;
    }

    @Override
    public final void a(float delta, Object target) {
        b_2 actor = (b_2) target;
        if (!b) {
            counter++;
            // Clamps counter at total and sets b, so this branch runs once until b() clears it.
            if (counter >= total) {
                counter = total;
                b = true;
                if (null != c) {
                    c.a(this, actor);
                }
            }
        }
    }

    @Override
    public final void b() {
        b = false;
        this.counter = 0;
    }

    @Override
    public final f_2 c() {
        // The copy starts again from a zero count.
        return new CountdownAction(total, c);
    }

}
