/*
 * Builds a rule that compares two operands. create accepts only a FunctionNode with exactly three
 * children, looks up the first child's name in a static table of comparisons, and wraps the other
 * two children as operands. matches then applies that comparison to the two operand values. The
 * table is filled once in the static initializer, which turns each encoded name into a key and
 * registers one comparison per key in a fixed order.
 */
package alnodor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ComparisonRule extends ResolverChain {
    private final Comparison rule;
    private final Operand left;
    private final Operand right;

    private ComparisonRule(Comparison rule, Operand left, Operand right) {
        this.rule = rule;
        this.left = left;
        this.right = right;
    }

    @Override
    boolean matches() {
        // getValue is called on both operands each time matches runs, and nothing is cached here.
        return this.rule.test(this.left.getValue(),
                this.right.getValue());
    }

    /**
     * Returns null rather than throwing when the expression is not a three-part function node or
     * its operator name is unknown. For example, a FunctionNode with two children yields null at
     * the size check.
     */
    static ComparisonRule create(RandomContext env, Node expr) {
        if (!(expr instanceof FunctionNode)) {
            return null;
        }
        List<Node> parts = expr.getChildren();
        if (parts.size() != 3) {
            return null;
        }
        String op = parts.get(0).getName();
        // A name that the static block did not register gives null here and ends the build.
        Comparison operator = RULES.get(op);
        if (operator == null) {
            return null;
        }
        Operand left = Operand.of(env, parts.get(1));
        Operand right = Operand.of(env, parts.get(2));
        return new ComparisonRule(operator, left, right);
    }

    /**
     * Keyed by operator name and filled only by the static block below.
     */
    private static Map<String, Comparison> RULES = new HashMap<>();

    static {
        Map rules = ComparisonRule.RULES;
        String encoded = "";
        int step = -1;
        // Each pass of this labelled loop produces one name for the current step. Step starts at
        // -1, so the default branch runs first, then steps 0 through 4 follow, six registrations
        // in all.
        decode:
        while (true) {
            int current = step;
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
            // State 0 transforms one character and state 1 checks whether every character is done.
            // When the length is 1 the loop starts by transforming; otherwise it checks first.
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char ch = work[at];
                        int key;
                        // The key repeats every five positions. For example, position 7 uses 54
                        // because 7 % 5 is 3.
                        switch (pos % 5) {
                            case 0:
                                key = 62;
                                break;
                            case 1:
                                key = 6;
                                break;
                            case 2:
                                key = 2;
                                break;
                            case 3:
                                key = 54;
                                break;
                            default:
                                key = 86;
                                break;
                        }
                        work[at] = (char) (ch ^ key);
                        pos++;
                        // When there is input, this breaks after one character and hands control
                        // back to the length check.
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if (limit <= pos) {
                    // Interning makes the map key the canonical String instance.
                    String name = new String(buffer).intern();
                    switch (current) {
                        case 0:
                            rules.put(name, new FloatEquality());
                            rules = ComparisonRule.RULES;
                            encoded = "";
                            step = 1;
                            continue decode;
                        case 1:
                            rules.put(name, new FloatGreater());
                            rules = ComparisonRule.RULES;
                            encoded = "";
                            step = 2;
                            continue decode;
                        case 2:
                            rules.put(name, new LessOrEqualRule());
                            rules = ComparisonRule.RULES;
                            encoded = "";
                            step = 3;
                            continue decode;
                        case 3:
                            rules.put(name, (Comparison) (l, r) -> l != r);
                            rules = ComparisonRule.RULES;
                            encoded = "";
                            step = 4;
                            continue decode;
                        case 4:
                            rules.put(name, new FloatGeComparator());
                            // The last registration leaves the decode loop, which ends class
                            // initialization.
                            break decode;
                        default:
                            rules.put(name, (Comparison) (l, r) -> l < r);
                            rules = ComparisonRule.RULES;
                            encoded = "";
                            step = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
}
