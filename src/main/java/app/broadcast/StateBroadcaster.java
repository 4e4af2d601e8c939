/*
 * Keeps a set of state listeners and holds one broadcast receiver, registered on the context from
 * AppContexts, only while the broadcaster is enabled or has listeners. Subclasses turn received
 * intents into states in handleIntent and call dispatch to notify every listener. Adding or
 * removing a listener and setEnabled each change state and then call updateReceiver under the
 * object lock, so registration follows the latest combination of flag and listeners.
 */
package app.broadcast;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashSet;
import java.util.Set;

import b2.AppContexts;
import y1.StateHost;

public abstract class StateBroadcaster<StateT> {
    protected final Set<StateListener<StateT>> listeners = new HashSet<>();
    protected final StateHost host;

    private final Context appContext;

    private final IntentFilter filter;

    protected StateBroadcaster(StateHost host, IntentFilter filter, Context context)
    {
        this.host = host;
        this.filter = filter;
        this.appContext = AppContexts.applicationContext(context);
    }

    private ReceiverForwarder receiver;

    // Keeps the receiver registered only while enabled or while listeners exist.
    private final void updateReceiver() {
        if (enabled || !listeners.isEmpty()) {
            if (receiver == null) {
                receiver = new ReceiverForwarder(this);
                appContext.registerReceiver(receiver, filter);
            }
        }

        // This condition is the exact negation of the one above, so at most one of the two blocks
        // acts per call.
        if (!enabled && listeners.isEmpty()) {
            if (receiver != null) {
                appContext.unregisterReceiver(receiver);
                // Clearing the field lets a later enable or listener create and register a fresh
                // receiver.
                receiver = null;
            }
        }
    }

    protected abstract void handleIntent(Context context, Intent intent);

    public final synchronized void dispatch(StateT newState) {
        // Iterating a copy lets a listener add or remove listeners during its callback; such
        // changes apply from the next dispatch.
        final Set<StateListener<StateT>> copyListeners = new HashSet<>(listeners);
        for (StateListener<StateT> listener : copyListeners) {
            listener.onStateChanged(newState);
        }
    }

    public final synchronized void addListener(StateListener<StateT> listener) {
        listeners.add(listener);
        updateReceiver();
    }

    public final synchronized void removeListener(StateListener<StateT> listener) {
        listeners.remove(listener);
        updateReceiver();
    }

    private volatile boolean enabled;

    public final synchronized void setEnabled(boolean value) {
        enabled = value;
        updateReceiver();
    }

    public final synchronized boolean isRegistered() {
        return receiver != null;
    }
}
