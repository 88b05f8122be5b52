package alnodor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

/** A chat line of another player shows in the game's chat panel with its name, the text kept as typed. */
class ChatTest {

    @Test
    void chatLineShowsInPanel() throws Exception {
        ChatView chat = (ChatView) RunningGame.get().getPane();
        chat.setEntry(1, "Bob", "hi <there> & you");
        SwingUtilities.invokeAndWait(() -> { });

        Document shown = ChatPanel.getEditor(ChatView.getPanel(chat)).getDocument();
        String text = shown.getText(0, shown.getLength());
        assertTrue(text.contains("Bob"), text);
        assertTrue(text.contains("hi <there> & you"), text);
    }
}
