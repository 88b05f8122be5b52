/*
 * Shows every occupied seat of the game's rack as a label plus a status panel. When there are
 * computer seats and the rack allows it, the user can pick a character for each computer seat. The
 * constructor records the seats, each computer seat's current id in assignments, and a name-sorted
 * list of character indices. buildFields lays the seats out in the order given by slotIndices. The
 * done button enters edit mode, where box changes and shuffling rewrite assignments. Apply sends
 * changed seats to the game listener, while back and cancel close without saving.
 */
package alnodor;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Panel that shows the players at the table and lets the user reassign the computer players.
 */
final class PlayerSetupPanel extends AbstractFormPanel {

    /**
     * @param game game instance
     */
    public PlayerSetupPanel(Game game) {
        // lock is static, so every instance hands the same object to the base class.
        super(game, lock);
        this.game = game;
        Rack2 rack = this.game.getState().getRack();
        int[] occupiedSlots = rack.occupiedSlots();
        int length = occupiedSlots.length;
        int i = 0;
        while (i < length) {
            int slot = occupiedSlots[i];
            GameState state = rack.slot(slot);
            // slots is indexed by rack slot number, not by position in occupiedSlots, so
            // unoccupied slots stay null.
            this.slots[slot] = state;
            if (state.isComputer()) {
                // Only computer seats get an entry, keyed by slot and holding the seat's current
                // id; these are the seats the user may reassign.
                assignments.put(Integer.valueOf(slot), Integer.valueOf(state.getId()));
            }
            i++;
            if (ActionBase.flag != 0) {
                break;
            }
        }
        // slotIndices maps the four layout positions used by buildFields to rack slots. A position
        // starts at 0 because int arrays are zero-filled, and -1 makes buildFields skip positions
        // 0 to 2. When several options set the same position, the later check wins. For example,
        // with occupied slots {0, 1, 2, 3} and option 27 set, position 0 becomes occupiedSlots[2],
        // which is 2.
        if (this.game.getOptions().isSet(27)) {
            this.slotIndices[0] = occupiedSlots.length == 4 ? occupiedSlots[2] : occupiedSlots.length >= 2 ? occupiedSlots[1] : -1;
        }
        if (this.game.getOptions().isSet(53)) {
            this.slotIndices[3] = occupiedSlots.length >= 2 ? occupiedSlots[1] : occupiedSlots[0];
        }
        if (this.game.getOptions().isSet(102)) {
            this.slotIndices[1] = occupiedSlots.length == 4 ? occupiedSlots[1] : -1;
        }
        if (this.game.getOptions().isSet(54)) {
            this.slotIndices[0] = occupiedSlots.length < 4 ? occupiedSlots[2] : occupiedSlots[3];
        }
        if (this.game.getOptions().isSet(17)) {
            this.slotIndices[2] = occupiedSlots.length == 1 ? occupiedSlots[0] : occupiedSlots[2];
        }
        if (this.game.getOptions().isSet(47)) {
            this.slotIndices[2] = occupiedSlots.length >= 3 ? occupiedSlots[occupiedSlots.length - 1] : -1;
        }
        if (this.game.getOptions().isSet(138)) {
            this.slotIndices[1] = occupiedSlots[1];
        }
        if (this.game.getOptions().isSet(133)) {
            this.slotIndices[1] = occupiedSlots.length == 4 ? occupiedSlots[2] : occupiedSlots[3];
        }
        if (this.game.getOptions().isSet(84)) {
            this.slotIndices[0] = occupiedSlots.length == 2 ? -1 : occupiedSlots[1];
        }
        if (this.game.getOptions().isSet(65)) {
            this.slotIndices[3] = occupiedSlots[0];
        }
        if (this.game.getOptions().isSet(114)) {
            this.slotIndices[3] = occupiedSlots.length <= 3 ? occupiedSlots[2] : occupiedSlots[1];
        }
        boolean choosable = true;
        // Choices are offered only when at least one seat is a computer seat and rack.isAllowed(4)
        // holds.
        if (assignments.isEmpty() || !rack.isAllowed(4)) {
            choosable = false;
        }
        this.hasChoices = choosable;
        if (this.hasChoices) {
            // The names are copied into a new list before sorting, so the character collection
            // itself is not reordered.
            ArrayList arrayList = new ArrayList(this.game.getCharacters().getCardNames());
            this.game.getMessages().sortStrings(arrayList, false);
            int longest = 0;
            for (String name : (List<String>) arrayList) {
                // choices keeps character indices in sorted-name order, which is the order in
                // which every choice box lists them.
                this.choices.add(this.game.getCharacters().indexOfCardName(name));
                // The longest name length later sets the gap reserved after each choice box.
                longest = Math.max(longest, name.length());
                if (ActionBase.flag != 0) {
                    break;
                }
            }
            this.maxLabelLength = longest;
            return;
        }
        this.maxLabelLength = 1;
    }

