package app.anim;

final class ChainStepOne implements ba.i_2 {

    ChainStepOne(LevelCompleteScreen lc){
        parent = lc;
    }

    /**
     * Step one of five; ChainStepTwo, given to the score row's sequence, continues the chain.
     */
    public final void a(bw.f_2 action, Object obj) {
        parent.valueLevel.b(parent.stepCount);
        parent.rowScore.a(new ba.s_2(new ChainStepTwo(this), new ba.c_2(0.3F), new ba.f_2(0.2F)));
        parent.valueScore.a(new ba.s_2(new ba.c_2(0.3F), new ba.f_2(0.2F)));
    }

    final LevelCompleteScreen parent;
}
