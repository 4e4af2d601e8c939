/*
 * Checks under Robolectric how StateBroadcaster ties receiver registration to its enabled flag and
 * its listeners. It also checks that each real broadcast reaches every listener, even when
 * listeners are removed during dispatch.
 */
package app.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateBroadcasterTest {
    final List<String> received = new ArrayList<>();
    int handled;
    final StateBroadcaster<String> broadcaster =
            new StateBroadcaster<String>(null, new IntentFilter("test"), RuntimeEnvironment.getApplication()) {
        @Override
        protected void handleIntent(Context context, Intent intent) {
            // The pre-increment makes the first delivered broadcast dispatch "1", the second "2",
            // and so on.
            dispatch("" + ++handled);
        }
    };

    static void send() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("test"));
        // Delivery is queued on the main looper, so it must be drained before any assertion sees
        // its effect.
        idleMainLooper();
    }

    @Test
    public void enablingRegistersOnceAndDisablingStopsBroadcasts() {
        // Disabling a broadcaster that was never enabled must do nothing.
        broadcaster.setEnabled(false);
        broadcaster.setEnabled(true);
        // A repeated enable must not register a second receiver, or one broadcast would make
        // handled equal 2.
        broadcaster.setEnabled(true);
        send();
        assertEquals(1, handled);
        broadcaster.setEnabled(false);
        assertFalse(broadcaster.isRegistered());
        send();
        assertEquals(1, handled);
    }

    @Test
    public void dispatchReachesEveryListenerWhileListenersChange() {
        final List<StateListener<String>> removed = new ArrayList<>();
        for (String name : List.of("a", "b")) {
            removed.add(state -> {
                received.add(name + state);
                // Whichever listener runs first removes both, so getting "a1" and "b1" proves the
                // dispatch still reaches a listener removed in the middle.
                removed.forEach(broadcaster::removeListener);
            });
        }
        removed.forEach(broadcaster::addListener);
        send();
        // Sorting makes the check independent of the order in which listeners are called.
        received.sort(null);
        assertEquals(List.of("a1", "b1"), received);
    }

    @Test
    public void listenersKeepTheReceiverWhileDisabled() {
        final StateListener<String> listener = received::add;
        broadcaster.addListener(listener);
        send();
        assertEquals(List.of("1"), received);
        broadcaster.removeListener(listener);
        // With the broadcaster never enabled, removing the last listener must unregister, so the
        // next broadcast leaves handled at 1.
        assertFalse(broadcaster.isRegistered());
        send();
        assertEquals(1, handled);
        broadcaster.setEnabled(true);
        broadcaster.addListener(listener);
        broadcaster.removeListener(listener);
        // Once enabled, adding and removing a listener must leave the receiver registered.
        assertTrue(broadcaster.isRegistered());
    }
}
