package com.quaroro;

/**
 * Handles any uncaught throwable by printing its stack trace and finishing the owner activity.
 */
class CrashFinisher implements Thread.UncaughtExceptionHandler{
	final Chat_MultipleWindows owner;
	
	CrashFinisher(Chat_MultipleWindows owner){
		this.owner = owner;
	}
	
	public void uncaughtException(Thread thread, Throwable ex) {
		ex.printStackTrace();
		owner.finish();
	}
}
