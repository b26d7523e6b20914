package app.anim;

final class ChainStepTwo implements ba.i_2 {

    ChainStepTwo(ChainStepOne step1){
        parent = step1;
    }

    /**
     * Step two sets the score value started in step one, using barX.
     */
    public final void a(bw.f_2 action, Object obj) {
        parent.parent.valueScore.b(parent.parent.barX);
        parent.parent.rowMoves.a(new ba.s_2(new ChainStepThree(this), new ba.c_2(0.3F), new ba.f_2(0.2F)));
        parent.parent.valuePercent.a(new ba.s_2(new ba.c_2(0.3F), new ba.f_2(0.2F)));
    }

    final ChainStepOne parent;

}
