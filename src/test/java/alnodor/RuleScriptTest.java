/*
 * Tests two layers: EntityParser turns text into a Command tree of named nodes with attributes and
 * children, and a RuleContext built from such a tree evaluates its rule blocks against variables
 * that a VariableSource fills in. run parses SCRIPT anew on each call, so no state carries over
 * between calls.
 */
package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Map;
import java.util.Random;

import org.junit.jupiter.api.Test;

/** Documents parse into commands, and a rule script read from one runs its steps against named variables. */
class RuleScriptTest {

    /**
     * The first block applies only when lucky is true. It sets the value to score times (1 + 1)
     * and returns, so the second block is skipped; with score 10 that gives 20. When lucky is
     * false, the second block sets 1.
     */
    private static final String SCRIPT =
            "rules { { if = lucky ; value = (*, score, (+, 1, 1)) ; return = true } ; { value = 1 } }";

    private static float run(float score, boolean lucky) {
        // Seeding Random with 1 makes any random draw inside the rules repeat from run to run.
        RuleContext rules = RuleContext.create(new EntityParser(SCRIPT).parse(), new Random(1));
        return rules.evaluate(new VariableSource() {
            @Override
            public void fillFloats(Map<String, Float> values) {
                values.put("score", score);
            }

            @Override
            public void fillBooleans(Map<String, Boolean> values) {
                values.put("lucky", lucky);
            }
        }).getValue();
    }

    @Test
    void scriptStepsRunUntilReturn() {
        assertEquals(20f, run(10f, true));
        assertEquals(1f, run(10f, false));
    }

    @Test
    void quotedTextKeepsSymbolsAndEscapes() {
        // The Java literal unescapes to a quoted value whose escaped quotes, semicolon and braces
        // must stay text and not end the value or open a child.
        Command doc = new EntityParser("{ name = \"a \\\"b\\\"; {c}\" ; child { } }").parse();
        assertEquals("a \"b\"; {c}", doc.getAttributes().take("name").asString());
        assertEquals(1, doc.getChildren().size());
        assertEquals("child", doc.getChildren().get(0).getName());
    }

    @Test
    void malformedDocumentsAreRefused() {
        assertThrows(FormatException.class, () -> new EntityParser("{ a = }").parse());
        assertThrows(FormatException.class, () -> new EntityParser("{ a = \"open }").parse());
        assertThrows(FormatException.class, () -> new EntityParser("{ a = b } }").parse());
    }
}
