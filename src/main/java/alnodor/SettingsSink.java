/*
 * Receives named float and boolean setting values as maps.
 */
package alnodor;

import java.util.Map;

public interface SettingsSink {

    void setFloatValues(Map<String, Float> values);

    void setBooleanValues(Map<String, Boolean> values);

}
