package alnodor;

/**
 * Boolean option entry whose factory is registered under a fixed key.
 */
final class EditAction extends BoolOptionEntry implements ResultCallback {

    /**
     * Key under which the factory of this entry is registered.
     */
    private static final String commandKey = "";
    
    private EditAction(Command reader) {
        super(reader);
    }

    @Override
    public void onResult(Visitor2 visitor) {
        visitor.visitReader((ElementReader) source);
    }

    static void register() {
        Element2.registerFactory(commandKey, new EditActionFactory());
    }

    EditAction(Command reader, EditActionFactory factory) {
        this(reader);
    }
}
