package alnodor;

/** Registers the readers of the event elements that the server sends back. */
final class ElementTypes {

    private ElementTypes() {
    }

    static void init() {
        CardRuleRegistrar.register();
        EditAction.register();
        FileAction.register();
        StyleRegistrar.register();
        VisitableNode.register();
    }
}
