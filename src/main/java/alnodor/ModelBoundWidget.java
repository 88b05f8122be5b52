/*
 * A scene node whose drawing and bounds come from a PropertyIcon model. It listens to the model,
 * and whenever the model or the node's own state changes it recomputes its bounds as the model's
 * alignment rectangle shifted by the node's position, marking both the old and new areas for
 * repaint. Property setters and painting forward to the model and do nothing without one, while
 * getValue throws instead.
 */
package alnodor;

public class ModelBoundWidget extends NodeBase implements StateListener {

  /**
   * May be null; setters and painting then skip, hasValue gives false and getValue throws.
   */
  protected PropertyIcon model;
  private boolean pending;
  /**
   * Cached bounds: computeState() offset by the node's position, FloatRect.EMPTY until the first
   * refresh.
   */
  private FloatRect state3;
  private static final String MESSAGE;

  public ModelBoundWidget(GameWindow owner, ValueHolder holder, String p) {
    this(owner, new PropertyIcon(holder, p));
  }

  public ModelBoundWidget(GameWindow owner, PropertyIcon model) {
    super(owner);
    this.pending = false;
    this.state3 = FloatRect.EMPTY;
    this.model = model;
    if (this.model != null) {
      // Registering here is what routes model changes into onEvent.
      this.model.addListener(this);
    }
  }

  // =========================================================================
  // State & values
  // =========================================================================

  @Override
  protected void onStateChanged(Vec2 state) {
    super.onStateChanged(state);
    // Bounds depend on the node's position, so they are rebuilt after the base class applies the
    // new state.
    refreshState2();
  }

  public final void setState(Emphasis state) {
    if (model != null) {
      model.setProperty(ComponentProperty.STATE, state);
    }
  }

  public final void setValue(ComponentProperty n, Object value) {
    if (model != null) {
      model.setProperty(n, value);
    }
  }

  public final boolean hasValue(ComponentProperty n) {
    return model != null ? model.hasProperty(n) : false;
  }

  public final Object getValue(ComponentProperty n) {
    if (model == null) {
      throw new NullPointerException(MESSAGE);
    }
    return model.getProperty(n);
  }

  @Override
  public boolean setEnabledFlag(boolean value) {
    boolean r = super.setEnabledFlag(value);
    if (r) {
      // When the base class reports true, the current bounds are queued for repaint.
      context.getRenderer().addRegion(state3);
    }
    return r;
  }

  // =========================================================================
  // Interaction
  // =========================================================================

  @Override
  public SelectionCallback build(InputEvent2 args) {
    // Offers no selection callback for any input.
    return null;
  }

  @Override
  public final FloatRect getBounds() {
    return state3;
  }

  public FloatRect computeState() {
    // Bounds relative to the node: the model's alignment, or EMPTY without a model; subclasses may
    // override this.
    return model == null ? FloatRect.EMPTY : model.getAlignment();
  }

  // =========================================================================
  // EVENTS
  // =========================================================================

  @Override
  public void onEvent(PropertyIcon item) {
    // Events from any other model are ignored.
    if (item == model) {
      refreshState2();
    }
  }

  private void refreshState2() {
    // Calling onRefresh before and after replacing state3 dirties both the old and the new
    // rectangle. A move from (0,0,10,10) to (5,0,10,10) repaints both areas.
    onRefresh();
    this.state3 = new MutableRect().setRect(computeState()).translateBy(getComputedState()).toRect();
    onRefresh();
    afterRefresh();
  }

  /**
   * Subclass hook run once the new bounds are in place; it is empty here.
   */
  protected void afterRefresh() {
  }

  @Override
  public void handleEvent(FrameClock e) {
    super.handleEvent(e);
    if (this.model == null || !isActive() && !pending) {
      return;
    }
    model.setListener(e);
  }

  @Override
  protected void onRefresh() {
    if (isActive()) {
      context.getRenderer().addRegion(this.state3);
    }
  }

  @Override
  public void handle(GraphicsContext gc) {
    // Painting is handed to the model at the node's position; an inactive node or one without a
    // model draws nothing.
    if (!isActive() || model == null) {
      return;
    }
    model.setPainter(gc, getComputedState());
  }

  static {
    // XOR-decodes the stored text with a five-byte repeating key
    char[] chars = "".toCharArray();
    int length = chars.length;
    int i = 0;
    if (length > 0) do {
      int key;
      switch (i % 5) {
        case 0:
          key = 80;
          break;
        case 1:
          key = 32;
          break;
        case 2:
          key = 16;
          break;
        case 3:
          key = 74;
          break;
        default:
          key = 115;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (length > i);
    MESSAGE = new String(chars).intern();
  }
}
