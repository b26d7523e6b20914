package app.anim;

final class ChainStepFour implements ba.i_2 {

    ChainStepFour(ChainStepThree step3){
        parent = step3;
    }

    public final void a(bw.f_2 action, Object obj) {
        // Each step sets the value started one step earlier; here moves takes barWidth.
        parent.parent.parent.parent.valueMoves.b(parent.parent.parent.parent.barWidth);
        parent.parent.parent.parent.rowCombo.a(new ba.s_2(new ChainStepFive(this), new ba.c_2(0.3F), new ba.f_2(0.2F)));
        parent.parent.parent.parent.valueTime.a(new ba.s_2(new ba.c_2(0.3F), new ba.f_2(0.2F)));
    }

    final ChainStepThree parent;

}
