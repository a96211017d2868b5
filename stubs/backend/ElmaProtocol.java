package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's HTTP backend, which can't be had (see BackendServer). It answers
 * Elma's GET requests "?c=<value>" from Backend's state and the menu,
 * forms and shop of menu.txt: "q" (Elma's menu taps, forms, shop orders; DES inside), "i" (a login
 * image), "l" (the chat and notification form submissions) and "mp" (the error log). Each reply is
 * the one line the app reads.
 */
final class ElmaProtocol {

	static final class Session {
		final String id, key;

		Session(String id, String key) {
			this.id = id;
			this.key = key;
		}
	}

	private final Backend backend;
	private final BackendData data;
	/** Account id (the customer id) → its session. */
	private final Map<String, Session> sessions = new HashMap<String, Session>();

	ElmaProtocol(Backend backend) {
		this.backend = backend;
		this.data = backend.data;
	}

	/** The reply line to the value of c; "" sends an empty body (the app then shows nothing). */
	String handle(String c) {
		synchronized (backend) {
			if (c.startsWith("mp")) {
				return errorLog(c.substring(2));
			} else if (c.startsWith("q")) {
				return base64(q(c.substring(1)));
			} else if (c.startsWith("i")) {
				return loginImage(c.substring(1));
			} else if (c.startsWith("l")) {
				return base64(formSubmission(c.substring(1)));
			}
			return "";
		}
	}

	private static String base64(String text) {
		return java.util.Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
	}

	/** "mp" + EncryptData("FORMID:ERRORLOG:LOGTEXT:<text>", ""): the log is kept; the reply is ignored. */
	private String errorLog(String cipher) {
		String text = Des.decrypt(cipher, "");
		if (text == null) {
			return "001";
		}
		String log = Backend.get(Backend.pairs(text), "LOGTEXT");
		backend.logError(log.isEmpty() ? text : log);
		return "000";
	}

	/** "i<APPCODE>:<accountId>:<image>:<appVersion>:SESSIONID:<sessionId>:": Base64 of the image file. */
	private String loginImage(String text) {
		String[] parts = text.split(":");
		byte[] image = parts.length > 2 ? data.images.get(parts[2]) : null;
		return image == null ? "" : java.util.Base64.getEncoder().encodeToString(image);
	}

	/**
	 * "q" + EncryptData(APPCODE:accountId:EncryptData(entry, innerKey):SESSIONID:sessionId, APPCODE); the
	 * inner key is APPCODE without an account, else the session key handed out to that account.
	 */
	private String q(String cipher) {
		String appCode = data.setting("appcode");
		String outer = Des.decrypt(cipher, appCode);
		String[] parts = outer == null ? new String[0] : outer.split(":", -1);
		if (parts.length < 3) {
			return "MSG:Error:The request could not be read";
		}
		String accountId = parts[1];
		String sessionId = parts.length > 4 ? parts[4] : "";
		Backend.Account account = null;
		String innerKey = appCode;
		if (!accountId.isEmpty()) {
			Session session = sessions.get(accountId);
			account = backend.account(accountId);
			if (session == null || !session.id.equals(sessionId) || account == null) {
				return "SESSION::::MSG:Session:Your session has ended. Please log in again";
			}
			innerKey = session.key;
		}
		String entry = Des.decrypt(parts[2], innerKey);
		if (entry == null) {
			return "MSG:Error:The request could not be read";
		}
		return entry(account, entry);
	}

	private String entry(Backend.Account account, String entry) {
		if (entry.equals("MENU")) {
			return menu();
		}
		if (entry.startsWith("IMEI:")) {
			// Elma's first request after the SMS check: a registered number gets a session.
			Backend.Account known = backend.accountsByMobile.get(Backend.get(Backend.pairs(entry), "MOBILENUMBER"));
			return known == null ? menu() : startSession(known) + menu();
		}
		String[] action = data.actions.get(entry);
		if (action != null) {
			return action(account, action[0], action[1]);
		}
		String first = entry.contains(":") ? entry.substring(0, entry.indexOf(':')) : entry;
		BackendData.Form form = data.forms.get(first);
		if (form != null) {
			return submit(account, form, entry);
		}
		for (BackendData.Shop shop : data.shops.values()) {
			if (shop.orderPrefix.equals(first) && entry.contains(":ITEM:")) {
				return order(account, shop, entry);
			}
		}
		return "MSG:Sorry:This service is not available";
	}

