package alnodor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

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

/** Background image, tile set packs: the jobs of issue 27 on the running program. */
class StyleAndPaintTest {

    private static Game game() throws Exception {
        return RunningProgram.game();
    }

    private static <T> T poll(Callable<T> found) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline) {
            AtomicReference<T> value = new AtomicReference<T>();
            SwingUtilities.invokeAndWait(() -> {
                try {
                    value.set(found.call());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            if (value.get() != null && !Boolean.FALSE.equals(value.get())) {
                return value.get();
            }
            Thread.sleep(100);
        }
        return null;
    }

    private static <T extends Component> T find(Container root, Class<T> type, java.util.function.Predicate<T> test) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c) && test.test(type.cast(c))) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T inner = find((Container) c, type, test);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }

    private static <T extends Component> T inWindows(Class<T> type, java.util.function.Predicate<T> test) {
        for (Window w : Window.getWindows()) {
            if (w.isShowing()) {
                T found = find(w, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens tab 2's background item, picks the file in its chooser (null: cancels); returns the chooser's verdict on other. */
    private static boolean pickBackground(File file, File other) throws Exception {
        game();
        SwingUtilities.invokeAndWait(() -> {
            AbstractButton item = inWindows(AbstractButton.class, b -> {
                for (java.awt.event.ActionListener l : b.getActionListeners()) {
                    if (l instanceof BackgroundImageChooser) {
                        return true;
                    }
                }
                return false;
            });
            assertNotNull(item, "the background item is not in the window");
            Component tab = item;
            while (!(tab.getParent() instanceof JTabbedPane)) {
                tab = tab.getParent();
            }
            ((JTabbedPane) tab.getParent()).setSelectedComponent(tab);
            item.doClick();
        });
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
        SwingUtilities.invokeLater(item::doClick);
        JFileChooser chooser = poll(() -> inWindows(JFileChooser.class, Component::isShowing));
        assertNotNull(chooser, "the file chooser did not open");
        AtomicReference<Boolean> accepts = new AtomicReference<Boolean>();
        SwingUtilities.invokeAndWait(() -> {
            accepts.set(chooser.getFileFilter().accept(other));
            if (file == null) {
                chooser.cancelSelection();
            } else {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
        return accepts.get();
    }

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
        BufferedImage red = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                red.setRGB(x, y, 0xFF0000);
            }
        }
        ImageIO.write(red, "png", png);
        try {
            pickBackground(png, png);
            Integer painted = poll(() -> {
                BufferedImage board = new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB);
                GraphicsContext g = new GraphicsContext(game(), board);
                game().getBoard().getHandPanel().paintBackground(g);
                g.disposeGraphics();
                int rgb = board.getRGB(32, 32);
                return rgb == 0xFFFF0000 ? rgb : null;
            });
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
        assertFalse(pickBackground(null, new File(dir, "notes.txt")), "the chooser takes a file that is not an image");
        assertNotNull(poll(() -> inWindows(JFileChooser.class, Component::isShowing) == null), "the chooser stays open");
        assertTrue(game().getPreferences().getString(Setting.BACKGROUND_PATH).isEmpty());
    }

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
        String text = "{ \"\" = \"" + name + "\"; }";
        byte[] outer = zip(name, zip("", text.getBytes(StandardCharsets.UTF_8)));
        File file = new File(Files.createTempDirectory("pack27").toFile(), name + ".zip");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(outer, 0, damaged ? outer.length / 2 : outer.length);
        }
        return file;
    }

    /** Add-on packs: an imported pack is listed among the tile sets, and picking it makes it the game's tile set. */
    @Test
    void importedPackIsListedAndPicked() throws Exception {
        ResourceLoader tileSets = game().getImages();
        new FileExtractor(new ImportAction(game()), new File[] {pack("tiles27", false)}).start2();
        assertNotNull(poll(() -> tileSets.listKeys().contains("tiles27") ? tileSets : null), "the imported pack is not listed");

        FontResolver before = game().getAssets().getValue();
        try {
            tileSets.loadByName("tiles27");
            CardScene picked = poll(() -> game().getAssets().getValue() != before ? game().getMetrics() : null);
            assertNotNull(picked, "the picked tile set is not the game's");
            assertNotSame(before, picked);
            assertNotNull(picked.getTileSize(), "the picked tile set gives no tile size");
        } finally {
            game().getAssets().setValue(before);
        }
    }

    /** Add-on packs: a damaged pack file is refused with an error message, and nothing of it is listed. */
    @Test
    void damagedPackIsRefused() throws Exception {
        new FileExtractor(new ImportAction(game()), new File[] {pack("broken27", true)}).start2();
        JOptionPane error = poll(() -> inWindows(JOptionPane.class, p -> p.isShowing() && p.getMessageType() == JOptionPane.ERROR_MESSAGE));
        assertNotNull(error, "a damaged pack gives no error message");
        SwingUtilities.invokeAndWait(() -> SwingUtilities.getWindowAncestor(error).dispose());
        assertFalse(game().getImages().listKeys().contains("broken27"));
    }
}
