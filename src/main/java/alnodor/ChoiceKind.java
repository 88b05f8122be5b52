package alnodor;

/** Loop switch of the rule lists; stays 0. */
final class ChoiceKind {
    static int flag;

    private ChoiceKind() {
    }
}
