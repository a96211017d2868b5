package com.quaroro;

/**
 * Handles any uncaught throwable by finishing the owner activity. The throwable itself is dropped.
 */
class CrashFinisher implements Thread.UncaughtExceptionHandler{
	final Chat_MultipleWindows owner;
	
	CrashFinisher(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	
	public void uncaughtException(Thread thread, Throwable ex) {
		owner.finish();
	}
}
