/*
 * Background task that, when run, submits the stored command name to the command buffer of the
 * handler for its ServerLink; the handler is looked up at run time, not at construction.
 */
package alnodor;

class ServerCommandTask extends BackgroundTask {

    final String commandName;
    final ServerLink serverInterface;

    ServerCommandTask(final ServerLink serverInterface, final String trigger) {
        super();
        this.serverInterface = serverInterface;
        this.commandName = trigger;
    }

    @Override
    public void run() {
        ServerLink.getHandler(serverInterface).getCommandBuffer().submit(commandName);
    }

}
