package alnodor;

/** Result of running a {@link RuleContext}: the value set so far and how the run ended. */
final class ExecutionState {
    private ControlFlow flow = null;
    private float value = 0f;

    ControlFlow getFlow() {
        return flow;
    }

    void setFlow(ControlFlow flow) {
        this.flow = flow;
    }

    float getValue() {
        return value;
    }

    void setValue(float value) {
        this.value = value;
    }
}
