package app.anim;

final class ChainStepFive implements ba.i_2 {

    ChainStepFive(ChainStepFour step4){
        parent = step4;
    }

    /**
     * Final chain step: time takes barEnd, and SetupListener follows the bonus row's sequence.
     */
    public final void a(bw.f_2 action, Object obj) {
        parent.parent.parent.parent.parent.valueTime.b(parent.parent.parent.parent.parent.barEnd);
        parent.parent.parent.parent.parent.rowBonus.a(new ba.s_2(new SetupListener(this), new ba.c_2(0.3F), new ba.f_2(0.2F)));
        parent.parent.parent.parent.parent.valueBonus.a(new ba.s_2(new ba.c_2(0.3F), new ba.f_2(0.2F)));
    }

    final ChainStepFour parent;

}
