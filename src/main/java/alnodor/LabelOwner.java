package alnodor;

/** Owner of {@link OwnedLabel}s. */
class LabelOwner {
}
