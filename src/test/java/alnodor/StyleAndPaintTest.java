/*
 * Drives the running program, started once through RunningProgram and shared by every test, to
 * check background images, tile set pack import and the paint editor. Each check finds Swing
 * components by type or listener, clicks them on the event thread, and polls until the interface
 * reacts. Helpers open tab 2's background chooser and tab 1's menu page, build zip packs in
 * temporary folders, and reach private dialog fields by reflection on their names. Tests that set
 * a background, pick a tile set or open dialogs undo this in a finally block, so later tests see
 * the program as before.
 */
package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static alnodor.RunningProgram.find;
import static alnodor.RunningProgram.findShowing;
import static alnodor.RunningProgram.poll;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Background image, tile set packs and the paint editor, on the running program. */
class StyleAndPaintTest {

    /**
     * Every call returns the same Game, because RunningProgram starts the program only on its
     * first call.
     */
    private static Game game() throws Exception {
        return RunningProgram.game();
    }

    /** Opens tab 2's background item, picks the file in its chooser (null: cancels); returns the chooser's verdict on other. */
    private static boolean pickBackground(File file, File other) throws Exception {
        // Called only so that the program is running and its window shows before any component
        // search.
        game();
        SwingUtilities.invokeAndWait(() -> {
            // The background item is found by its BackgroundImageChooser listener, not by its
            // label.
            AbstractButton item = findShowing(AbstractButton.class, b -> {
                for (java.awt.event.ActionListener l : b.getActionListeners()) {
                    if (l instanceof BackgroundImageChooser) {
                        return true;
                    }
                }
                return false;
            });
            assertNotNull(item, "the background item is not in the window");
            Component tab = item;
            // Walks up from the item to the tab that holds it and selects that tab, so the item
            // shows when clicked. The loop expects a JTabbedPane among the item's ancestors.
            while (!(tab.getParent() instanceof JTabbedPane)) {
                tab = tab.getParent();
            }
            ((JTabbedPane) tab.getParent()).setSelectedComponent(tab);
            item.doClick();
        });
        // Keeps the last enabled, showing menu item over all showing windows, not the first. poll
        // retries while the result is null, for up to 15 s.
        JMenuItem choose = poll(() -> {
            JMenuItem last = null;
            for (Window w : Window.getWindows()) {
                JMenuItem m = w.isShowing() ? find(w, JMenuItem.class, i -> i.isEnabled() && i.isShowing()) : null;
                last = m != null ? m : last;
            }
            return last;
        });
        assertNotNull(choose, "the background menu did not open");
        JMenuItem item = choose;
        // Queued with invokeLater so the test thread is free to find and drive the chooser even
        // while the item's handler is still running.
        SwingUtilities.invokeLater(item::doClick);
        JFileChooser chooser = poll(() -> findShowing(JFileChooser.class, Component::isShowing));
        assertNotNull(chooser, "the file chooser did not open");
        AtomicReference<Boolean> accepts = new AtomicReference<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            // The filter's verdict on other is read before the chooser closes. On a cancel, other
            // is the only file the filter is asked about.
            accepts.set(chooser.getFileFilter().accept(other));
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        // The result is the filter's verdict only; it says nothing about whether the background
        // changed.
        return accepts.get();
    }

    /**
     * Turns the background off and empties its path, then lets the board refresh, so other tests
     * start without an image.
     */
    private static void clearBackground() throws Exception {
        game().getPreferences().set(Setting.BACKGROUND_SHOW, false);
        game().getPreferences().set(Setting.BACKGROUND_PATH, "");
        game().getBoard().refreshIfChanged();
    }

