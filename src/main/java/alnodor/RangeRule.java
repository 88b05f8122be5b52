/*
 * Builds and evaluates a chance rule. create accepts only a two-argument function node whose first
 * argument is "%" and wraps the second as an operand. Each call to matches makes a fresh draw.
 */
package alnodor;

import java.util.List;

/** Chance rule {@code (% percent)}: true in the given percentage of draws from the context's random source. */
final class RangeRule extends ResolverChain {
    private static final String TAG = "%";
    private final RandomContext context;
    private final Operand percent;

    private RangeRule(RandomContext context, Operand percent) {
        this.context = context;
        this.percent = percent;
    }

    @Override
    boolean matches() {
        // nextFloat lies in [0,1), so with percent 25 a draw of 0.2 gives 20 < 25 and matches; a
        // percent of 0 never matches, and 100 or more always does.
        return context.random.nextFloat() * 100f < percent.getValue();
    }

    static RangeRule create(RandomContext context, Node node) {
        if (!(node instanceof FunctionNode))
            return null;
        List<? extends Node> args = node.asList();
        // Any other node shape gives null rather than an error.
        if (args.size() != 2 || !args.get(0).asString().equals(TAG))
            return null;
        return new RangeRule(context, Operand.of(context, args.get(1)));
    }
}
