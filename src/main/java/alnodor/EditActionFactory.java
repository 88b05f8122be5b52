/*
 * Turns each command into a new EditAction.
 */
package alnodor;

final class EditActionFactory implements PkProvider {
    @Override
    public Element2 create(Command command) {
        return new EditAction(command, null);
    }
}
