/*
 * create builds the rule from a function node (& rule ...) by resolving each argument after the
 * tag, and matches then checks those rules in order.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

/** Rule list {@code (& rule rule ...)}: true when every rule in it is true. */
final class ListRule extends ResolverChain {
    private static final String TAG = "&";
    private final List<ResolverChain> rules = new ArrayList<>();

    @Override
    boolean matches() {
        // Stops at the first false rule, so later rules are not evaluated.
        for (ResolverChain rule : rules) {
            if (!rule.matches())
                return false;
        }
        return true;
    }

    static ListRule create(RandomContext context, Node node) {
        if (!(node instanceof FunctionNode))
            return null;
        List<? extends Node> args = node.asList();
        // Anything else gives null, including a lone & with no rules, so a built ListRule always
        // holds at least one rule.
        if (args.size() < 2 || !args.get(0).asString().equals(TAG))
            return null;
        ListRule result = new ListRule();
        for (int i = 1; i < args.size(); ++i)
            result.rules.add(ResolverChain.resolve(context, args.get(i)));
        return result;
    }
}
