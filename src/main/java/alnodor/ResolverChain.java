/*
 * Picks a rule for a node by trying factories in a fixed order: comparison, range, composite,
 * list, then default. Each is asked only if every earlier one returned null, so the result can
 * still be null.
 */
package alnodor;

abstract class ResolverChain {
    abstract boolean matches();

    static ResolverChain resolve(RandomContext context, Node attr) {
        ResolverChain result = ComparisonRule.create(context, attr);
        if (result == null)
            result = RangeRule.create(context, attr);
        if (result == null)
            result = CompositeNode.parse(context, attr);
        if (result == null)
            result = ListRule.create(context, attr);
        if (result == null)
            result = DefaultRule.create(context, attr);
        return result;
    }
}
