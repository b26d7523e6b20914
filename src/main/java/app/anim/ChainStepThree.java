/*
 * Third chain link: it sets no label, and its sequences hold only a 0.2 wait, without the 0.3
 * delay that steps one, two and four add.
 */
package app.anim;

import action.SequenceAction;
import action.WaitAction;

final class ChainStepThree implements modifier.ActionListener {

    ChainStepThree(ChainStepTwo step2){
        parent = step2;
    }

    public final void onActionFinished(timer.ActionTimer action, Object obj) {
        parent.parent.parent.rowTime.addAction(new SequenceAction(new ChainStepFour(this), new WaitAction(0.2F)));
        parent.parent.parent.valueBonusScore.addAction(new SequenceAction(new WaitAction(0.2F)));
    }

    final ChainStepTwo parent;

}
