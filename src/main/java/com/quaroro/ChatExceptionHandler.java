/*
 * Uncaught-exception handler that prints the stack trace and then closes the Chat screen through
 * finish().
 */
package com.quaroro;

class ChatExceptionHandler implements Thread.UncaughtExceptionHandler {
	final Chat chat;

	ChatExceptionHandler(Chat chat) {
		this.chat = chat;
	}

	public void uncaughtException(Thread thread, Throwable e) {
		e.printStackTrace();
		chat.finish();
	}
}
