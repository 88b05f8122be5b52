package alnodor;

/** How the execution of a rule goes on; also holds flags that the obfuscated control flow tests. */
enum ControlFlow {
	RETURN;

	static int flag;
	static int flowFlag;
}
