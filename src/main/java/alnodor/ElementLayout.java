package alnodor;

/** Game record entry that marks a point in the record; it holds no values. */
public final class ElementLayout extends LayoutBase {
    ElementLayout(ElementReader reader) {
    }

    @Override
    public void writeBody(IndentedWriter writer) {
        writer.writeNamedValue(LayoutBase.strings[10], LayoutBase.strings[6]);
    }

    @Override
    public void applyTo(Game game) {
    }

    @Override
    public void applyToBoard(Config config) {
    }
}
