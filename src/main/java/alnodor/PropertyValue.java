package alnodor;

/** A named value that a {@link PropertyListener} is told about. */
public interface PropertyValue {
}
