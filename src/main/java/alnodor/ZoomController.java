/*
 * Chooses and applies a zoom level for the game view. The preferred level is kept in the Bundle
 * under PREFERRED_ZOOM, while zoomLevel holds the level last applied. fitTo starts from a
 * requested level and steps down until the layout fits the viewer; applyZoom then sets the scale
 * and lays out the scene. As a BoundsListener registered on the ScaleModel, it sets pendingFit
 * when bounds change outside applyZoom, and refresh carries out that refit.
 */
package alnodor;

public final class ZoomController implements BoundsListener {
	private final GameView2 app;
	private final ScaleModel scale;
	private final Bundle prefs;

	private int zoomLevel = 0;
	private boolean needsRedraw = true;
	private boolean pendingFit = true;
	private boolean applying = false;

	private static int counter = 0;

	ZoomController(GameView2 app, ScaleModel marker, Bundle bundle) {
		this.app = app;
		this.scale = marker;
		this.prefs = bundle;
		this.scale.register(this);
	}

	public int getZoomLevel() {
		return this.zoomLevel;
	}

	public int getPreferredZoom() {
		return this.prefs.getInt(Setting.PREFERRED_ZOOM);
	}

	public void setZoom(int newLevel) {
		final int oldLevel = this.getPreferredZoom();
		this.prefs.set(Setting.PREFERRED_ZOOM, newLevel);
		// A higher level triggers a refit from that level, which may settle lower; a lower level
		// is applied directly with no fit check; an equal value is only stored.
		if(newLevel > oldLevel) {
			this.zoomTo(newLevel);
			if(! GameView2.debugMode)
				return;
		}

		if (newLevel < oldLevel) {
			this.applyZoom(newLevel, this.app.getLayout(), this.app
					.getViewer().getScaling().getScale());
		}
	}

	public void zoomIn() {
		this.setZoom(this.getPreferredZoom() + 1);
	}

	public void zoomOut() {
		this.setZoom(this.getPreferredZoom() - 1);
	}

	void markDirty() {
		this.needsRedraw = true;
	}

	void markPendingFit() {
		this.pendingFit = true;
	}

	void refresh() {
		final boolean redraw = this.needsRedraw;
		// The redraw flag is cleared whether or not it leads to a refit.
		this.needsRedraw = false;
		final int level = this.prefs.getInt(Setting.PREFERRED_ZOOM);
		if (this.pendingFit) {
			this.zoomTo(level);
			this.pendingFit = false;
		} else if (redraw && this.zoomLevel != level) {
			this.zoomTo(level);
		} else {
			// Otherwise the current level is rechecked in relaxed mode, which may leave everything
			// as it is.
			this.fitTo(this.zoomLevel, true);
		}
	}

	public Vector2i toWorld(float delta) {
		final Vec2 extent = this.scale.convert(delta);
		final Vec2 viewSize = this.app.getViewer().getSize();
		final Vec2 size = this.app.getLayout().contentSize(
				extent, viewSize.getY());
		return this.app.getHandPanel().toGridPosition(size);
	}

	@Override
	public void onBoundsChanged(Vec2 W, float wh, boolean flt) {
		// applying is true only during applyZoom's setScale call, so bounds changes the controller
		// causes itself do not request another fit.
		if (! this.applying)
			this.pendingFit = true;
	}

	private void zoomTo(int newLevel) {
		this.fitTo(newLevel, false);
	}

	// Steps the zoom level down until the board fits into the view.
	private void fitTo(int newLevel, boolean relaxed) {
		final boolean keepTrying = GameView2.debugMode;
		final BoardPanel game = this.app.getHandPanel();
		final BoardViewer viewer = this.app.getViewer();
		final GameLayout scene = this.app.getLayout();
		final Vec2 gridSize = game.recompute();
		final Vec2 viewSize = viewer.getSize();
		int level = newLevel;
		do {
			final Vec2 extent = this.sizeFor(level);
			// Relaxed check: if the view is no wider than the scaling's maximum, exactly as tall,
			// and the layout at that maximum height fits the extent, the current zoom stays and
			// nothing is applied.
			if (relaxed) {
				final Vec2 maxSize = viewer.getScaling()
						.getMaxSize();
				if (viewSize.getX() <= maxSize.getX()
						&& viewSize.getY() == maxSize.getY() && extent
								.encloses(scene
										.preferredSize(
												gridSize,
												new Vec2(
														viewSize.getX(),
														maxSize.getY())))
						&& !keepTrying) {
					return;
				}
				relaxed = false;
			}
			// Shrinking the extent to 99% leaves a small margin, so a layout that only just fits
			// is not accepted.
			final Vec2 relaxedExtent = new Vec2(
					0.99f * extent.getX(), 0.99f * extent.getY());
			// Four candidates are tried in turn: the grid at the view size, a grid previewed for
			// the content size, the grid at the viewer's fitted size, and the preview at that
			// fitted size; the first that fits is applied.
			if (relaxedExtent.encloses(scene.preferredSize(
					gridSize, viewSize))) {
				this.applyZoom(level, scene, viewSize.getY());
				if (!keepTrying) {
					return;
				}
			}
			if (relaxedExtent.encloses(scene.preferredSize(game
					.previewAt(scene.contentSize(relaxedExtent,
							viewSize.getY())), viewSize))) {
				this.applyZoom(level, scene, viewSize.getY());
				if (!keepTrying) {
					return;
				}
			}
			final Vec2 preferredSize = viewer.fit(scene
					.availableWidth(relaxedExtent));
			if (relaxedExtent.encloses(scene.preferredSize(
					gridSize, preferredSize))) {
				this.applyZoom(level, scene, preferredSize.getY());
				if (!keepTrying) {
					return;
				}
			}
			if (relaxedExtent.encloses(scene.preferredSize(game
					.previewAt(scene.contentSize(relaxedExtent,
							preferredSize.getY())), preferredSize))) {
				this.applyZoom(level, scene, preferredSize.getY());
				if (!keepTrying) {
					return;
				}
			}
			// One level down divides the scale by another 1.1, which shrinks the extent for the
			// next attempt.
			--level;
		} while (!keepTrying);
	}

	// Each zoom step scales by a factor of 1.1.
	public static float scaleFor(int level) {
		final boolean keepTrying = GameView2.debugMode;
		// Level 2 gives 1.1 × 1.1 = 1.21, level -1 gives 1 / 1.1 (about 0.909), and level 0 gives
		// 1.
		float factor = 1.0f;
		while (level > 0) {
			factor *= 1.1f;
			--level;
			if (keepTrying) {
				break;
			}
		}
		while (level < 0) {
			factor /= 1.1f;
			++level;
			if (keepTrying) {
				break;
			}
		}
		return factor;
	}

	private Vec2 sizeFor(int level) {
		return scale.convert(ZoomController.scaleFor(level));
	}

	private void applyZoom(int newLevel, GameLayout scene, float height) {
		// The applying flag surrounds setScale, so onBoundsChanged calls made during it do not set
		// pendingFit.
		this.applying = true;
		this.scale.setScale(ZoomController.scaleFor(newLevel));
		this.applying = false;
		this.zoomLevel = newLevel;
		scene.layoutChildren(this.scale.getScale(), height);
		final float extent = this.app.getViewer().getSize().getY();
		// When the viewer is shorter than the requested height, the scene is laid out a second
		// time at the viewer's height.
		if (extent < height) {
			scene.layoutChildren(this.scale.getScale(), extent);
		}
		// pendingFit is cleared last, so a fit requested by bounds changes during layoutChildren
		// is dropped.
		this.pendingFit = false;
	}
}
