/*
 * Listener bound to a LevelCompleteScreen that does nothing when its action finishes, for use
 * where a listener object must be supplied.
 */
package app.anim;

import modifier.ActionListener;
import timer.ActionTimer;

final class NoopListener implements ActionListener {

       // fields
       final LevelCompleteScreen owner;

       NoopListener(LevelCompleteScreen owner) {
               this.owner = owner;
       }

       @Override
       public final void onActionFinished(ActionTimer timer, Object target) {
               // do nothing
       }

}
