/*
 * Exchanges events in batches on each frame. update reads the result of the running BatchRunner,
 * drops pending events that the result's time covers, and queues returned elements newer than
 * lastTime into ready for nextReady. It then starts a new batch once pending events have waited
 * long enough, or once a mode other than NONE calls for a poll, with a growing delay between
 * polls. After more than six failed batches in a row it logs, queues an end marker and stops
 * starting batches. flush sends what is left and deactivates the blinker.
 */
package alnodor;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Sends pending events in batches and queues the events that come back.
 */
final class EventScheduler {

    private final BaseGame resources;
    private final String name;
    private final DiagnosticLog logger;
    /**
     * Outgoing events. update trims only from the head, so events must be added in nondecreasing
     * time order for the trim to reach every covered event.
     */
    private final LinkedList<Element2> pending = new LinkedList<>();
    private final Queue<Element2> ready = new LinkedList<>();
    /**
     * Time of the newest element moved to ready. Each new batch carries it, and returned elements
     * not newer than it are skipped.
     */
    private long lastTime = 0L;
    private ScreenKind mode = ScreenKind.NONE;
    private long lastAction = 0L;
    /**
     * Starts far above both default delays, so the first update can start a batch without waiting.
     */
    private float elapsed = 1000f;
    /**
     * Delay before pending events are sent. thresholds is the delay ladder for mode polls, indexed
     * by level.
     */
    private float threshold = 1f;
    private float[] thresholds = {5f};
    /**
     * Index into thresholds. It rises with each mode-triggered poll and returns to 0 when a batch
     * yields a new element.
     */
    private int level = 0;
    private BatchRunner playback = null;
    /**
     * Consecutive failed batches. Above 6, neither update nor flush sends anything more.
     */
    private int failures = 0;
    private final BlinkingIconPanel sink;
    private static final String[] strings;

    static {
        // Besides filling the strings, class loading registers the factory for Impl's type and
        // initializes ElementTypes once.
        strings = new String[]{decrypt(""), decrypt(""), decrypt("")};
        Element2.registerFactory(Impl.type(), new DefaultPieceFactory());
        ElementTypes.init();
    }

