package alnodor;

/** How the execution of a rule goes on; also holds flags that the obfuscated control flow tests. */
enum ControlFlow {
	RETURN,
	CONTINUE,
	REJECT,
	PRUNE,
	FINISH,
	STOP;

	static int flag;
	static int flowFlag;
}
