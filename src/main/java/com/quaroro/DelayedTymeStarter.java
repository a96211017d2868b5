/*
 * Thread that sleeps seven seconds and then, if TymeApp's shared connection reports it is not
 * connected, starts a new TymeApp task for the chat screen.
 */
package com.quaroro;

class DelayedTymeStarter extends Thread{
	final Chat_MultipleWindows owner;
	DelayedTymeStarter(Chat_MultipleWindows owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(7000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}finally{
			if(!TymeApp.connection.isConnected()){
				new TymeApp(owner)
				.execute(new String[0]);	
			}
		}
	}				
}
