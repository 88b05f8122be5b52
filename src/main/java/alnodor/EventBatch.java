package alnodor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** A batch of events for the server: the time of the last event received, the sender's key and the events. */
final class EventBatch {
    private final long since;
    private final String key;
    private final List<Element2> events = new ArrayList<>();

    EventBatch(long since, String key) {
        this.since = since;
        this.key = key;
    }

    void add(Element2 event) {
        events.add(event);
    }

    void addAll(Collection<? extends Element2> all) {
        events.addAll(all);
    }

    String getKey() {
        return key;
    }

    /** The batch as a document: one entity keyed by the time, holding the events. */
    String encode() {
        IndentedWriter writer = new IndentedWriter(false);
        writer.writeEntry(Long.toString(since), key);
        for (Element2 event : events)
            event.write(writer);
        writer.closeEntry();
        return writer.finish();
    }
}
