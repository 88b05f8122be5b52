package alnodor;

/** Chooser that lists {@link NamedItem}s. */
class ItemChooser {
}
