package alnodor;

/** The last rule form: a plain name, true when the boolean variable of that name is set. */
final class DefaultRule extends ResolverChain {
    private final RandomContext context;
    private final String name;

    private DefaultRule(RandomContext context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    boolean matches() {
        return context.settings.isValid(name);
    }

    static DefaultRule create(RandomContext context, Node node) {
        if (node instanceof FunctionNode)
            throw FormatException.invalid(node.toString());
        return new DefaultRule(context, node.asString());
    }
}
