/*
 * Builds a chat panel that holds a label, a scroll pane around a ScrollableListPanel, and a send
 * button, all placed by ChatLayout. It also holds an editor pane and an input field, both supplied
 * by the ChatView controller. The panel registers with the controller's MessageBundle, and handle
 * re-reads the label and button texts from it. A click on the send button goes through
 * actionPerformed to the controller's clearLog with the current input text. The static accessors
 * let the helper objects built with this panel reach its controller and components.
 */
package alnodor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

final class ChatPanel extends JPanel implements ActionListener, Handler
{
	/**
	 * Source of the context, the editor pane and the input document, and the target of send
	 * actions.
	 */
	private final ChatView __controller;
	private final JLabel __label;
	private final JScrollPane __scrollPane;
	private final ScrollableListPanel __listPanel;
	private final JEditorPane __editor;
	private final JTextField __input;
	private final JButton __sendButton;
	
	/**
	 * Keys and values the panel uses: index 0 is the button text key, 1 the label text key, 2 the
	 * editor's first content and 3 the button's action command.
	 */
	private static final String[] STRINGS = { decode(""), decode(""), decode(""), decode("") };
	
	public ChatPanel(ChatView controller)
	{
		__controller = controller;
		
		MessageBundle translation = __controller.getContext().getMessages();
		
		// Registering this panel is why it implements Handler; its handle method refreshes the two
		// translated texts.
		translation.addTextListener(this);
		
		__label = new JLabel(translation.get(STRINGS[1]));
		
		__editor = __controller.createPane();
		
		// A NullPointerException from setText is rethrown wrapped in UiException, so construction
		// fails with the UI's own exception type.
		try
		{
			__editor.setText(STRINGS[2]);
		}
		catch (NullPointerException __e)
		{
			throw new UiException(__e);
		}
		
		__editor.addMouseListener(new ClickHandler(this));
		
		__input = new JTextField();
		// The field edits the controller's document, so what is typed here is the controller's
		// text as well.
		__input.setDocument(__controller.getDocument());
		__input.addKeyListener(new KeyHandler2(this));
		
		__listPanel = new ScrollableListPanel(this);
		__scrollPane = new JScrollPane(__listPanel);
		
		__sendButton = new JButton(translation.get(STRINGS[0]));
		__sendButton.setActionCommand(STRINGS[3]);
		__sendButton.addActionListener(this);
		
		// The list panel's preferred height is read before the layout exists and is passed as the
		// scroll pane's alignment value.
		int __height = __listPanel.getPreferredSize().height;
		
		ChatLayout __layout = new ChatLayout(this);
		
		setLayout(__layout);
		__layout.begin().
			blockFill().startComponent(__label).
			startSection().startComponent(__scrollPane).
			componentAlign(__height).fullFlex().
			startSection().startComponent(__sendButton);
	}
	
	@Override
	public void handle(MessageBundle __messages)
	{
		__label.setText(__messages.get(STRINGS[1]));
		__sendButton.setText(__messages.get(STRINGS[0]));
		
		// validate lays the panel out again, because new texts can change the preferred sizes of
		// the label and the button.
		validate();
	}
	
	void setInputEnabled(boolean __enabled)
	{
		__input.setEnabled(__enabled);
	}
	
	void setContent(String __text)
	{
		__editor.setText(__text);
	}
	
	void focusInput()
	{
		__input.requestFocusInWindow();
		
		// Setting the vertical bar to its maximum scrolls to the bottom; Swing's range model
		// clamps the value to maximum minus extent.
		__scrollPane.getVerticalScrollBar().setValue(__scrollPane.getVerticalScrollBar().getMaximum());
	}
	
	@Override
	public void actionPerformed(ActionEvent __ev)
	{
		// Only events that carry the button's own action command trigger clearLog, and it is
		// handed the field's text at that moment.
		if (__ev.getActionCommand().equals(__sendButton.getActionCommand()))
			__controller.clearLog(__input.getText());
	}
	
	static JTextField getInputField(ChatPanel __panel)
	{
		return __panel.__input;
	}
	
	static ChatView getController(ChatPanel __panel)
	{
		return __panel.__controller;
	}
	
	static JScrollPane getScrollPane(ChatPanel __panel)
	{
		return __panel.__scrollPane;
	}
	
	static JEditorPane getEditor(ChatPanel __panel)
	{
		return __panel.__editor;
	}
	
	// Decodes an obfuscated string constant.
	private static String decode(String __s)
	{
		// Each char is XORed with a key chosen by its index mod 5, so the key repeats every five
		// chars. Applying the same XOR twice restores the input. The result is interned, so equal
		// constants share one instance.
		char[] __chars = __s.toCharArray();
		
		for (int __i = 0; __i < __chars.length; __i++)
		{
			int __key;
			
			switch (__i % 5)
			{
				case 0:
					__key = 126;
					break;
				case 1:
					__key = 96;
					break;
				case 2:
					__key = 119;
					break;
				case 3:
					__key = 2;
					break;
				default:
					__key = 43;
					break;
			}
			
			__chars[__i] = (char) (__chars[__i] ^ __key);
		}
		
		return new String(__chars).intern();
	}
}