    /**
     * Builds user interface of this panel.
     */
    @Override
    protected void buildFields() {
        MessageBundle messages = this.game.getMessages();
        int i = 0;
        while (true) {
            if (i < 4) {
                // Components exist only for occupied slots. A choice box and its model are made
                // only for computer seats when choices are allowed, which later code detects
                // through choiceBoxes[i] != null.
                if (this.slots[i] != null) {
                    this.slotLabels[i] = createSlotLabel(this.slots[i]);
                    this.slotPanels[i] = new StatusPanel2(this, this.game, this.slots[i]);
                    if (this.hasChoices && this.slots[i].isComputer()) {
                        this.choiceModels[i] = new ChoiceListModel(this, null);
                        this.choiceBoxes[i] = new PlayerSetupComboBox(this, this.choiceModels[i]);
                        // Boxes start hidden; the slot labels show until enterEditMode swaps them.
                        this.choiceBoxes[i].setVisible(false);
                    }
                }
                i++;
                if (ActionBase.flag != 0) {
                    break;
                }
            } else {
                break;
            }
        }
        this.tablesButton = new JButton(messages.get(STRINGS[9]));
        this.cancelButton = new JButton(messages.get(STRINGS[13]));
        // These buttons exist only with choices, so they stay null otherwise and every use of them
        // is guarded by hasChoices.
        if (this.hasChoices) {
            this.doneButton = new JButton(messages.get(STRINGS[10]));
            this.shuffleButton = new JButton(messages.get(STRINGS[5]));
            this.shuffleButton.setVisible(false);
            this.backButton = new JButton(messages.get(STRINGS[6]));
            this.backButton.setVisible(false);
            this.applyButton = new JButton(messages.get(STRINGS[4]));
            this.applyButton.setVisible(false);
        }
        setTitle(messages.get(STRINGS[12]));
        float labelAlign = 0.5f;
        float outerIndent = 15.0f;
        float innerIndent = 30.0f;
        // With no seat at position 1 the blocks shift left: the outer indent drops from 15 to 0
        // characters and the inner from 30 to 15.
        if (this.slotIndices[1] < 0) {
            outerIndent = 0.0f;
            innerIndent = 15.0f;
        }
        int firstSlot = this.slotIndices[0];
        if (firstSlot >= 0 && this.slots[firstSlot] != null) {
            startSection().componentWidthChars(outerIndent).startComponent((Component) this.slotLabels[firstSlot]);
            if (this.hasChoices && this.slots[firstSlot].isComputer()) {
                // The box's action command is a fixed prefix followed by the slot number, which
                // showMessage parses back to find the seat. For slot 2 it is the prefix followed
                // by "2".
                replaceComponent(this.choiceBoxes[firstSlot]).setActionCommand(STRINGS[16] + firstSlot).componentGapChars(this.maxLabelLength + 6);
            }
            startSection().componentWidthChars(outerIndent).startComponent((Component) this.slotPanels[firstSlot]);
        }
        int secondSlot = this.slotIndices[1];
        if (secondSlot >= 0 && this.slots[secondSlot] != null) {
            startSection().blockScale(labelAlign).startComponent((Component) this.slotLabels[secondSlot]);
            if (this.hasChoices && this.slots[secondSlot].isComputer()) {
                replaceComponent(this.choiceBoxes[secondSlot]).setActionCommand(STRINGS[16] + secondSlot).componentGapChars(this.maxLabelLength + 6);
            }
            startSection().startComponent((Component) this.slotPanels[secondSlot]);
        }
        int thirdSlot = this.slotIndices[2];
        if (thirdSlot >= 0 && this.slots[thirdSlot] != null) {
            startSection().blockScale(labelAlign).componentWidthChars(innerIndent).startComponent((Component) this.slotLabels[thirdSlot]);
            if (this.hasChoices && this.slots[thirdSlot].isComputer()) {
                replaceComponent(this.choiceBoxes[thirdSlot]).setActionCommand(STRINGS[16] + thirdSlot).componentGapChars(this.maxLabelLength + 6);
            }
            startSection().componentWidthChars(innerIndent).startComponent((Component) this.slotPanels[thirdSlot]);
        }
        int lastSlot = this.slotIndices[3];
        // Position 3 is used without a range or null check, so slotIndices[3] must name an
        // occupied slot; its label row also carries the tables button.
        startSection().blockScale(labelAlign).componentWidthChars(outerIndent).startComponent((Component) this.slotLabels[lastSlot]).fullFlex().startComponent((Component) this.tablesButton).setActionCommand(STRINGS[17]);
        startSection().componentWidthChars(outerIndent).startComponent((Component) this.slotPanels[lastSlot]);
        if (this.hasChoices) {
            // Done and shuffle share one row; shuffle stays hidden until edit mode.
            startSection().blockScale(labelAlign).startComponent((Component) this.doneButton).setActionCommand(STRINGS[8]).componentSpacing().componentFlex(1.0f).startComponent((Component) this.shuffleButton).setActionCommand(STRINGS[11]).componentBorder(1);
        }
        startSection().addSpacer();
        startSection();
        if (this.hasChoices) {
            startComponent((Component) this.backButton).componentBorder(1).setActionCommand(STRINGS[7]);
        }
        startComponent((Component) new DialogHelp(this.game, HelpTopic.DLG_TABLE_PLAYERS)).componentBorder(1);
        componentSpacing().componentFlex(1.0f).startComponent((Component) this.cancelButton).componentBorder(1).setActionCommand(STRINGS[15]);
        if (this.hasChoices) {
            // enterEditMode hides cancel as it shows apply, so only one of the two is visible at a
            // time.
            replaceComponent(this.applyButton).componentBorder(1).setActionCommand(STRINGS[14]);
        }
        setDefaultButton(this.cancelButton);
        setMessage(this.cancelButton.getActionCommand());
    }

