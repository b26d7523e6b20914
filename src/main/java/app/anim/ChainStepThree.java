package app.anim;

final class ChainStepThree implements ba.i_2 {

    ChainStepThree(ChainStepTwo step2){
        parent = step2;
    }

    public final void a(bw.f_2 action, Object obj) {
        // Unlike the other steps, these sequences have only the 0.2 element.
        parent.parent.parent.rowTime.a(new ba.s_2(new ChainStepFour(this), new ba.f_2(0.2F)));
        parent.parent.parent.valueMoves.a(new ba.s_2(new ba.f_2(0.2F)));
    }

    final ChainStepTwo parent;

}
