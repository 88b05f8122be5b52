/*
 * Rule-script step built by parse from a command's attributes and children and run by execute
 * against a shared ExecutionState. The flow value on that state is how a step ends the run: once a
 * nested step sets it, each enclosing step returns at once.
 */
package alnodor;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a rule script: if its condition holds (or it has none), sets the value,
 * runs its child steps and, when flagged, ends the run.
 */
final class Instruction {
    private static final String CONDITION = "if";
    private static final String VALUE = "value";
    private static final String STOP = "return";
    private ResolverChain condition;
    private Operand value;
    private boolean stop;
    private final List<Instruction> body = new ArrayList<>();

    void execute(ExecutionState state) {
        // A step without a condition always runs.
        if (condition != null && !condition.matches())
            return;
        if (value != null)
            state.setValue(value.getValue());
        for (Instruction step : body) {
            step.execute(state);
            // A flow value set by a child ends this step too, skipping later children and this
            // step's own stop flag.
            if (state.getFlow() != null)
                return;
        }
        // The stop flag takes effect only after all children ran without setting a flow.
        if (stop)
            state.setFlow(ControlFlow.RETURN);
    }

    static Instruction parse(RandomContext env, Command command) {
        Instruction result = new Instruction();
        NameRegistry attributes = command.getAttributes();
        Node node = attributes.take(CONDITION);
        if (node != null)
            result.condition = ResolverChain.resolve(env, node);
        node = attributes.take(VALUE);
        if (node != null)
            result.value = Operand.of(env, node);
        node = attributes.take(STOP);
        result.stop = node != null && node.asBoolean();
        // Each known attribute is taken off first, so assertEmpty sees only the attributes this
        // step does not know.
        attributes.assertEmpty();
        for (Command child : command.getChildren())
            result.body.add(parse(env, child));
        return result;
    }
}
