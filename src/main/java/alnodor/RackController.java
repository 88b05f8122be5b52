package alnodor;

/** Hands a value to a listener for the rack view once the view is ready for it. */
final class RackController {
    final RackView rackView;
    private final Callback2 listener;
    private final Object value;

    RackController(RackView rackView, Callback2 listener, Object value) {
        this.rackView = rackView;
        this.listener = listener;
        this.value = value;
    }

    static Callback2 getListener(RackController controller) {
        return controller.listener;
    }

    static Object getValue(RackController controller) {
        return controller.value;
    }
}