    /** Background image: the image picked in tab 2's chooser is painted on the board. */
    @Test
    void backgroundImagePickedShowsOnBoard() throws Exception {
        File dir = Files.createTempDirectory("bg27").toFile();
        File png = new File(dir, "red.png");
        // A 40 by 30 picture in solid red. TYPE_INT_RGB has no alpha, so the painted pixels read
        // back as opaque 0xFFFF0000.
        BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                red.setRGB(x, y, 0xFF0000);
            }
        }
        ImageIO.write(red, "png", png);
        try {
            // The same file is both picked and shown to the filter; the verdict is not used here.
            pickBackground(png, png);
            Integer painted = poll(() -> {
                // the board's own bounds: a running game may have moved or shrunk it
                FloatRect at = game().getBoard().getHandPanel().getBounds();
                // The image reaches one pixel past the board's right and bottom edges and is at
                // least 1 by 1, so painting in board coordinates lands inside it. For example, a
                // right edge of 110.5 gives a width of 110 + 1 = 111.
                BufferedImage board = new BufferedImage(Math.max(1, (int) at.getRight() + 1), Math.max(1, (int) at.getBottom() + 1), BufferedImage.TYPE_INT_ARGB);
                GraphicsContext g = new GraphicsContext(game(), board);
                game().getBoard().getHandPanel().paintBackground(g);
                // Graphics are disposed before the pixels are read.
                g.disposeGraphics();
                // Scans from the board's top-left corner, clamped at 0, for the first opaque red
                // pixel.
                for (int x = Math.max(0, (int) at.getX()); x < board.getWidth(); x++) {
                    for (int y = Math.max(0, (int) at.getY()); y < board.getHeight(); y++) {
                        if (board.getRGB(x, y) == 0xFFFF0000) {
                            return board.getRGB(x, y);
                        }
                    }
                }
                // null makes poll try again, so the check waits up to 15 s for the image to load
                // and be painted.
                return null;
            });
            // The preference keeps the absolute path of the picked file.
            assertEquals(png.getAbsolutePath(), game().getPreferences().getString(Setting.BACKGROUND_PATH));
            assertNotNull(painted, "the picked image is not painted on the board");
        } finally {
            clearBackground();
        }
    }

    /** Background image: the chooser takes only image files; cancelled, it keeps the board as it was. */
    @Test
    void fileThatIsNoImageIsRefused() throws Exception {
        File dir = Files.createTempDirectory("bg27").toFile();
        // Passing null cancels, so nothing is approved and only notes.txt is put to the filter.
        assertFalse(pickBackground(null, new File(dir, "notes.txt")), "the chooser takes a file that is not an image");
        // poll treats false as not yet, so this gives TRUE once no chooser shows, or null after 15
        // s.
        assertNotNull(poll(() -> findShowing(JFileChooser.class, Component::isShowing) == null), "the chooser stays open");
        // This holds only if no path was set before; the other background test empties it in its
        // finally block.
        assertTrue(game().getPreferences().getString(Setting.BACKGROUND_PATH).isEmpty());
    }

    /**
     * Builds a zip in memory with a single entry. Closing the stream in try-with-resources
     * finishes the archive before toByteArray reads it.
     */
    private static byte[] zip(String name, byte[] content) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(name));
            zip.write(content);
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    /** An add-on pack as FileExtractor reads it: a zip of tile set files, each a zip whose text entry names it. */
    private static File pack(String name, boolean damaged) throws Exception {
        // The text holds one attribute whose value is the pack name; for tiles27 it reads { "" =
        // "tiles27"; }.
        String text = "{ \"\" = \"" + name + "\"; }";
        // Nests two zips: the outer one has a single entry named after the pack, and that entry's
        // bytes are the inner zip holding the text.
        byte[] outer = zip(name, zip("", text.getBytes(StandardCharsets.UTF_8)));
        File file = new File(Files.createTempDirectory("pack27").toFile(), name + ".zip");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A damaged pack keeps only the first half of the bytes, for example 150 of 300, which
            // cuts off the end of the archive.
            out.write(outer, 0, damaged ? outer.length / 2 : outer.length);
        }
        return file;
    }

    /** Opens tab 1's menu item and returns its page's tile set list. */
    private static ItemListPanel openMenu() throws Exception {
        Game game = game();
        SwingUtilities.invokeAndWait(() -> {
            // Clicks the component of each tracked tab 1 item that is a PanelFactory. The cast
            // expects that component to be a button.
            for (TrackedComponent c : TabbedPaneManager.trackedSetOf(game.getMenu())) {
                if (c instanceof PanelFactory) {
                    ((AbstractButton) c.getComponent()).doClick();
                }
            }
        });
        // The menu page is looked for under the glass pane, and only a showing list counts.
        ItemListPanel list = poll(() -> find(game().getGlassPane(), ItemListPanel.class, Component::isShowing));
        assertNotNull(list, "the menu page with the tile sets does not open");
        return list;
    }

    /** Clicks the menu page's own button: 0 import, 1 style editor. */
    private static void pressMenuButton(ItemListPanel list, int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            java.util.List<AbstractButton> buttons = new java.util.ArrayList<AbstractButton>();
            // The predicate adds each plain JButton, skipping subclasses, and then returns false,
            // so find never stops early and collects every such button in tree order. Index 0 is
            // then import and index 1 the style editor.
            find(list.getParent(), javax.swing.JButton.class, b -> b.getClass() == javax.swing.JButton.class && buttons.add(b) && false);
            // Queued so this invokeAndWait returns even if the button's handler waits on a dialog.
            SwingUtilities.invokeLater(buttons.get(index)::doClick);
        });
    }

    /** Imports the file through the menu's import button and its chooser, as a user picks it. */
    private static void importThroughMenu(File file) throws Exception {
        pressMenuButton(openMenu(), 0);
        JFileChooser chooser = poll(() -> findShowing(JFileChooser.class, Component::isShowing));
        assertNotNull(chooser, "the import chooser did not open");
        SwingUtilities.invokeAndWait(() -> {
            // The file is passed as a one-element selection, the same way a multi-selection
            // chooser reports it.
            chooser.setSelectedFiles(new File[] {file});
            chooser.approveSelection();
        });
    }

    private static void closeMenu() throws Exception {
        Game game = game();
        // dismissAll closes the menu page along with any other overlays.
        SwingUtilities.invokeAndWait(() -> game.getOverlayManager().dismissAll());
    }

    /** Add-on packs: a pack imported from the menu is listed among its tile sets, and picking it there makes it the game's. */
    @Test
    void importedPackIsListedAndPicked() throws Exception {
        importThroughMenu(pack("tiles27", false));
        // Waits until the image store lists the pack's name as a key. A timeout gives null and
        // fails the assertion.
        assertNotNull(poll(() -> game().getImages().listKeys().contains("tiles27")), "the imported pack is not read");
        // Kept both to notice when the tile set changes and to put it back in the finally block.
        FontResolver before = game().getAssets().getValue();
        try {
            ItemListPanel list = openMenu();
            SwingUtilities.invokeAndWait(() -> {
                // Selects the list row named tiles27; if several rows carry that name, the last
                // one stays selected.
                for (int i = 0; i < list.list.getModel().getSize(); i++) {
                    if ("tiles27".equals(list.list.getModel().getElementAt(i).name)) {
                        list.list.setSelectedIndex(i);
                    }
                }
            });
            assertNotNull(list.list.getSelectedValue(), "the imported pack is not listed");
            // The comparison is by identity, so any new value counts as the pick. The metrics are
            // then returned so that their tile size can be checked.
            CardScene picked = poll(() -> game().getAssets().getValue() != before ? game().getMetrics() : null);
            assertNotNull(picked, "the picked tile set is not the game's");
            assertNotNull(picked.getTileSize(), "the picked tile set gives no tile size");
        } finally {
            closeMenu();
            // Puts the earlier tile set back so that other tests see the tiles they started with.
            game().getAssets().setValue(before);
        }
    }

    /** Add-on packs: a damaged pack file is refused with an error message, and nothing of it is listed. */
    @Test
    void damagedPackIsRefused() throws Exception {
        importThroughMenu(pack("broken27", true));
        // Waits for a showing option pane of error type.
        JOptionPane error = poll(() -> findShowing(JOptionPane.class, p -> p.isShowing() && p.getMessageType() == JOptionPane.ERROR_MESSAGE));
        assertNotNull(error, "a damaged pack gives no error message");
        // Disposing the pane's window closes the dialog without pressing its button.
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(error).dispose());
        assertFalse(game().getImages().listKeys().contains("broken27"));
    }

    /**
     * Gives the first showing window of the type, or null if there is none.
     */
    private static <T extends Window> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /**
     * Reads a private field declared directly on the object's own class; getDeclaredField does not
     * look in superclasses. A renamed field makes this throw.
     */
    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Paint editor: opened from the menu's style editor, a changed paint (colours, gradient, size, opacity) shows in its
     * preview; a colour picked with one OK in the colour chooser leaves no chooser open. */
    @Test
    void paintEditorPreviewShowsChangedPaint() throws Exception {
        // Button 1 of the menu page opens the style editor.
        pressMenuButton(openMenu(), 1);
        ProjectDialog project = poll(() -> showing(ProjectDialog.class));
        assertNotNull(project, "the style editor did not open");
        PaintEditorDialog editor = null;
        try {
            // The search runs on the event thread, and the first plain JButton in the project
            // dialog is clicked in a later event so that this call is not held while the paint
            // editor opens.
            SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(find(project, javax.swing.JButton.class, b -> true)::doClick));
            editor = poll(() -> showing(PaintEditorDialog.class));
            assertNotNull(editor, "the paint editor did not open");
            PaintEditorDialog open = editor;
            // Sets the end colour to blue, the size to 40, the opacity to 50 and the linear
            // gradient straight on the editor's controls.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    ((ColorButton) field(open, "endColorPicker")).setColor(java.awt.Color.BLUE);
                    ((javax.swing.JSpinner) field(open, "sizeSpinner")).setValue(40);
                    ((javax.swing.JSpinner) field(open, "opacitySpinner")).setValue(50);
                    ((AbstractButton) field(open, "linearRadio")).doClick();
                } catch (Exception e) {
                    // The runnable cannot throw checked exceptions, so reflection failures are
                    // wrapped, and invokeAndWait rethrows them in the test as
                    // InvocationTargetException.
                    throw new IllegalStateException(e);
                }
            });
            // The start colour button opens a colour chooser; the click is queued so the test can
            // find and drive that chooser.
            SwingUtilities.invokeLater(((ColorButton) field(editor, "startColorPicker"))::doClick);
            javax.swing.JColorChooser chooser = poll(() -> findShowing(javax.swing.JColorChooser.class, Component::isShowing));
            assertNotNull(chooser, "the colour chooser did not open");
            SwingUtilities.invokeAndWait(() -> {
                chooser.setColor(java.awt.Color.RED);
                // Presses the chooser's button that carries a ColorChooserListener, the OK of this
                // test's description, in a later event.
                SwingUtilities.invokeLater(find(SwingUtilities.getWindowAncestor(chooser), javax.swing.JButton.class,
                        b -> java.util.Arrays.stream(b.getActionListeners()).anyMatch(ColorChooserListener.class::isInstance))::doClick);
            });
            PreviewPanel preview = (PreviewPanel) field(editor, "preview");
            // Waits until the preview draws a LinearPaint that starts in red, which proves both
            // the gradient choice and the picked colour arrived.
            LinearPaint shown = poll(() -> PreviewPanel.getRenderer(preview) instanceof LinearPaint l && java.awt.Color.RED.equals(l.getStartColor()) ? l : null);
            assertNotNull(shown, "the preview does not show the gradient from the picked colour");
            // The lookup runs on the event thread and must find no showing colour chooser once OK
            // was pressed.
            assertNull(RunningProgram.onEdt(() -> findShowing(javax.swing.JColorChooser.class, Component::isShowing)), "a chooser is still open after its OK");
            assertEquals(java.awt.Color.BLUE, shown.getEndColor());
            // The spinner value 40 must arrive as the paint's size 40f; opacity is not checked.
            assertEquals(40f, shown.getSize());
        } finally {
            // editor is still null if the paint editor never opened, so only the project dialog is
            // sure to be disposed.
            PaintEditorDialog open = editor;
            SwingUtilities.invokeAndWait(() -> {
                if (open != null) {
                    open.dispose();
                }
                project.dispose();
            });
        }
    }
}
