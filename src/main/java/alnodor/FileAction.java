package alnodor;

/**
 * Configuration entry whose factory is registered under a fixed key.
 */
final class FileAction extends ConfigEntry implements ResultCallback {

    /**
     * Key under which the factory of this entry is registered.
     */
    private static final String commandKey = "";
    
    private FileAction(Command reader) {
        super(reader);
    }

    @Override
    public void onResult(Visitor2 visitor) {
        visitor.visitFileAction(this);
    }

    static void register() {
        Element2.registerFactory(commandKey, new ViewFactory());
    }

    FileAction(Command reader, ViewFactory factory) {
        this(reader);
    }
}
