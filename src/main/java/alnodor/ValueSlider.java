/*
 * Lets a dragged tile be dropped at one of several slot offsets in a meld group. values holds slot
 * positions measured in tile widths; updateSelection picks the one nearest the pointer, and the
 * board shows a pointer at that slot while dragging. On release, tryApply either completes the
 * event at the slot position or places the tile straight into the group. onCommit then inserts the
 * tile into the moves at the selected offset.
 */
package alnodor;

import java.util.List;

class ValueSlider implements Callback {
  @Override
  public String toString() {
    return STRINGS[1] + owner.describeTiles() + STRINGS[0] + selected;
  }

  public ValueSlider(PlayerHand accessor, List valueList) {
    context = accessor;
    selected = null;
    values = valueList;
    // The meld group is looked up once from the hand and kept.
    owner = PlayerHand.planOf(accessor);
  }

  @Override
  public void onAction(InputEvent2 value) {
    TileEvent clickEvent = (TileEvent) value;
    // A blocked replacement leaves the selection and pointer unchanged.
    if (PlayerHand.modelOf(context).getPhase().isReplaceBlocked(clickEvent.getTile())) {
      return;
    }
    updateSelection(clickEvent.getPosition());
    // With an empty value list nothing is ever selected, so no pointer is placed.
    if (selected != null) {
      PlayerHand.modelOf(context).getBoard2().placePointer(createAction());
    }
  }

  @Override
  public boolean canHandle(InputEvent2 hand) {
    TileEvent clickEvent = (TileEvent) hand;
    boolean n = context.getBounds().contains(clickEvent.getPosition());
    // Outside the hand's own bounds, a non-empty slot list still allows a match. The hand
    // rectangle is widened by one tile width horizontally, and the tile bounds are then tested for
    // overlap.
    if (!n && !values.isEmpty()) {
      PlayerHand.frameOf(context).setRect(context.getBounds()).inflate(
          PlayerHand.gameOf(context).getMetrics().getTileSize().getX(), 0.0f);
      n = PlayerHand.canvasOf(context).intersects(clickEvent.getTileBounds());
    }
    // The pointer moves only when the nearest slot differs from the previous one.
    if (n && updateSelection(clickEvent.getPosition())) {
      PlayerHand.modelOf(context).getBoard2().placePointer(createAction());
    }
    return n;
  }

  /**
   * Chooses the value whose position, value times tile width, lies nearest the pointer's x
   * relative to the hand. With tile width 40, offset 50 and values [0, 1, 2], the distances are
   * 50, 10 and 30, so 1 is chosen; on a tie the earlier value stays. Because selected always holds
   * an element of values, the identity comparison detects a change.
   */
  private boolean updateSelection(Vec2 relativePos) {
    boolean debugFlag = DebugFlags.debugFlag;
    Float previous = selected;
    float scale = PlayerHand.gameOf(context).getMetrics().getTileSize().getX();
    float target = relativePos.getX() - context.getComputedState().getX();
    float bestDelta = Float.MAX_VALUE;
    for (Float candidate : values) {
      float value = candidate.floatValue();
      float delta = Math.abs(value * scale - target);
      if (delta < bestDelta) {
        bestDelta = delta;
        selected = candidate;
      }
      if (debugFlag) {
        break;
      }
    }
    boolean n = selected != previous;
    return n;
  }

  private Vec2 createAction() {
    Vec2 scale = PlayerHand.gameOf(context).getMetrics().getTileSize();
    PlayerHand.cursorOf(context).set(context.getComputedState());
    // Shifts x by selected tile widths; slot 2 with tile width 40 adds 80.
    PlayerHand.cameraOf(context).x += this.selected.floatValue() * scale.getX();
    Vec2 pos = PlayerHand.pointerOf(context).toVec2();
    return pos;
  }

  @Override
  public void onDone() {
    PlayerHand.modelOf(context).getBoard2().hideOverlay();
  }

  @Override
  public boolean tryApply(InputEvent2 value) {
    TileEvent clickEvent = (TileEvent) value;
    // With a slot chosen, the event completes at that slot's position, and at slot 0 the x is
    // further reduced by the dragged tile's width.
    if (selected != null) {
      Vec2 scale = PlayerHand.gameOf(context).getMetrics().getTileSize();
      PlayerHand.pointOf(context).set(context.getComputedState());
      PlayerHand.selectionOf(context).x += this.selected.floatValue() * scale.getX();
      if (this.selected.floatValue() == 0.0f) {
        PlayerHand.tilesOf(context).x -=
            clickEvent.getTileBounds().getWidth();
      }
      Vec2 pos = PlayerHand.viewportOf(context).toVec2();
      clickEvent.complete(this, pos);
      if (!DebugFlags.debugFlag) {
        return true;
      }
    }
    // Without a selection, the tile goes straight into the owning meld group.
    owner.placeTile(clickEvent.getTile());
    return true;
  }

  @Override
  public void onCommit(TileEvent event) {
    // selected must be non-null here, because it is unboxed for the insert offset; the tile
    // settings are resynced afterwards.
    PlayerHand.modelOf(context).getMoves().insertTile(owner, selected.floatValue(),
        event.getTile());
    PlayerHand.settingsOf(context).syncTiles();
  }

  private final List<Float> values;
  private Float selected;
  private final MeldGroup owner;
  final PlayerHand context;
  private static final String[] STRINGS;

  static {
    // XOR-decodes the stored texts with a five-byte repeating key
    String[] decoded = new String[2];
    String[] encoded = {"", ""};
    for (int index = 0; index < 2; index++) {
      char[] chars = encoded[index].toCharArray();
      int length = chars.length;
      int i = 0;
      if (length > 0) do {
        int key;
        switch (i % 5) {
          case 0:
            key = 123;
            break;
          case 1:
            key = 28;
            break;
          case 2:
            key = 31;
            break;
          case 3:
            key = 5;
            break;
          default:
            key = 56;
            break;
        }
        chars[i] = (char) (chars[i] ^ key);
        i++;
      } while (length > i);
      decoded[index] = new String(chars).intern();
    }
    STRINGS = decoded;
  }
}
