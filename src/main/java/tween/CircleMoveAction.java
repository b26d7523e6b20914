package tween;

import ba.d_2;
import ba.i_2;

import az.b_2;

import bw.f_2;

import bx.g_2;

/**
 * Moves the target around a centre taken from its own A() and B().
 */
public final class CircleMoveAction extends d_2 {
    private float startX;
    private float startY;

    private CircleMoveAction(float radius, float x, float y, float angle, float delay, i_2 listener, g_2 easing) {
        super(1f, 0f, 1080f, angle, 0f, null, easing);
    }

    public CircleMoveAction(float radius, float x, float y, float angle, float delay, g_2 easing) {
        this(1f, 0f, 1080f, angle, 0f, null, easing);
    }

    private CircleMoveAction(CircleMoveAction action) {
        super(action);
    }

    private void moveOnCircle(b_2 actor, float angle, float radius) {
        // angle / 360 * π is half the usual degree factor, so 360 goes half way round and 720
        // makes a full circle.
        actor.c(startX + (float) Math.cos(angle / 360f * 3.1415925f) * radius, startY + (float) Math.sin(angle / 360f * 3.1415925f) * radius);
    }

    @Override
    protected final void a(Object target, float tween, float value) {
        b_2 actor = (b_2) target;
        // The centre is read again from the actor on each call here.
        startX = actor.A();
        startY = actor.B();
        moveOnCircle(actor, tween, value);
    }

    @Override
    protected final void a(Object target, float startAngle, float rotation, float diff) {
        b_2 actor = (b_2) target;
        moveOnCircle(actor, rotation, diff);
    }

    @Override
    public final f_2 c() {
        return new CircleMoveAction(this);
    }
}
