/*
 * Hands every broadcast intent it receives, with its context, to the owning broadcaster's
 * handleIntent, which does all the work.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ReceiverForwarder extends BroadcastReceiver {
    final StateBroadcaster owner;

    ReceiverForwarder(StateBroadcaster owner) {
        this.owner = owner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        owner.handleIntent(context, intent);
    }
}