    private JLabel createSlotLabel(GameState gameState) {
        StringBuilder sb = new StringBuilder();
        Standing standing = gameState.getStanding();
        // The text is the standing's name between two fixed strings, followed by the prefixed
        // subtitle when the subtitle is not empty.
        sb.append(STRINGS[0]).append(standing.name).append(STRINGS[3]);
        if (!standing.subtitle.isEmpty()) {
            sb.append(STRINGS[1]).append(standing.subtitle).append("");
        }
        JLabel label = new JLabel(sb.toString());
        // blockedUntil is compared with the current time in milliseconds, so the icon appears only
        // while the block end lies in the future.
        if (standing.blockedUntil > new Date().getTime()) {
            label.setIcon(this.game.getImages().getIcon(STRINGS[2]));
            // 2 is SwingConstants.LEFT, which puts the text to the left of the icon.
            label.setHorizontalTextPosition(2);
        }
        return label;
    }

    /**
     * Refills every choice box with its own character and all characters not assigned to another seat.
     * While this runs, change events of the boxes are ignored.
     */
    private void refreshChoices() {
        // Setting updating first makes showMessage ignore box commands fired while the boxes are
        // refilled and reselected, so those are not taken as user choices.
        this.updating = true;
        int i = 0;
        while (i < 4) {
            if (this.choiceBoxes[i] != null) {
                this.choiceModels[i].removeAllElements();
                int shown = 0;
                int selected = -1;
                // A box lists its own seat's character plus every character no seat holds, in
                // choices order, and selected counts only listed entries. For example, with
                // choices [5, 2, 9] and assignments {1=2, 3=9}, the box for slot 1 lists 5 and 2
                // and selects index 1.
                for (Integer id : this.choices) {
                    // Every box belongs to a computer seat, which the constructor gave an
                    // assignment, so get does not return null here.
                    if (this.assignments.get(Integer.valueOf(i)).equals(id)) {
                        selected = shown;
                    }
                    if (this.assignments.get(Integer.valueOf(i)).equals(id) || !this.assignments.containsValue(id)) {
                        this.choiceModels[i].addElement(this.game.getCharacters().getCard(id.intValue()).getName());
                        shown++;
                    }
                    if (ActionBase.flag != 0) {
                        break;
                    }
                }
                // selected stays -1 when the seat's id is not in choices, which leaves the box
                // without a selection.
                this.choiceBoxes[i].setSelectedIndex(selected);
            }
            i++;
            if (ActionBase.flag != 0) {
                break;
            }
        }
        this.updating = false;
    }

