/*
 * ValueLookup that resolves each name through Emphasis.parse; the StyleReader constructor argument
 * is not stored.
 */
package alnodor;

class ResourceResolver implements ValueLookup {
	@Override
	public Object lookup(String name) {
		return Emphasis.parse(name);
	}

	ResourceResolver(StyleReader reader) {
		this();
	}

	private ResourceResolver() {
	}
}
