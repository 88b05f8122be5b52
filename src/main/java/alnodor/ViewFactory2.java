/*
 * A PkProvider that wraps each Command in a new CardRuleRegistrar, with null as its second
 * argument.
 */
package alnodor;

final class ViewFactory2
    implements PkProvider {
    @Override
    public Element2 create(Command in) {
        return new CardRuleRegistrar(
            in, null
        );
    }    
}