    private void applyChoice(int slot) {
        // The seat's new value is looked up from the displayed name through indexOfCardName.
        String selected = (String) this.choiceBoxes[slot].getSelectedItem();
        // Writes to assignments hold this panel's monitor, the same one saveAssignments holds
        // while reading them.
        synchronized (this) {
            this.assignments.put(Integer.valueOf(slot), Integer.valueOf(this.game.getCharacters().indexOfCardName(selected)));
        }
        refreshChoices();
    }

    private void shuffleAssignments() {
        // order holds the positions 0 to choices.size() - 1. After shuffling, each assigned seat
        // takes the next one in turn, so no two seats receive the same value.
        List<Integer> order = new ArrayList<>();
        int i = 0;
        while (i < this.choices.size()) {
            order.add(Integer.valueOf(i));
            i++;
            if (ActionBase.flag != 0) {
                break;
            }
        }
        Collections.shuffle(order, this.game.getRandom());
        synchronized (this) {
            int next = 0;
            // Putting values for keys already present does not change the HashMap's structure, so
            // iterating keySet meanwhile stays valid.
            for (Integer slot : this.assignments.keySet()) {
                this.assignments.put(slot, order.get(next));
                next++;
                if (ActionBase.flag != 0) {
                    break;
                }
            }
        }
        refreshChoices();
    }

    private void enterEditMode() {
        int i = 0;
        while (i < 4) {
            if (this.choiceBoxes[i] != null) {
                // Only seats with a choice box swap their label for the box; other seats keep
                // their labels.
                this.slotLabels[i].setVisible(false);
                this.choiceBoxes[i].setVisible(true);
            }
            i++;
            if (ActionBase.flag != 0) {
                break;
            }
        }
        this.doneButton.setVisible(false);
        this.cancelButton.setVisible(false);
        this.shuffleButton.setVisible(true);
        this.backButton.setVisible(true);
        this.applyButton.setVisible(true);
        // In edit mode Enter triggers apply instead of cancel. refreshChoices then fills the boxes
        // that have just become visible.
        setDefaultButton(this.applyButton);
        refreshChoices();
    }

    @Override
    protected void showMessage(String command) {
        if (this.hasChoices) {
            // Each recognized command is handled first and then passed once to the base class;
            // anything else reaches the final call unchanged.
            if (command.equals(this.doneButton.getActionCommand())) {
                enterEditMode();
                if (ActionBase.flag == 0) {
                    super.showMessage(command);
                    return;
                }
            }
            int length = STRINGS[16].length();
            // The text after the prefix is parsed directly as the slot number. Box commands are
            // dropped while refreshChoices is running.
            if (command.startsWith(STRINGS[16]) && !this.updating) {
                applyChoice(Integer.parseInt(command.substring(length)));
                if (ActionBase.flag == 0) {
                    super.showMessage(command);
                    return;
                }
            }
            if (command.equals(this.shuffleButton.getActionCommand())) {
                shuffleAssignments();
            }
        }
        super.showMessage(command);
    }

