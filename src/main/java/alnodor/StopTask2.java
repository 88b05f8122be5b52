/*
 * Stops the blink timer of its owning BlinkingIconPanel when the task runs.
 */
package alnodor;

class StopTask2 extends Task
{
    final BlinkingIconPanel owner;
    
    StopTask2(final BlinkingIconPanel owner) {
        this.owner = owner;
    }
    
    @Override
    public void run() {
        BlinkingIconPanel.getBlinkTimer(this.owner).stop();
    }
}
