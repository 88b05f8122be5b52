/*
 * Pairs a session Card and a Vec2 with an insertion-ordered map from Setting to value. The static
 * accessors return these three, and getValues returns the live map itself.
 */
package alnodor;

import java.util.LinkedHashMap;
import java.util.Map;

class SettingsBag {
    private final Card session;
    private final Vec2 settings;
    private final Map<Setting, Object> values = new LinkedHashMap();

    public SettingsBag(Card session, Vec2 settings) {
        this.session = session;
        this.settings = settings;
    }

    static Map getValues(SettingsBag bag) {
        return bag.values;
    }

    static Card getSession(SettingsBag bag) {
        return bag.session;
    }

    static Vec2 getSettings(SettingsBag bag) {
        return bag.settings;
    }
}
