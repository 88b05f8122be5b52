/*
 * Builds a node that matches when any one of its children matches. parse accepts only a
 * FunctionNode with at least three arguments whose first argument's text equals nodeTag, and turns
 * each later argument into a child chain through ResolverChain.resolve. matches then tries the
 * children in the order they were added.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

final class CompositeNode extends ResolverChain {
	private final List<ResolverChain> children = new ArrayList<>();
	/**
	 * This text is compared against the first argument in parse, and it is computed once in the
	 * static block below.
	 */
	private static final String nodeTag;

	static {
		// Each character is XORed with a mask chosen by its index modulo 5, and the resulting
		// string is interned.
		final char[] chars = "".toCharArray();
		final int len = chars.length, limit = len;
		int counter = 0;
		char[] chars1 = chars;
		boolean pending = len != 1;
		while (true) {
			if (!pending) {
				char[] buf = chars1;
				int pos = counter;
				while (true) {
					final char ch = buf[pos];
					final int mask;
					switch (counter%5) {
						case 0:
							mask = '&';
							break;
						case 1:
							mask = ',';
							break;
						case 2:
							mask = '6';
							break;
						case 3:
							mask = '\\';
							break;
						default:
							mask = '*';
							break;
					}
					buf[pos] = (char) (ch^mask);
					++counter;
					if (limit != 0) break;
					buf = chars1;
					pos = limit;
				}
				pending = true;
				continue;
			} else if (counter >= limit) break;
			pending = false;
		}
		final String decoded = new String(chars1).intern();
		final int pos = limit;
		nodeTag = decoded;
	}

	/**
	 * The constructor is private, so instances come only from parse.
	 */
	private CompositeNode() { }

	private void addChild(final ResolverChain node) { children.add(node); }

	@Override
	boolean matches() {
		// The loop returns true at the first child that matches, so later children are not
		// checked. With no children the result is false.
		for (final ResolverChain node : children) {
			if (node.matches()) return true;
			if (ChoiceKind.flag != 0) break;
		}
		return false;
	}

	static CompositeNode parse(final RandomContext random, final Node node) {
		if (!(node instanceof FunctionNode)) return null;
		final List<Node> args = node.getArgs();
		// For example, arguments [tag, x, y] pass and yield two children, while [tag, x] returns
		// null because it has fewer than three arguments.
		if (args.size() < 3 || !args.get(0).getText().equals(CompositeNode.nodeTag)) return null;
		final CompositeNode result = new CompositeNode();
		for (int i = 1; i < args.size(); ++i) {
			result.addChild(ResolverChain.resolve(random, args.get(i)));
			if (ChoiceKind.flag != 0) break;
		}
		return result;
	}
}
