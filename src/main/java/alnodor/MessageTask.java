package alnodor;

/** Hands a message to a {@link DialogPage} on the window manager's thread. */
class MessageTask implements Runnable {
    final DialogPage page;
    final String message;

    MessageTask(DialogPage page, String message) {
        this.page = page;
        this.message = message;
    }

    @Override
    public void run() {
        page.onMessage(message);
    }
}
