/*
 * Last link of the level-complete score chain: it writes totalScore into the total score label and
 * starts the bonus row's sequence, whose listener is a SetupListener.
 */
package app.anim;

import action.DelayAction;
import action.SequenceAction;
import action.WaitAction;

final class ChainStepFive implements modifier.ActionListener {

    ChainStepFive(ChainStepFour step4){
        parent = step4;
    }

    /**
     * Final chain step: the total score label takes totalScore, and SetupListener follows the bonus row's sequence.
     */
    public final void onActionFinished(timer.ActionTimer action, Object obj) {
        // Five parent hops reach the LevelCompleteScreen: Four, Three, Two, One, then the screen
        // that ChainStepOne holds.
        parent.parent.parent.parent.parent.valueTotalScore.addValue(parent.parent.parent.parent.parent.totalScore);
        parent.parent.parent.parent.parent.rowBonus.addAction(new SequenceAction(new SetupListener(this), new DelayAction(0.3F), new WaitAction(0.2F)));
        parent.parent.parent.parent.parent.valueBonus.addAction(new SequenceAction(new DelayAction(0.3F), new WaitAction(0.2F)));
    }

    final ChainStepFour parent;

}
