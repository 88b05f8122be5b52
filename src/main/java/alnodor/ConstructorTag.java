package alnodor;

/**
 * Marker parameter type for package-visible constructors.
 */
class ConstructorTag {}
