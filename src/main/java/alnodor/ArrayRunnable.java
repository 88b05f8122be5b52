/*
 * Runnable that writes its text into the host pane's entry for the rack's start row, labelled with
 * the name of that row's rack slot.
 */
package alnodor;

class ArrayRunnable implements Runnable {

        final String text;
        final ChatView host;

        ArrayRunnable(ChatView host, String text) {
            this.host = host;
            this.text = text;
        }

        @Override
        public void run() {
            int row = ChatView.getContext(host).getState().getRack().getStart();
            String name = ChatView.getContext(host).getState().getRack().slot(row).getName();
            ChatView.getContext(host).getPane().setEntry(row, name, text);
        }

    }
