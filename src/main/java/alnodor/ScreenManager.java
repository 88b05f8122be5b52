package alnodor;

import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Creates and shows the screens for game states and reports failures.
 */
public interface ScreenManager {

	AppContext createContext(BaseGame state);

	void showScreen(BaseGame state);

	void attachTo(GameWindow window, Container container, JComponent connection);

	void showFailure(Throwable t);

	JPanel buildErrorPanel(Throwable t);

	void dispose();
}
