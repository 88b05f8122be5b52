/*
 * Lets the user pick a background image with a Swing file chooser and stores the pick in the
 * preferences. startChooser registers an AppModalDialog with the window's dialog list and hands a
 * DeferredCall2 to SwingUtilities.invokeLater. chooseFile shows the chooser, records the pick in
 * chosenFile and posts a ChooserResult carrying the same dialog to the UI queue. saveBackground
 * removes that dialog and, if a file was picked, writes the path and show flag and refreshes the
 * board. The static ...For methods give other classes in the package access to these private
 * steps.
 */
package alnodor;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

import javax.imageio.ImageIO;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A simple screen to choose a background image.
 */
public class BackgroundImageChooser extends BaseScreen {

    /**
     * Volatile so that the value written while the chooser runs is visible to whichever thread
     * later runs saveBackground; null means nothing was picked.
     */
    private volatile File chosenFile = null;
    /**
     * Filled once when the class loads; the chooser title and the filter description are looked up
     * through entries 0 and 2.
     */
    private static final String[] strings;

    static {
        strings = new String[]{decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt(""), decrypt("")};
    }

    // decodes the obfuscated string constants
    private static String decrypt(String text) {
        // XORs each character with one of five keys, chosen by its index modulo 5, and interns the
        // result; applying the routine twice gives back the input.
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 18;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 37;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates a new instance of the screen.
     */
    public BackgroundImageChooser(Game context) {
        super(context);
    }

    /**
     * Creates a menu for the given application.
     */
    @Override
    protected MenuBase createMenu(Game context) {
        return new SettingsMenu(this, context);
    }

    private void startChooser() {
        // The same dialog instance travels with the deferred call and the result task, because
        // saveBackground must remove exactly the instance added here.
        AppModalDialog dialog = new AppModalDialog(getGameWindow());
        getGameWindow().getDialogs().addDialog(dialog);

        // activate the file chooser.
        SwingUtilities.invokeLater(new DeferredCall2(this, dialog));
    }

    private void chooseFile(final AppModalDialog dialog) {
        // now, show the select-file-dialog
        MessageBundle in = getGameWindow().getStrings();
        JFileChooser fileFinder = new JFileChooser();
        fileFinder.setDialogTitle(in.get(strings[0]));
        // The filter offers exactly the suffixes for which the installed ImageIO readers report
        // support.
        fileFinder.setFileFilter(new FileNameExtensionFilter(in.get(strings[2]), ImageIO.getReaderFileSuffixes()));

        // start in the folder of the last chosen image
        String path = getGameWindow().getPreferences().getString(Setting.BACKGROUND_PATH);
        // An empty stored path means there was no earlier choice. Otherwise the chooser opens in
        // the parent folder of the stored file, e.g. /pics/a.png opens /pics. A path with no
        // parent yields null, and JFileChooser then uses its default directory.
        if (!path.isEmpty()) {
            fileFinder.setCurrentDirectory(new File(path).getParentFile());
        }

        // clear old choice
        chosenFile = null;

        // showOpenDialog blocks until the chooser closes. Cancel or error leaves chosenFile null,
        // and the result task is posted either way.
        if (fileFinder.showOpenDialog(getGameWindow().getApp().getWindow()) == JFileChooser.APPROVE_OPTION) {
            // read selected entry
            chosenFile = fileFinder.getSelectedFile();
        }

        // hand the result back to the task queue
        getGameWindow().getContext().postToUi(new ChooserResult(this, dialog));
    }

    private void saveBackground(AppModalDialog dialog) {
        // The dialog is removed before the choice is checked, so a cancelled chooser also clears
        // it.
        getGameWindow().getDialogs().removeDialog(dialog);

        // only set if file was chosen by the user.
        if (chosenFile != null) {
            // Path and show flag go into one setAll call so both settings change together. The
            // absolute path lets chooseFile find the start folder later, whatever the working
            // directory.
            Map<Setting, Object> map = new EnumMap<>(Setting.class);
            map.put(Setting.BACKGROUND_PATH, chosenFile.getAbsolutePath());
            map.put(Setting.BACKGROUND_SHOW, true);
            getGameWindow().getPreferences().setAll(map);
            getGameWindow().getBoard().refreshIfChanged();
        }
    }

    /**
     * Package-level entry points that run the private steps on the given screen.
     */
    static void startChooserFor(BackgroundImageChooser node) {
        node.startChooser();
    }

    static void chooseFileFor(BackgroundImageChooser node, AppModalDialog dialog) {
        node.chooseFile(dialog);
    }

    static void saveBackgroundFor(BackgroundImageChooser node, AppModalDialog dialog) {
        node.saveBackground(dialog);
    }
}