	private String menu() {
		return "MENU:" + String.join(":", data.menu) + ":";
	}

	private String startSession(Backend.Account account) {
		Session session = new Session(backend.newKey(), backend.newKey());
		sessions.put(account.customerId, session);
		return Backend.fields("SESSION", account.customerId, session.id, session.key) + ":";
	}

	private String action(Backend.Account account, String kind, String argument) {
		switch (kind) {
		case "FORM":
			return form(data.forms.get(argument));
		case "SHOP":
			BackendData.Shop shop = data.shops.get(argument);
			StringBuilder out = new StringBuilder(Backend.fields("SHOP", shop.orderPrefix, shop.title)).append(':');
			for (BackendData.Product p : shop.products.values()) {
				out.append(Backend.fields(p.id, p.name, p.price, "1")).append(':');
			}
			return out.toString();
		case "LOGOUT":
			if (account != null) {
				sessions.remove(account.customerId);
			}
			return "SESSION::::MSG:Logout:You are logged out";
		}
		if (account == null) {
			return loginForm();
		}
		switch (kind) {
		case "BALANCE":
			return "MSG:Balance:Your balance is " + backend.money(account.balance);
		case "STATEMENT":
			List<String> lines = account.statement.subList(Math.max(0, account.statement.size() - 5), account.statement.size());
			return "MSG:Mini Statement:" + String.join("\n", lines);
		case "REQUESTS":
			StringBuilder list = new StringBuilder();
			for (Backend.Submission s : backend.submissions) {
				if (s.customerId.equals(account.customerId)) {
					list.append(list.length() == 0 ? "" : "\n").append("Reference ").append(s.reference).append(' ')
							.append(title(s.form)).append(' ').append(s.date);
				}
			}
			return "MSG:My Requests:" + (list.length() == 0 ? "You have no requests" : list);
		default:
			return "MSG:Sorry:This service is not available";
		}
	}

	private String title(String form) {
		BackendData.Form f = data.forms.get(form);
		BackendData.Shop shop = data.shops.get(form);
		return f != null ? f.title : shop != null ? shop.title + " order" : form;
	}

	private String loginForm() {
		for (BackendData.Form f : data.forms.values()) {
			if (f.onSubmit.equals("LOGIN")) {
				return form(f);
			}
		}
		return "MSG:Login:Please log in first";
	}

	/** FORM:<name>:<title>:<image>: then 8 segments per field. */
	private static String form(BackendData.Form f) {
		StringBuilder out = new StringBuilder(Backend.fields("FORM", f.name, f.title, f.image)).append(':');
		for (BackendData.Field field : f.fields) {
			out.append(Backend.field(field.type, field.id, field.label, field.length, field.values));
		}
		return out.toString();
	}

	/** A form sent back: "<form>:<id>:<value>:...". The reply is Elma's (MSG, or SESSION and MENU after a login). */
	private String submit(Backend.Account account, BackendData.Form form, String entry) {
		String values = entry.substring(Math.min(entry.length(), form.name.length() + 1));
		Map<String, String> fields = Backend.pairs(values);
		switch (form.onSubmit) {
		case "LOGIN":
			Backend.Account known = backend.accountsByMobile.get(Backend.get(fields, "MOBILE"));
			if (known == null || !known.pin.equals(Backend.get(fields, "PIN"))) {
				return "MSG:" + form.title + ":Wrong mobile number or PIN";
			}
			return startSession(known) + menu();
		case "TRANSFER":
			if (account == null) {
				return loginForm();
			}
			String to = Backend.get(fields, "TONUMBER");
			String refused = backend.transfer(account, to, Backend.get(fields, "AMOUNT"));
			if (refused != null) {
				return "MSG:" + form.title + ":" + refused;
			}
			BigDecimal sent = new BigDecimal(Backend.get(fields, "AMOUNT").replace(",", "")).setScale(2, RoundingMode.HALF_UP);
			return "MSG:" + form.title + ":You sent " + backend.money(sent) + " to " + to + ". Your balance is "
					+ backend.money(account.balance);
		case "STORE":
			if (account == null) {
				return loginForm();
			}
			Backend.Submission s = backend.store(form.name, account.customerId, values);
			return "MSG:" + form.title + ":Thank you " + account.firstName + ", your request has been received. Reference "
					+ s.reference;
		default:
			return "MSG:Sorry:This service is not available";
		}
	}

