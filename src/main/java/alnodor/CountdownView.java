/*
 * Shows a title label and a countdown label, plus an optional progress effect taken from the
 * title's effects map. The constructor builds both labels from the game's theme, places the timer
 * under the title and leaves the timer disabled. showCountdown enables the timer and highlights
 * the title. updateTimer rewrites the timer text and the progress phase on each call, and hide
 * returns both labels to their idle look. Layout measures both labels, so both must exist before
 * layoutLabels runs.
 */
package alnodor;

import java.util.Map;

public final class CountdownView extends CompositeNode2 {

    private final Game app;
    private final ModelBoundWidget titleLabel;
    private final ModelBoundWidget timerLabel;
    /**
     * Filled once by the static initializer. Slots 2 and 3 seed the two labels, slot 1 is the
     * timer's initial text, slot 0 is the minutes-and-seconds format and slot 4 is the key of the
     * progress effect.
     */
    private static final String[] strings;

    // Builds the string table.
    static {
        String[] decoded = new String[5];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 93;
                                break;
                            case 1:
                                key = 78;
                                break;
                            case 2:
                                key = 85;
                                break;
                            case 3:
                                key = 50;
                                break;
                            default:
                                key = 102;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int at = limit;
                    // The default case runs first because next starts at -1, and it fills slot 0.
                    // Each later case stores the next slot and chains on. Case 3 stores the last
                    // slot and publishes the array to strings.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            target = decoded;
                            index = 2;
                            encoded = "";
                            next = 1;
                            continue outer;
                        case 1:
                            target[index] = value;
                            target = decoded;
                            index = 3;
                            encoded = "";
                            next = 2;
                            continue outer;
                        case 2:
                            target[index] = value;
                            target = decoded;
                            index = 4;
                            encoded = "";
                            next = 3;
                            continue outer;
                        case 3:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    public CountdownView(Game app) {
        super(app);
        this.app = app;
        titleLabel = new ModelBoundWidget(this.app, this.app.getTheme(), strings[ 2]);
        titleLabel.setState(Emphasis.NORMAL);
        addChild(titleLabel);
        timerLabel = new ModelBoundWidget(this.app, this.app.getTheme(), strings[ 3]);
        timerLabel.setValue(ComponentProperty.TEXT, strings[ 1]);
        addChild(timerLabel);
        // Runs only after both labels are added, since it measures each of them.
        layoutLabels();
        // The timer stays disabled until showCountdown enables it.
        timerLabel.setEnabledFlag(false);
    }

    void layoutLabels() {
        FloatRect titleBounds = titleLabel.computeState();
        FloatRect timerBounds = timerLabel.computeState();
        // The timer's y is the title's bottom plus a 3-unit gap plus the timer's own height.
        float y = titleBounds.getBottom() + 3 + timerBounds.getHeight();
        // Centres the timer under the title: a title 100 wide and a timer 40 wide give x = (100 -
        // 40) / 2 = 30.
        float x = (titleBounds.getWidth() - timerBounds.getWidth()) / 2;
        timerLabel.setPosition(new Vec2(x, y));
    }

    public void showCountdown(float seconds) {
        timerLabel.setEnabledFlag(true);
        titleLabel.setState(Emphasis.HIGHLIGHT);
        // Passing seconds as both arguments makes the progress phase start at 0.
        updateTimer(seconds, seconds);
    }

    public void updateTimer(float seconds, float maxSeconds) {
        PropertyIcon progressBar = getProgressBar();
        if (progressBar != null)
            progressBar.setProperty(ComponentProperty.PHASE, Float.valueOf(Math.min(Math.max(0, 1 - seconds/maxSeconds), 1)));
        // Adding 0.99 before truncating rounds up any fraction above 0.01. For example, 59.2
        // becomes 60 and is shown as 1 minute 0 seconds, while 0.005 becomes 0.
        int numSeconds=(int)(seconds+0.99f);
        // The format receives whole minutes and the remaining seconds, so 125 seconds gives 2 and
        // 5.
        timerLabel.setValue(ComponentProperty.TEXT, String.format(strings[ 0], numSeconds / 60, numSeconds % 60));
    }

    public void hide() {
        timerLabel.setEnabledFlag(false);
        titleLabel.setState(Emphasis.NORMAL);
    }

    private PropertyIcon getProgressBar() {
        // With no effects value on the title there is no progress bar, and updateTimer skips the
        // phase update.
        if (!titleLabel.hasValue(ComponentProperty.EFFECTS))
            return null;

        @SuppressWarnings("unchecked")
        Map<String, Object> effects=(Map<String, Object>)titleLabel.getValue(ComponentProperty.EFFECTS);
        // The value stored under the slot 4 key must be a PropertyIcon, or the cast throws
        // ClassCastException.
        return (PropertyIcon)effects.get(strings[ 4]);
    }
}
