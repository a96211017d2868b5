package com.quaroro;

class PresenceReconnectThread extends Thread {
    final PresenceCheckTask task;

    PresenceReconnectThread(PresenceCheckTask task) {
        this.task = task;
    }

    /**
     * Waits 7 s, then starts a new TymeApp task only if isConnected() is still false.
     */
    public void run() {
        try {
            sleep(7000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }finally {
            // Runs even if the wait is interrupted.
            if (!TymeApp.connection.isConnected()) {
                TymeApp xmpp = new TymeApp(task.chat);
                xmpp.execute(new String[0]);
            }
        }
    }
}
