package alnodor;

/** Told when the display scale of a context changes: the view size, the factor of the change, and whether to rescale. */
public interface UpdateListener {
    void onUpdate(Vec2 size, float factor, boolean rescale);
}