    /**
     * Replaces every seat whose character was changed.
     */
    private void saveAssignments() {
        synchronized (this) {
            Rack2 rack = this.game.getState().getRack();
            for (Map.Entry<Integer, Integer> entry : this.assignments.entrySet()) {
                int characterId = entry.getValue().intValue();
                // Only seats whose chosen id differs from the rack's current id are reported, so
                // an untouched seat produces no change.
                if (characterId != rack.slot(entry.getKey().intValue()).getId()) {
                    // A new Standing named after the card and carrying its id is passed to the
                    // listener for that slot.
                    Standing standing = new Standing(this.game.getCharacters().getCard(characterId).getName());
                    standing.id = characterId;
                    this.game.getListener().onTileChanged(entry.getKey().intValue(), standing);
                }
                if (ActionBase.flag != 0) {
                    break;
                }
            }
        }
    }

    @Override
    protected void onMessage(String command) {
        // Cancel closes the panel through notifyListener without writing assignments.
        if (command.equals(this.cancelButton.getActionCommand())) {
            notifyListener();
            if (ActionBase.flag == 0) {
                return;
            }
        }
        if (command.equals(this.tablesButton.getActionCommand())) {
            // An open table dialog is closed first, so pressing the button again still leaves only
            // one dialog open.
            if (this.tableDialog != null) {
                this.tableDialog.close();
            }
            this.tableDialog = new TableDialog(this.game, null, this.game.getState().getRack());
            this.tableDialog.open();
            if (ActionBase.flag == 0) {
                return;
            }
        }
        if (this.hasChoices) {
            if (command.equals(this.applyButton.getActionCommand())) {
                saveAssignments();
                notifyListener();
            }
            // Back also closes without saving, discarding the choices made in the boxes.
            if (command.equals(this.backButton.getActionCommand())) {
                notifyListener();
            }
        }
    }

    public void refreshView() {
        buildContent();
    }

    @Override
    public void notifyListener() {
        // The table dialog is closed and cleared before the base notification, so closing this
        // panel does not leave it open.
        if (this.tableDialog != null) {
            this.tableDialog.close();
            this.tableDialog = null;
        }
        super.notifyListener();
    }

    private final Game game;
    private final GameState[] slots = new GameState[4];
    /**
     * The rack slot shown at each of the four layout positions, or -1 for none.
     */
    private final int[] slotIndices = new int[4];
    private final boolean hasChoices;
    private final List<Integer> choices = new ArrayList();
    /**
     * Maps a seat's slot number to its chosen value, with one entry per computer seat; the
     * constructor fixes the key set, and later code only replaces values.
     */
    private final Map<Integer, Integer> assignments = new HashMap();
    private final int maxLabelLength;
    private TableDialog tableDialog = null;
    private boolean updating = false;
    private JLabel[] slotLabels = new JLabel[4];
    private ChoiceListModel[] choiceModels = new ChoiceListModel[4];
    private PlayerSetupComboBox[] choiceBoxes = new PlayerSetupComboBox[4];
    private JPanel[] slotPanels = new JPanel[4];
    private JButton tablesButton;
    private JButton doneButton;
    private JButton shuffleButton;
    private JButton cancelButton;
    private JButton backButton;
    private JButton applyButton;
    public static final Object lock = new Object();
    private static final String[] STRINGS;

    static {
        // Built once at class load by XORing each character with a key that cycles through five
        // values by position. The entries serve as message keys, action commands and fixed label
        // parts.
        String[] encoded = {
            "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        String[] strings = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int position = 0;
            // unmask every character
            if (chars.length > 0) do {
                int mask;
                switch (position % 5) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 102;
                        break;
                    case 2:
                        mask = 121;
                        break;
                    case 3:
                        mask = 50;
                        break;
                    default:
                        mask = 39;
                        break;
                }
                chars[position] = (char) (chars[position] ^ mask);
                position++;
            } while (position < chars.length);
            strings[index] = new String(chars).intern();
        }
        STRINGS = strings;
    }
}
