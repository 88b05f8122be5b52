/*
 * Wraps a Command as a named element that receives a visitor through onResult. register hands
 * Element2 a Factory under TYPE_NAME, and Factory.create builds instances through the private
 * constructor.
 */
package alnodor;

final class StyleRegistrar extends NamedEntry implements ResultCallback {
    private static final String TYPE_NAME;

    // Reverses the XOR encoding of the type name
    static {
        char[] chars = "".toCharArray();
        for (int n = 0; n < chars.length; n++) {
            int mask;
            switch (n % 5) {
                case 0:
                    mask = 113;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 51;
                    break;
                case 3:
                    mask = 106;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[n] = (char) (chars[n] ^ mask);
        }
        TYPE_NAME = new String(chars).intern();
    }

    private StyleRegistrar(Command cmd) {
        super(cmd);
    }

    /**
     * The factory argument is ignored, so this behaves exactly like the private constructor.
     */
    StyleRegistrar(Command cmd, StyleRegistrarFactory factory) {
        this(cmd);
    }

    @Override
    public void onResult(Visitor2 visitor) {
        // Lets the visitor choose the handling meant for this element type.
        visitor.visit(this);
    }

    static void register() {
        Element2.registerFactory(TYPE_NAME, new Factory());
    }

    // Factory registered for this element type
    static class Factory implements PkProvider {
        @Override
        public Element2 create(Command cmd) {
            return new StyleRegistrar(cmd);
        }
    }
}
