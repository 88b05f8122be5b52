/*
 * Focus traversal policy that pins focus to one component. Every query (next, previous, first,
 * last or default) returns the component given to the constructor and ignores the root container
 * and the current component, so traversal inside a container using it always lands on that
 * component.
 */
package alnodor;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

final class FixedFocusPolicy
    extends FocusTraversalPolicy {
  public FixedFocusPolicy(final Component component) {
    this.component = component;
  }

  @Override
  public Component getComponentAfter(final Container root, final Component component) {
    return this.component;
  }

  @Override
  public Component getComponentBefore(final Container root, final Component component) {
    return this.component;
  }

  @Override
  public Component getDefaultComponent(final Container root) {
    return this.component;
  }

  @Override
  public Component getFirstComponent(final Container root) {
    return this.component;
  }

  @Override
  public Component getLastComponent(final Container root) {
    return this.component;
  }

  private final Component component;
}
