/*
 * Builds a number tree from a document node. A constant is used as it is. A three-item function
 * list becomes its operator applied to two operands that are built recursively. Anything else is
 * read as a variable name and looked up in the settings each time getValue runs, so a variable
 * follows the settings at evaluation time.
 */
package alnodor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A number in a rule expression: a constant, a variable or an arithmetic list {@code (op a b)}. */
abstract class Operand {
    /**
     * Maps an operator symbol to its combiner; a function list whose head is not a key here is a
     * format error.
     */
    private static final Map<String, FloatCombiner> OPERATORS = new HashMap<>();

    static {
        OPERATORS.put("+", (a, b) -> a + b);
        OPERATORS.put("-", new SubtractOperator());
        OPERATORS.put("*", new MultiplyOperator());
        OPERATORS.put("/", new DivideCombiner());
    }

    abstract float getValue();

    static Operand of(final RandomContext env, final Node node) {
        final Operand constant = ZeroOrValueFloat.read(env, node);
        if (constant != null)
            return constant;
        if (node instanceof FunctionNode) {
            final List<? extends Node> parts = node.asList();
            // Example: (* 2 w) picks the multiply combiner. A list that does not have exactly
            // three items leaves op null, which ends in the format error below.
            final FloatCombiner op = parts.size() == 3 ? OPERATORS.get(parts.get(0).asString()) : null;
            if (op == null)
                throw FormatException.invalid(node.toString());
            final Operand left = of(env, parts.get(1));
            final Operand right = of(env, parts.get(2));
            return new Operand() {
                @Override
                float getValue() {
                    return op.combine(left.getValue(), right.getValue());
                }
            };
        }
        // Node.asString throws a format error for values that are not text, so a non-text leaf
        // fails here.
        final String name = node.asString();
        return new Operand() {
            @Override
            float getValue() {
                return env.settings.readFloat(name);
            }
        };
    }
}
