/*
 * Lets the user pick one or more files in a Swing file chooser and hands them to a FileExtractor.
 * The chooser opens in the folder remembered under IMPORT_DIRECTORY and offers a PatternFileFilter
 * in place of its default filters. When the user approves, it saves the folder the chooser ended
 * in and starts extraction. The static accessors expose the game and the cache folder to code that
 * holds this action.
 */
package alnodor;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

public final class ImportAction {

    private final Game app;
    private final File importFolder;
    /**
     * Filled once by the static initializer. Slot 0 is the message key for the dialog title, and
     * slot 1 is the message key for the approve button.
     */
    private static final String[] strings;

    // Builds the string table.
    static {
        String[] decoded = new String[2];
        String[] target = decoded;
        int index = 0;
        String encoded = "";
        int next = -1;
        outer: while (true) {
            int current = next;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length == 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int at = pos;
                    while (true) {
                        char c = work[at];
                        int key;
                        switch (pos % 5) {
                            case 0:
                                key = 54;
                                break;
                            case 1:
                                key = 40;
                                break;
                            case 2:
                                key = 63;
                                break;
                            case 3:
                                key = 124;
                                break;
                            default:
                                key = 72;
                                break;
                        }
                        work[at] = (char) (c ^ key);
                        pos++;
                        if ((limit = limit) != 0) {
                            break;
                        }
                        work = buffer;
                        at = limit;
                    }
                    state = 1;
                    continue;
                }
                if ((limit = limit) <= pos) {
                    String value = new String(buffer).intern();
                    int at = limit;
                    // The default case runs first and fills slot 0. Case 0 then fills slot 1 and
                    // publishes the array.
                    switch (current) {
                        case 0:
                            target[index] = value;
                            strings = decoded;
                            break outer;
                        default:
                            target[index] = value;
                            target = decoded;
                            index = 1;
                            encoded = "";
                            next = 0;
                            continue outer;
                    }
                }
                state = 0;
            }
        }
    }

    public ImportAction(Game app) {
        this.app = app;
        // The game's cache must be a DiskCache, or this cast throws ClassCastException. The import
        // folder is that cache's directory.
        importFolder = ((DiskCache)this.app.getCache()).getCacheDir();
    }

    public void showImportDialog() {
        int guardFlag = Setting.guardFlag;
        String lastImportFolder = app.getSettings().getString(Setting.IMPORT_DIRECTORY);
        // JFileChooser treats a null path as the user's default directory, so a first import opens
        // there.
        JFileChooser importFolderChooser = new JFileChooser(lastImportFolder);
        MessageBundle messages = app.getMessages();
        importFolderChooser.setDialogTitle(messages.get(strings[0]));
        // getChoosableFileFilters returns an array, so removing filters inside this loop does not
        // disturb the iteration. Dropping the built-in filters lets the pattern filter added next
        // govern the listing.
        for (FileFilter filter : importFolderChooser.getChoosableFileFilters()) {
            importFolderChooser.removeChoosableFileFilter(filter);
            if (guardFlag != 0) {
                Counter.value++;
                break;
            }
        }
        importFolderChooser.addChoosableFileFilter(new PatternFileFilter(this));
        importFolderChooser.setMultiSelectionEnabled(true);
        // The dialog is parented to the game's window and its approve button shows the slot 1
        // message. Cancelling or closing the dialog does nothing.
        if (importFolderChooser.showDialog(app.getWindow().getWindow(), 
                messages.get(strings[1])) == JFileChooser.APPROVE_OPTION) {
            // Saves the directory the chooser ended in, so the next dialog reopens there.
            app.getSettings().set(Setting.IMPORT_DIRECTORY, 
                    importFolderChooser.getCurrentDirectory().getAbsolutePath());
            // Every selected file goes to the extractor, since multi-selection is enabled above.
            new FileExtractor(this, importFolderChooser.getSelectedFiles()).start2();
        }
    }

    static Game getApp(ImportAction action) {
        return action.app;
    }

    static File getImportFolder(ImportAction action) {
        return action.importFolder;
    }

}
