/*
 * Second chain link, reached from ChainStepOne's row sequence: it starts the moves row with
 * ChainStepThree as listener and gives the percent label the same 0.3 delay and 0.2 wait.
 */
package app.anim;

import action.DelayAction;
import action.SequenceAction;
import action.WaitAction;

final class ChainStepTwo implements modifier.ActionListener {

    ChainStepTwo(ChainStepOne step1){
        parent = step1;
    }

    /**
     * Step two sets the score value started in step one, using baseScore.
     */
    public final void onActionFinished(timer.ActionTimer action, Object obj) {
        parent.parent.valueScore.addValue(parent.parent.baseScore);
        parent.parent.rowMoves.addAction(new SequenceAction(new ChainStepThree(this), new DelayAction(0.3F), new WaitAction(0.2F)));
        parent.parent.valuePercent.addAction(new SequenceAction(new DelayAction(0.3F), new WaitAction(0.2F)));
    }

    final ChainStepOne parent;

}
