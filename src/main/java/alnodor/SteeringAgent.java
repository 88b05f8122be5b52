/*
 * Places a TileStack built from a tile piece inside a MeldRackPane at two random fractions chosen
 * once, when the agent is created. steer maps those fractions onto the space the body leaves free
 * in the new bounds and adds the field origin.
 */
package alnodor;

final class SteeringAgent {
    private final Vec2 velocity;
    private final TileStack body;
    final MeldRackPane field;

    SteeringAgent(MeldRackPane field, TilePiece piece, LayoutConstraint constraint) {
        this.field = field;
        this.body = new TileStack(field.game, piece, constraint);
        this.velocity = new Vec2(MeldRackPane.sharedRandom().nextFloat(), MeldRackPane.sharedRandom().nextFloat());
    }

    /**
     * The body's own x and y are subtracted, so it lands at the chosen spot whatever offset its
     * bounds carry. For example, a width of 200, a body width of 40 and a fraction of 0.25 give
     * origin x plus 40 minus the body's x.
     */
    void steer(FloatRect newBounds) {
        FloatRect bounds = this.body.getBounds();
        this.body.setPosition(new Vec2(this.field.getOrigin().getX() + this.velocity.getX() * (newBounds.getWidth() - bounds.getWidth()) - bounds.getX(), this.field.getOrigin().getY() + this.velocity.getY() * (newBounds.getHeight() - bounds.getHeight()) - bounds.getY()));
    }

    static TileStack bodyOf(SteeringAgent s) {
        return s.body;
    }
}
