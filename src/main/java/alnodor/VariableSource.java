package alnodor;

import java.util.Map;

/** Supplies the named variables a {@link RuleContext} runs against. */
interface VariableSource {
    void fillFloats(Map<String, Float> values);

    void fillBooleans(Map<String, Boolean> values);
}
