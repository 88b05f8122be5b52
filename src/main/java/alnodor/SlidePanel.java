/*
 * Clickable overlay for a MeldPanel that appears once the pointer has rested 0.3 seconds over a
 * target area. moveTile sets the area and direction, attach counts down the delay and hides the
 * overlay when the pointer leaves, and a click opens the board handler's menu.
 */
package alnodor;

final class SlidePanel extends CallbackNode implements FrameListener {
	private final MeldPanel board;
	private final FontResolver animator;
	private FloatRect target = FloatRect.EMPTY;
	private Vector2i mode = Vector2i.ORIGIN;
	private float timer = 0.0F;
	private final Game game;

	private SlidePanel(Game owner, MeldPanel view, FontResolver resolver) {
		super(owner, new PropertyIcon(resolver.lookup(labels[2])));
		game = owner;
		board = view;
		animator = resolver;
		setEnabledFlag(false);
		// Every timer tick calls onFrame with a null point and running set to true, so the
		// resolver animation advances by each elapsed time.
		game.getTimer().addListener(clock -> onFrame(null, clock.getElapsed(), true));
	}

	/**
	 * Looks up the normal and highlight cards, wires them together with a button model into a
	 * FontResolver, and hands that resolver to the private constructor.
	 */
	public static SlidePanel create(Game game, MeldPanel view) {
		Card card = game.getCards().getCard(labels[0]);
		Card highlightCard = game.getCards().getCard(labels[1]);
		StateModel button = new StateModel(game, labels[2], card, 0.0F);
		button.setCard(Emphasis.HIGHLIGHT, highlightCard);
		FontResolver resolver = new FontResolver(game, null);
		resolver.addCard(card);
		resolver.addCard(highlightCard);
		resolver.addButton(button);
		return new SlidePanel(game, view, resolver);
	}

	@Override
	public void onFrame(Vec2 point, float delta, boolean running) {
		if (running)
			animator.advance(delta);
	}

	void moveTile(FloatRect area, Vector2i direction) {
		// Returns early for the same area, or for a direction the board handler cannot drop into,
		// so repeated hover calls do not restart the delay.
		if ((area.equals(target)) || (!MeldPanel.handlerOf(board).canDrop(direction))) {
			return;
		}
		target = area;
		mode = direction;
		// The overlay stays hidden until attach has counted these 0.3 seconds down.
		timer = 0.3F;
		setPosition(area.getPosition());
		setEnabledFlag(false);
	}

	/**
	 * Reports the bounds only while the overlay is shown; otherwise it returns FloatRect.EMPTY.
	 */
	FloatRect recompute() {
		return isEnabledFlag() ? getBounds() : FloatRect.EMPTY;
	}

	@Override
	public void attach(FrameClock event) {
		super.attach(event);
		if (!target.isEmpty()) {
			countdown: {
				if (timer > 0.0F) {
					// A held mouse button keeps restarting the delay.
					if (game.getInput().getMouseTracker().isActive()) {
						timer = 0.3F;
						if (!GameView2.debugMode)
							break countdown;
					}
					// With frames of 0.25 seconds, 0.05 seconds remain after the first frame and
					// the time drops below zero on the second, so the overlay shows then.
					timer -= event.getElapsed();
					if (timer <= 0.0F) {
						setEnabledFlag(true);
					}
				}
			}
			// Leaving the target clears it, so a later moveTile call with the same area starts the
			// delay over.
			if (!target.contains(game.getInput().getMouseTracker().getPosition())) {
				setEnabledFlag(false);
				target = FloatRect.EMPTY;
			}
		}
	}

	@Override
	public boolean tryApply(InputEvent2 event) {
		// The menu opens at the click point with the direction saved by moveTile, and the overlay
		// then resets.
		MeldPanel.handlerOf(board).showMenu(event.getPoint(), mode);
		target = FloatRect.EMPTY;
		setEnabledFlag(false);
		return true;
	}

	@Override
	public String toString() {
		return labels[3];
	}
	private static final String[] labels;
	static {
		String[] list = new String[4];
		list[0] = decode("");
		list[1] = decode("");
		list[2] = decode("");
		list[3] = decode("");
		labels = list;
	}

	// Reverses the five-value XOR applied to the stored literals.
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 5) {
			case 0:
				key = 97;
				break;
			case 1:
				key = 44;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 42;
				break;
			default:
				key = 76;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}
}
