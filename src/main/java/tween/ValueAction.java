package tween;

import ba.i_2;
import ba.t_2;

import az.b_2;

import bw.f_2;

import bx.g_2;

/**
 * Tween between start and target; every value it yields goes to the actor's e().
 */
public final class ValueAction extends t_2 {

    private ValueAction(float start, float target, float delay, i_2 listener,
            g_2 easing) {
        super(start, target, 0, null, easing);
    }

    public ValueAction(float start, float target, float delay, i_2 listener) {
        super(start, target, 0, listener, g_2.a);
    }

    public ValueAction(float start, float target, float delay) {
        this(start, target, 0/* delay */, null, g_2.a);
    }

    private ValueAction(ValueAction action) {
        super(action);
    }

    /**
     * Both overrides pass their last float straight to e().
     */
    @Override
    protected final void a(Object target, float scale) {
        b_2 actor = (b_2) target;
        actor.e(scale);
    }

    @Override
    protected final void a_(Object target, float start, float value) {
        b_2 actor = (b_2) target;
        actor.e(value);
    }

    @Override
    public final f_2 c() {
        return new ValueAction(this);
    }
}
