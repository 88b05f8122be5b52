package alnodor;

/** Font style flags. */
public enum Flag {
	BOLD,
	ITALIC,
	UNDERLINED
}
