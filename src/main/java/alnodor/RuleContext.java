/*
 * Holds instructions parsed from a command's children and runs them in order against float and
 * boolean variables copied from a VariableSource. It also acts as the NumberSource that those
 * instructions read from. create parses the children through a RandomContext that wraps the random
 * source and this context. evaluate fills the maps and runs the instructions with a fresh
 * ExecutionState, stopping early when one sets a flow and otherwise marking RETURN.
 */
package alnodor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Runs a list of parsed instructions against named float and boolean variables.
 */
final class RuleContext implements NumberSource {
    private final Map<String, Float> floatValues = new HashMap<>();
    private final Map<String, Boolean> booleanValues = new HashMap<>();
    private final List<Instruction> instructions = new ArrayList<>();
    private ExecutionState result = null;
    
    private RuleContext() {
    }
    
    ExecutionState evaluate(VariableSource context) {
        int flag = ControlFlow.flowFlag;
        context.fillFloats(floatValues);
        context.fillBooleans(booleanValues);
        result = new ExecutionState();
        for (Instruction instruction : instructions) {
            instruction.execute(result);
            // A non-null flow set by an instruction ends the run and is returned unchanged.
            if (result.getFlow() != null)
                return result;
            if (flag != 0)
                break;
        }
        // Running past the last instruction counts as a plain return.
        result.setFlow(ControlFlow.RETURN);
        return result;
    }

    @Override
    public float readFloat(String name) {
        // One reserved name reads the current result's value instead of a variable, so it needs
        // evaluate to have created a result first.
        if (name.equals(lookupName))
            return result.getValue();
        Float value = floatValues.get(name);
        // Unknown float names read as 0.
        return value == null ? 0 : value.floatValue();
    }

    @Override
    public boolean isValid(String name) {
        Boolean value = booleanValues.get(name);
        // Unknown boolean names read as false.
        return value == null ? false : value.booleanValue();
    }
    
    /** Builds a new {@code RuleContext} from a parsed command and a random source. */
    static RuleContext create(Command command, Random random) {
        int flag = ControlFlow.flowFlag;
        RuleContext context = new RuleContext();
        RandomContext ranctx = new RandomContext(random, context);
        for (Command cmd : command.getChildren()) {
            context.instructions.add(Instruction.parse(ranctx, cmd));
            if (flag != 0)
                break;
        }
        return context;
    }
    
    /** Builds a new empty {@code RuleContext}. */
    static RuleContext createEmpty() {
        return new RuleContext();
    }
    
    private static final String lookupName = "".intern();
}
