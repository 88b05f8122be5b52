package alnodor;

/** Reader of text styles; {@link ResourceResolver} is made for one. */
class StyleReader {
}
