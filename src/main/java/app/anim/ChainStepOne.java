/*
 * First link of a five-step chain that fills the level-complete labels one after another: each
 * step sets one label, then starts the next row's timed sequence with the following step object as
 * that sequence's listener.
 */
package app.anim;

import action.DelayAction;
import action.SequenceAction;
import action.WaitAction;

final class ChainStepOne implements modifier.ActionListener {

    ChainStepOne(LevelCompleteScreen lc){
        parent = lc;
    }

    public final void onActionFinished(timer.ActionTimer action, Object obj) {
        parent.valueLevel.addValue(parent.bestScore);
        parent.rowScore.addAction(new SequenceAction(new ChainStepTwo(this), new DelayAction(0.3F), new WaitAction(0.2F)));
        parent.valueScore.addAction(new SequenceAction(new DelayAction(0.3F), new WaitAction(0.2F)));
    }

    final LevelCompleteScreen parent;
}
