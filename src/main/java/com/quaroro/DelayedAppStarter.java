/*
 * Waits one second on its own thread, then starts a TymeApp task with the application context
 * unless TymeApp.connection already reports connected.
 */
package com.quaroro;

class DelayedAppStarter extends Thread {
	final Xmppclient client;

	DelayedAppStarter(Xmppclient client) {
		this.client = client;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (!TymeApp.connection.isConnected()) {
				new TymeApp(client.getApplicationContext()).execute(new String[0]);
			} 
		}
	}
}
