/*
 * Tracks request ids for a Game. register attaches a ToggleSelectionTask to the host's view.
 * markPending and cancelPending close the single pending Owner2 when its request index equals the
 * given id. The static accessors give other package classes direct access to the id set, the
 * pending request and the host.
 */
package alnodor;

import java.util.HashSet;
import java.util.Set;

public final class RequestTracker {
    private final Game host;
    private final Set<Integer> pendingIds = new HashSet<>();
    private Owner2 pending = null;

    RequestTracker( Game host ) {
        this.host = host;
    }

    void register( StateRecord record ) {
        host.getView().attach( new ToggleSelectionTask( this, record ) );
    }

    void markPending( int packageId ) {
        // On a match, the pending request is closed and cleared, and the id is still recorded only
        // when GameMove.active is set. Without a match the id is added, and duplicates collapse in
        // the set.
        if( pending != null && pending.getRequest().getIndex() == packageId ) {
            pending.close();
            pending = null;
            if ( !GameMove.active )
                return;
        }
        pendingIds.add( packageId );
    }

    public void cancelPending( int packageId ) {
        // Unlike markPending, this never adds the id to pendingIds.
        if( pending != null && pending.getRequest().getIndex() == packageId ) {
            pending.close();
            pending = null;
        }
    }

    static Set getPendingIds( RequestTracker tracker ) {
        return tracker.pendingIds;
    }

    static Owner2 getPending( RequestTracker tracker ) {
        return tracker.pending;
    }

    static Owner2 setPending( RequestTracker tracker, Owner2 request ) {
        tracker.pending = request;
        return request;
    }

    static Game getHost( RequestTracker tracker ) {
        return tracker.host;
    }

}
