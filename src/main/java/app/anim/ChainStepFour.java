package app.anim;

import action.DelayAction;
import action.SequenceAction;
import action.WaitAction;

final class ChainStepFour implements modifier.ActionListener {

    ChainStepFour(ChainStepThree step3){
        parent = step3;
    }

    public final void onActionFinished(timer.ActionTimer action, Object obj) {
        // Each step sets the value started one step earlier; here the bonus score label takes bonusScore.
        parent.parent.parent.parent.valueBonusScore.addValue(parent.parent.parent.parent.bonusScore);
        parent.parent.parent.parent.rowCombo.addAction(new SequenceAction(new ChainStepFive(this), new DelayAction(0.3F), new WaitAction(0.2F)));
        parent.parent.parent.parent.valueTotalScore.addAction(new SequenceAction(new DelayAction(0.3F), new WaitAction(0.2F)));
    }

    final ChainStepThree parent;

}
