/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package work;

import context.TransportContext;
import store.EventStore;

public class WorkInitializer {
    public EventStore store;
    public WorkInitializer scheduler;

    public void schedule(TransportContext context, int attempt) {
    }
}
