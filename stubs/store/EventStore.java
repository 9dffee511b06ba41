/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package store;

import java.util.Collections;

import context.TransportContext;

public class EventStore {
    public Object cleanUp() {
        return null;
    }

    public Iterable<TransportContext> loadActiveContexts() {
        return Collections.emptyList();
    }
}