	/** "<prefix>:ITEM:<id>,..,:PRICE:..:QUANTITY:<q>,..,:TOTAL:..:" charged at the shop's own prices. */
	private String order(Backend.Account account, BackendData.Shop shop, String entry) {
		if (account == null) {
			return loginForm();
		}
		Map<String, String> fields = Backend.pairs(entry.substring(shop.orderPrefix.length() + 1));
		String[] items = Backend.get(fields, "ITEM").split(",");
		String[] quantities = Backend.get(fields, "QUANTITY").split(",");
		BigDecimal total = BigDecimal.ZERO;
		int count = 0;
		for (int i = 0; i < items.length; i++) {
			if (items[i].trim().isEmpty()) {
				continue;
			}
			BackendData.Product p = shop.products.get(items[i].trim());
			if (p == null || i >= quantities.length) {
				return "MSG:Order:The shop has no product " + items[i];
			}
			BigDecimal quantity;
			try {
				quantity = new BigDecimal(quantities[i].trim());
			} catch (NumberFormatException e) {
				return "MSG:Order:The quantity " + quantities[i] + " is not a number";
			}
			total = total.add(BigDecimal.valueOf(p.unitPrice()).multiply(quantity));
			count++;
		}
		total = total.setScale(2, RoundingMode.HALF_UP);
		if (count == 0) {
			return "MSG:Order:The order is empty";
		}
		if (total.compareTo(account.balance) > 0) {
			return "MSG:Order:Your balance of " + backend.money(account.balance) + " is too low";
		}
		account.balance = account.balance.subtract(total);
		Backend.Submission s = backend.store(shop.name, account.customerId, entry);
		account.statement.add(Backend.today() + " " + shop.title + " order " + s.reference + " -" + backend.money(total));
		return "MSG:Order:Order " + s.reference + " received, " + count + (count == 1 ? " item" : " items") + ", total "
				+ backend.money(total) + ". Your balance is " + backend.money(account.balance);
	}

	/**
	 * "l" + Base64(<code>:<customerId>::Base64(<form>:<id>:<value>:...)) from the chat screens and the
	 * notification form (any form of menu.txt; the customer id names the account). The reply is a chat
	 * form ("F:...") that shows the answer as a label.
	 */
	private String formSubmission(String payload) {
		String outer, inner;
		try {
			outer = Backend.utf8(java.util.Base64.getMimeDecoder().decode(payload));
			int split = outer.indexOf("::");
			inner = Backend.utf8(java.util.Base64.getMimeDecoder().decode(outer.substring(split + 2)));
		} catch (RuntimeException e) {
			return chatAnswer("ERROR", "Error", "The request could not be read");
		}
		String[] head = outer.split(":");
		Backend.Account account = backend.account(head.length > 1 ? head[1] : "");
		String first = inner.contains(":") ? inner.substring(0, inner.indexOf(':')) : inner;
		BackendData.Form form = data.forms.get(first);
		if (form == null) {
			return chatAnswer(first, "Sorry", "This form is not known");
		}
		if (account == null) {
			return chatAnswer(form.name, form.title, "No account has this customer id. Please register first");
		}
		String reply = submit(account, form, inner);
		if (reply.startsWith("MSG:")) {
			String[] msg = reply.split(":", 3);
			return chatAnswer(form.name, msg[1], msg[2]);
		}
		return chatAnswer(form.name, form.title, "Done");
	}

	/** A chat form holding one label, e.g. "F:PAY:Pay this contact::1:L:result:You sent ...:::::::". */
	private static String chatAnswer(String name, String title, String text) {
		return Backend.fields("F", name, title, "", "1") + ":" + Backend.field("L", "result", text.replace(':', ' '), "", "");
	}
}
