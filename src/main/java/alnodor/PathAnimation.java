/*
 * Moves a node from its current position to a target, either in a straight line or along a Bezier
 * curve approximated by straight segments. Timing comes from a fixed duration or a constant speed.
 * The setters must be called before start. onStart builds the segment list and gives each segment
 * a share of the total time in proportion to its length. handleEvent then adds each frame's
 * elapsed time to the current segment, carries any overflow into the next segment, and snaps the
 * node to the target after the last one. pathBuilder is a shared scratch vector; every result is
 * copied out with toVec2 before the builder is set again.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * Animates an element moving along a path.
 */
public class PathAnimation extends Loader {

    private final NodeBase mover;
    private final Vec2 target;

    /**
     * Total duration. When speed is positive, onStart overwrites it with path length divided by
     * speed.
     */
    private float length = 0f;
    /**
     * Zero means no speed is set, and the fixed length is used instead.
     */
    private float speed = 0f;

    private Orientation curve = null;
    private Orientation lastCurve = null;

    private final MutableVec2 pathBuilder = new MutableVec2();
    private final List<PathSegment> segments = new ArrayList<>();
    /**
     * Index into segments of the segment currently being travelled.
     */
    private int segmentIndex = 0;

    /**
     * Creates a path animation.
     * @param mover the element to animate
     * @param target the destination
     */
    public PathAnimation(NodeBase mover, Vec2 target) {
        this.mover = mover;
        this.target = target;
    }

    /**
     * Sets a fixed total animation duration.
     */
    public PathAnimation setLength(float length) {
        this.length = length;
        // Clearing speed makes the fixed duration take effect. setSpeed does not clear length, but
        // a positive speed replaces length in onStart.
        this.speed = 0f;
        return this;
    }

    /**
     * Sets a constant movement speed.
     */
    public PathAnimation setSpeed(float speed) {
        // Zero is rejected because it stands for no speed, and a negative speed would give a
        // negative duration.
        if (speed <= 0f)
            throw new IllegalArgumentException(message);
        this.speed = speed;
        return this;
    }

    /**
     * Sets the path curve shape.
     */
    public PathAnimation setCurve(Orientation curve) {
        this.curve = curve;
        return this;
    }

    @Override
    protected void onStart() {
        final Vec2 start = mover.getState();

        // With neither a duration nor a speed, or with the node already at the target, the node
        // jumps to the target and finishes at once. This also avoids dividing by a zero total
        // length later.
        if ((speed == 0f && length == 0f) || start.equals(target)) {
            mover.setPosition(target);
            finish();
            return;
        }

        // delta is target minus start, copied out of the scratch builder.
        Vec2 delta = pathBuilder.set(target).subtract(start).toVec2();

        float totalLen = 0f;

        if (curve == null) {
            segments.add(new PathSegment(this, start, target));
            totalLen = PathSegment.getLength(segments.get(0));
        } else {
            Vec2 c1, c2 = null;
            // When the curve differs from lastCurve, a single control point gives a quadratic
            // path. Otherwise, two control points, each a third of delta in from one end, give a
            // cubic path.
            if (curve != lastCurve) {
                // The control point is offset from start by the curve's direction, scaled
                // component by component by delta. For example, start (0,0), target (100,40) and
                // direction (1,0) give c1 = (100,0).
                c1 = new Vec2(start.getX() + Orientation.directionOf(curve).getX() * delta.getX(),
                        start.getY() + Orientation.directionOf(curve).getY() * delta.getY());
            } else {
                c1 = new Vec2(start.getX() + Orientation.directionOf(curve).getX() * delta.getX() / 3f,
                        start.getY() + Orientation.directionOf(curve).getY() * delta.getY() / 3f);
                c2 = new Vec2(target.getX() - Orientation.directionOf(curve).getX() * delta.getX() / 3f,
                        target.getY() - Orientation.directionOf(curve).getY() * delta.getY() / 3f);
            }

            // The path gets one segment per 32 units of straight-line distance, with a minimum of
            // one. A distance of 100 gives (int)3.125 = 3 segments.
            int steps = Math.max(1, (int)(delta.length() / 32f));
            Vec2 prev = start;
            for (int i = 0; i < steps; i++) {
                // t runs from 1/steps up to 1, so the last computed point is exactly the target.
                float t = (i + 1f) / steps;
                float mt = 1 - t;
                Vec2 point;
                if (c2 == null) {
                    // Quadratic Bezier curve: mt*mt*start + 2*mt*t*c1 + t*t*target
                    point = pathBuilder.set(start)
                        .scale(mt * mt)
                        .addScaled(2 * mt * t, c1)
                        .addScaled(t * t, target)
                        .toVec2();
                } else {
                    // Cubic Bezier curve: mt*mt*mt*start + 3*mt*mt*t*c1 + 3*mt*t*t*c2 + t*t*t*target
                    point = pathBuilder.set(start)
                        .scale(mt * mt * mt)
                        .addScaled(3 * mt * mt * t, c1)
                        .addScaled(3 * mt * t * t, c2)
                        .addScaled(t * t * t, target)
                        .toVec2();
                }

                PathSegment segment = new PathSegment(this, prev, point);
                segments.add(segment);
                totalLen += PathSegment.getLength(segment);
                prev = point;
            }
        }

        // A speed is turned into a duration here: a total length of 300 at speed 150 gives length
        // 2.
        if (speed > 0f)
            length = totalLen / speed;

        // Each segment's progress is the time it takes, in proportion to its share of the path.
        // With length 2, a 100-unit segment of a 300-unit path gets about 0.667.
        for (PathSegment segment : segments)
            PathSegment.setProgress(segment, length * PathSegment.getLength(segment) / totalLen);
    }

    @Override
    protected void handleEvent(FrameClock clock) {
        PathSegment segment = segments.get(segmentIndex);
        // The frame's elapsed time is added to the time already spent on the current segment.
        PathSegment.addTravel(segment, clock.getElapsed());

        // The loop lets one long frame pass through several short segments. For example, progress
        // 0.5 with travel 0.7 moves to the next segment with 0.2 carried over.
        while (PathSegment.getTravel(segment) >= PathSegment.getProgress(segment)) {
            float carried = PathSegment.getTravel(segment) - PathSegment.getProgress(segment);
            segmentIndex++;

            if (segmentIndex >= segments.size()) {
                // Setting the exact target avoids a small float shortfall at the end of the path.
                mover.setPosition(target);
                finish();
                return;
            }

            segment = segments.get(segmentIndex);
            PathSegment.setTravel(segment, carried);
        }

        // The position is interpolated along the segment's vector by the fraction of its time used
        // so far.
        Vec2 p = pathBuilder.set(PathSegment.getStart(segment))
                .addScaled(PathSegment.getTravel(segment) / PathSegment.getProgress(segment), PathSegment.getVector(segment))
                .toVec2();

        mover.setPosition(p);
    }

    static MutableVec2 getPathBuilder(PathAnimation pathAnimation) {
        return pathAnimation.pathBuilder;
    }

    /**
     * Message of the IllegalArgumentException thrown by setSpeed.
     */
    private static final String message;

    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 39;
                    break;
                case 1:
                    key = 98;
                    break;
                case 2:
                    key = 92;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 35;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        message = new String(chars).intern();
    }
}