    // decodes the obfuscated string constants
    private static String decrypt(String text) {
        // XORs each character with one of five keys, chosen by its index modulo 5, and interns the
        // result.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 17;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor for EventScheduler
     *
     * @param resources Application's resources
     * @param name Application's name
     * @param logger Diagnostic log
     * @param blinker Panel showing the activity
     */
    public EventScheduler(BaseGame resources, String name, DiagnosticLog logger, BlinkingIconPanel blinker) {
        boolean flag = Visitor2.flag;
        this.resources = resources;
        this.name = name;
        this.logger = logger;
        this.sink = blinker;
        // The blinker stays active from construction until flush.
        this.sink.setActive(true);
        if (AppContext2.flag != 0) {
            Visitor2.flag = !flag;
        }
    }

    void setMode(ScreenKind aiMenuID) {
        this.mode = aiMenuID;
    }

    void setLastAction(long id) {
        this.lastAction = id;
    }

    void addPending(Element2 currentEvent) {
        pending.add(currentEvent);
    }

    Element2 nextReady() {
        return ready.poll();
    }

    void update(FrameClock timer) {
        boolean flag = Visitor2.flag;
        jthis:
        {
            elapsed += timer.getElapsed();

            // first, check the result of the previous batch
            if (playback != null && playback.isReady()) {
                boolean success = false;
                Impl storage = playback.result();
                playback = null;
                received:
                {
                    // A null result counts as a failure; a non-null result resets the failure
                    // counter.
                    if (storage != null) {
                        sink.setAlerting(true);
                        // discard pending events covered by the result
                        long boundary = storage.getTime();
                        // Removes head events whose time is at or before the result's time, e.g.
                        // pending times 3, 5, 9 with boundary 5 leave only 9.
                        for (; !pending.isEmpty(); ) {
                            if (pending.peek().getTime() > boundary) {
                                break;
                            }
                            pending.remove();
                            if (flag) {
                                break;
                            }
                        }
                        // queue the new events
                        for (Element2 c : storage.getElements()) {
                            // Only elements newer than lastTime are taken, so elements repeated by
                            // an overlapping batch are skipped. When Visitor2.flag is false,
                            // ActionHandler elements run their handler here instead of being
                            // queued, and they do not advance lastTime.
                            if (c.getTime() > lastTime) {
                                success = true;
                                if (c instanceof ActionHandler) {
                                    ((ActionHandler) c).handle(this);
                                    if (flag) {
                                        lastTime = c.getTime();
                                        ready.add(c);
                                    }
                                } else {
                                    lastTime = c.getTime();
                                    ready.add(c);
                                }
                            }
                            if (flag) {
                                break;
                            }
                        }
                        failures = 0; // clear error counter
                        if (!flag) {
                            break received;
                        }
                    }
                    // Reached on a null result. On the seventh consecutive failure an end marker
                    // is queued and update returns without resetting elapsed or starting another
                    // batch.
                    failures++; // increase error counter
                    sink.setAlerting(false);
                    if (failures > 6) {
                        logger.log((Object) (strings[2] + failures + strings[0]));
                        ready.add(EndMarker.create());
                        break jthis;
                    }
                }
                // A batch that queued at least one new element brings back the shortest poll
                // delay.
                if (success) {
                    level = 0; // reset delay
                }
                // The waiting time restarts after every processed result that stays under the
                // failure limit.
                elapsed = 0.0f;
            }
            // then wait before starting a new batch
            if (playback == null && failures <= 6) {
                boolean start = false;
                check:
                {
                    // Pending events go out once elapsed reaches threshold. Otherwise a mode other
                    // than NONE polls once elapsed reaches thresholds[level], and each such poll
                    // raises level up to the last entry, e.g. with {5, 10, 20}, polls that bring
                    // nothing new wait 5, 10, 20, 20.
                    if (!pending.isEmpty() && elapsed >= threshold) {
                        start = true;
                        if (!flag) {
                            break check;
                        }
                    }
                    if (mode != ScreenKind.NONE && elapsed >= thresholds[level]) {
                        start = true;
                        // increase delay step by step
                        level = Math.min(level + 1, thresholds.length - 1);
                    }
                }
                // wait a bit longer after an error
                if (start && failures > 0 && elapsed < 10.0f) {
                    start = false;
                }
                if (start) {
                    // The batch carries lastTime, a property read from resources and the pending
                    // events. pending itself is not cleared here; it shrinks only when a result's
                    // time covers its events.
                    EventBatch job = new EventBatch(lastTime,
                            resources.getPropertyValue(strings[1]));
                    job.addAll(pending);
                    // Only modes that ScreenKindMap maps to case 1 add an ActionRequest with
                    // lastAction and the name.
                    switch (ScreenKindMap.ordinals[mode.ordinal()]) {
                        case 1:
                            job.add(new ActionRequest(lastAction, name));
                            break;
                        default:
                            break;
                    }
                    playback = new BatchRunner(this, job);
                    playback.start();
                }
            }
        }
    }

    void flush() {
        // Sends the remaining pending events in one last batch. The runner is not stored, so its
        // result is never read here.
        if (!pending.isEmpty() && failures <= 6) {
            EventBatch tail = new EventBatch(lastTime,
                    resources.getPropertyValue(strings[1]));
            tail.addAll(pending);
            new BatchRunner(this, tail).start();
        }
        sink.setActive(false);
    }

    /**
     * level is kept, so rest needs more entries than the current level, or the next mode check
     * indexes past its end.
     */
    void setThresholds(float prior, float[] rest) {
        threshold = prior;
        thresholds = rest;
    }

    /**
     * Give other classes in the package access to the resources and the log.
     */
    static BaseGame resourcesOf(EventScheduler eventScheduler) {
        return (eventScheduler.resources);
    }

    static DiagnosticLog logOf(EventScheduler eventScheduler) {
        return (eventScheduler.logger);
    }
}
