package alnodor;

/**
 * A modeless dialog that shows the information of the current table.
 */
final class TableDialog extends ModalDialogHost {
    private final Game game;
    private final Object info;

    // The second argument is passed as null by the only caller; what it stood for is not known.
    TableDialog(Game game, Object parent, Object info) {
        super(game);
        this.game = game;
        this.info = info;
    }

    @Override
    protected DialogPage createDialogContent() {
        return new MessageText(game, String.valueOf(info));
    }
}
