package com.quaroro;

import android.content.Context;
import android.os.Looper;

import java.io.File;
import java.util.concurrent.Callable;

import backend.BackendServer;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;

import static org.robolectric.Shadows.shadowOf;

/** The local hosts the jobs need (the backend stand-in, the XMPP server) and the app's settings that point at them. */
final class Hosts {
	private static BackendServer backend;

	static synchronized BackendServer backend() {
		if (backend == null) backend = BackendServer.start(0);
		return backend;
	}

	/** Points the chat, profile and Elma URLs (one shared setting) at the backend stand-in. */
	static void useBackend(Context context) {
		new AllMethods(context).savechaturl("http://127.0.0.1:" + backend().port());
	}

	/** Points the XMPP host|port setting at the local prosody (.ci/run and xmpp/start.sh start it). */
	static void useXmpp(Context context) {
		new AllMethods(context).saveHostPort("127.0.0.1|5222");
	}

	/** Registers user@chat.example on the local XMPP server. */
	static void xmppAccount(String user, String password) throws Exception {
		Process p = new ProcessBuilder("xmpp/adduser.sh", user, password).directory(new File(".")).inheritIO().start();
		if (p.waitFor() != 0) throw new IllegalStateException("xmpp/adduser.sh failed");
	}

	/** A plain Smack client of the local XMPP server, logged in: the other party of a job. */
	static XMPPConnection client(String user, String password, String resource) throws Exception {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", 5222, "chat.example");
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		config.setDebuggerEnabled(false);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		connection.login(user, password, resource);
		return connection;
	}

	/** Stores the login TymeApp reads (its two hidden preference keys, as enae leaves them). */
	static void storeLogin(Context context, String user, String password) {
		context.getSharedPreferences("mySharedPreferences", 0).edit()
				.putString("r96tZAAk0zCjqGTYbOrd+A==", user)
				.putString("j5gaefYTN29wWH1Pz9tBeQ==", password).commit();
	}

	/**
	 * A new app process for the next test: AppointmentsHelper keeps one static database connection
	 * and TymeApp one static XMPP connection, both of which would outlive an earlier test's files.
	 */
	static void freshProcess() throws Exception {
		TymeApp.connection = null;
		java.lang.reflect.Field database = AppointmentsHelper.class.getDeclaredField("database");
		database.setAccessible(true);
		database.set(null, null);
	}

	/** Runs the main looper until the condition holds (background tasks post their results to it). */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}
}
