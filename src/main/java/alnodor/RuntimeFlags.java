package alnodor;

/**
 * Build-time switches read by the code; zero in a normal build.
 */
final class RuntimeFlags {
	static int flag;
	static int mode;
}
