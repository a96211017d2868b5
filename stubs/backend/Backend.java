package backend;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in for the app's HTTP backend, which can't be had (see BackendServer). It holds
 * the state in memory (accounts with their profile and cover images, SMS codes, hashtag
 * subscriptions, likes and comments, groups and members, form submissions, orders, error logs,
 * uploaded files) and answers the requests the app posts as form field "l" (Base64 of
 * "NAME:value:NAME:value:...") from that state. Each reply is the text its caller's parser reads; BackendServer wraps it.
 */
final class Backend {

	static final class Account {
		String mobile, customerId, firstName = "", lastName = "", idNumber = "", pin = "", bank = "",
				accountNumber = "", comment = "", country = "", imei = "", introducer = "",
				status = "No Status";
		byte[] profileImage, coverImage;
		final Set<String> accountTypes = new LinkedHashSet<String>();
		BigDecimal balance;
		final List<String> statement = new ArrayList<String>();
	}

	static final class Feedback {
		String id, from, text, date;
		boolean up, down;
	}

	static final class Group {
		String id, name, owner, date, status, image;
		final Set<String> members = new LinkedHashSet<String>();
	}

	static final class Submission {
		int reference;
		String form, customerId, fields, date;
	}

	final BackendData data;
	final Map<String, Account> accountsByMobile = new LinkedHashMap<String, Account>();
	final Map<String, Account> accountsByCustomerId = new HashMap<String, Account>();
	/** Mobile number → the code the SMS would have carried; mobile number → the key handed out with it. */
	final Map<String, String> smsCodes = new HashMap<String, String>();
	final Map<String, String> smsKeys = new HashMap<String, String>();
	/** Customer id → subscribed hashtag ids. */
	final Map<String, Set<String>> subscriptions = new HashMap<String, Set<String>>();
	/** Profile number → likes, dislikes and comments it received, oldest first. */
	final Map<String, List<Feedback>> feedback = new HashMap<String, List<Feedback>>();
	/** Lower-cased group id → group. */
	final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	final List<Submission> submissions = new ArrayList<Submission>();
	final List<String> errorLogs = new ArrayList<String>();
	/** Sender's number + "/" + file name → the bytes of the last upload under that name. */
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final SecureRandom random = new SecureRandom();
	private int nextCustomer = 1, nextFeedback = 1, nextSubmission = 1;

	Backend(BackendData data) {
		this.data = data;
	}

	/** Splits "NAME:value:NAME:value:..." as the app's parsers do; the first pair is the request. */
	static Map<String, String> pairs(String text) {
		Map<String, String> pairs = new LinkedHashMap<String, String>();
		while (text.length() > 0) {
			int colon = text.indexOf(':');
			if (colon < 0) {
				break;
			}
			String key = text.substring(0, colon);
			text = text.substring(colon + 1);
			colon = text.indexOf(':');
			String value = colon < 0 ? text : text.substring(0, colon);
			text = colon < 0 ? "" : text.substring(colon + 1);
			if (!pairs.containsKey(key)) {
				pairs.put(key, value);
			}
		}
		return pairs;
	}

	static String fields(String... parts) {
		return String.join(":", parts);
	}

	static String get(Map<String, String> request, String key) {
		String value = request.get(key);
		return value == null ? "" : value.trim();
	}

	static String today() {
		return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date());
	}

	String money(BigDecimal amount) {
		return data.setting("currency") + " " + String.format(Locale.US, "%,.2f", amount);
	}

	/** The reply text to one "l" request, and whether BackendServer must Base64 it first. */
	static final class Reply {
		final String text;
		final boolean base64;

		Reply(String text, boolean base64) {
			this.text = text;
			this.base64 = base64;
		}
	}

	synchronized Reply handle(String request) {
		Map<String, String> r = pairs(request);
		String type = r.isEmpty() ? "" : r.keySet().iterator().next();
		switch (type) {
		case "GETAUTHSMS":
			return new Reply(getAuthSms(r), true);
		case "CREATE":
			return new Reply(create(r), true);
		case "GETCATEGORY":
			return new Reply(getCategory(), true);
		case "LISTHASHTAGS":
			return new Reply(listHashtags(r), true);
		case "SAVEHASHTAGS":
			return new Reply(saveHashtags(r), true);
		case "LISTALL":
			return new Reply(listAll(r), true);
		case "GETPROFILE":
			return new Reply(getProfile(r), true);
		case "UPDATEACCOUNT":
			// UpdateProfile reads this reply's text as it is, not Base64.
			return new Reply(updateAccount(r), false);
		case "SAVELIKESTATUS":
			return new Reply(saveLikeStatus(r), true);
		case "GETLIKESTATUS":
			return new Reply(getLikeStatus(r), true);
		case "SAVEGROUP":
			return new Reply(saveGroup(r), true);
		case "ADDTOGROUP":
			return new Reply(addToGroup(r), true);
		case "REMOVEFROMGROUP":
			return new Reply(removeFromGroup(r), true);
		case "CHANGEADMIN":
			return new Reply(changeAdmin(r), true);
		case "GETGROUPGROUPDETAILS":
			return new Reply(groupDetails(r), true);
		case "GETFORMS":
			return new Reply(getForms(), true);
		case "GETFORMFIELDS":
			return new Reply(getFormFields(r), true);
		default:
			return new Reply(fields("STATUS", "099", "MESSAGE", "Unknown request"), true);
		}
	}

	// Sign-in service and accounts

	/** SendSms reads KEY and CORENUMBER. The SMS itself is printed, as the sign-in service would send it. */
	private String getAuthSms(Map<String, String> r) {
		String mobile = get(r, "MOBILENUMBER");
		if (mobile.isEmpty()) {
			mobile = get(r, "GETAUTHSMS");
		}
		if (mobile.isEmpty()) {
			return fields("STATUS", "002", "MESSAGE", "No mobile number given");
		}
		String code = digits(4) + "-" + digits(4);
		String key = digits(6);
		smsCodes.put(mobile, code);
		smsKeys.put(mobile, key);
		System.out.println("backend: SMS to " + mobile + ": your verification code is " + code);
		return fields("STATUS", "000", "KEY", key, "CORENUMBER", data.setting("corenumber"), "MESSAGE",
				"A verification code has been sent to " + mobile);
	}

	/** RegisterUser reads STATUS, CUSTOMERID and MESSAGE; "000" saves the customer id. */
	private String create(Map<String, String> r) {
		String mobile = get(r, "MOBILENUMBER");
		if (mobile.isEmpty()) {
			mobile = get(r, "CREATE");
		}
		if (mobile.isEmpty() || get(r, "FIRSTNAME").isEmpty() || get(r, "PIN").isEmpty()) {
			return fields("STATUS", "002", "MESSAGE", "Please give your mobile number, first name and PIN");
		}
		Account held = accountsByMobile.get(mobile);
		if (held != null && !get(r, "ACCOUNTTYPE").isEmpty()) {
			// Registration_3 for a registered number: one more account, of that type, for the customer.
			if (!held.accountTypes.add(get(r, "ACCOUNTTYPE"))) {
				return fields("STATUS", "001", "MESSAGE", "You already hold a " + get(r, "ACCOUNTTYPE"));
			}
			return fields("STATUS", "000", "CUSTOMERID", held.customerId, "MESSAGE",
					"Dear " + held.firstName + ", your " + get(r, "ACCOUNTTYPE") + " has been opened");
		}
		if (held != null) {
			return fields("STATUS", "001", "MESSAGE", "The number " + mobile + " is already registered");
		}
		Account a = new Account();
		a.mobile = mobile;
		a.customerId = String.format(Locale.US, "10%08d", nextCustomer++);
		a.firstName = get(r, "FIRSTNAME");
		a.lastName = get(r, "LASTNAME");
		a.idNumber = get(r, "IDNO");
		a.pin = get(r, "PIN");
		a.bank = get(r, "BANK");
		a.accountNumber = get(r, "ACCOUNT");
		if (!get(r, "ACCOUNTTYPE").isEmpty()) {
			a.accountTypes.add(get(r, "ACCOUNTTYPE"));
		}
		a.comment = get(r, "COMMENT");
		a.country = get(r, "COUNTRY");
		a.imei = get(r, "IMEI");
		a.introducer = get(r, "INTRODUCED");
		if (!get(r, "STATUSMSG").isEmpty()) {
			a.status = get(r, "STATUSMSG");
		}
		a.profileImage = image(get(r, "PROFILE"));
		a.balance = new BigDecimal(data.setting("openingbalance")).setScale(2, RoundingMode.HALF_UP);
		a.statement.add(today() + " Opening balance " + money(a.balance));
		accountsByMobile.put(a.mobile, a);
		accountsByCustomerId.put(a.customerId, a);
		return fields("STATUS", "000", "CUSTOMERID", a.customerId, "MESSAGE",
				"Welcome " + a.firstName + ", your account has been created");
	}

	/** A Base64 image field; "NoImage" and "" are none. */
	private static byte[] image(String base64) {
		if (base64.isEmpty() || base64.equals("NoImage")) {
			return null;
		}
		try {
			return java.util.Base64.getMimeDecoder().decode(base64);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private String digits(int count) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < count; i++) {
			out.append(random.nextInt(10));
		}
		return out.toString();
	}

	String newKey() {
		return digits(8);
	}

	// Hashtags and subscriptions

	/** CategoryLoadTask reads STATUS and CATEGORY (comma-separated). */
	private String getCategory() {
		Set<String> categories = new LinkedHashSet<String>();
		for (BackendData.Hashtag h : data.hashtags.values()) {
			categories.add(h.category);
		}
		return fields("STATUS", "000", "CATEGORY", String.join(",", categories));
	}

	/** SubscribeTask reads records separated by '*', each with HASHTAGID, IMAGE, NAME, DESC, ORG, SUBSCRIBED. */
	private String listHashtags(Map<String, String> r) {
		Set<String> mine = subscriptions.getOrDefault(get(r, "CUSTOMERID"), new LinkedHashSet<String>());
		List<String> records = new ArrayList<String>();
		for (BackendData.Hashtag h : data.hashtags.values()) {
			if (h.category.equals(get(r, "CATEGORY"))) {
				// No record ends in an empty value: the app sizes its arrays by split(":"), which drops it.
				records.add(fields("HASHTAGID", h.id, "IMAGE", "", "NAME", h.name, "DESC", h.description, "ORG",
						h.organisation, "SUBSCRIBED", mine.contains(h.id) ? "1" : "0", "STATUS", "000"));
			}
		}
		if (records.isEmpty()) {
			return fields("STATUS", "001", "MESSAGE", "No hashtags in " + get(r, "CATEGORY"));
		}
		return String.join("*", records);
	}

	/** SubscribeResponseTask reads STATUS and MESSAGE. HASHTAGID lists the chosen ids of the category. */
	private String saveHashtags(Map<String, String> r) {
		String customer = get(r, "CUSTOMERID");
		String category = get(r, "CATEGORY");
		if (customer.isEmpty()) {
			return fields("STATUS", "002", "MESSAGE", "No customer id given");
		}
		Set<String> mine = subscriptions.computeIfAbsent(customer, k -> new LinkedHashSet<String>());
		for (BackendData.Hashtag h : data.hashtags.values()) {
			if (h.category.equals(category)) {
				mine.remove(h.id);
			}
		}
		int count = 0;
		for (String id : get(r, "HASHTAGID").split(",")) {
			BackendData.Hashtag h = data.hashtags.get(id.trim());
			if (h != null && h.category.equals(category) && mine.add(h.id)) {
				count++;
			}
		}
		return fields("STATUS", "000", "MESSAGE", "You now follow " + count + (count == 1 ? " hashtag" : " hashtags")
				+ " in " + category);
	}

	/** Looks a number up: STATUS, IMAGE (Base64, "/nf/" when none), STATUSMSG. */
	private String listAll(Map<String, String> r) {
		Account a = accountsByMobile.get(get(r, "MOBILENUMBER"));
		if (a == null) {
			return fields("STATUS", "001", "MESSAGE", "Not registered");
		}
		String picture = a.profileImage == null ? "/nf/" : java.util.Base64.getEncoder().encodeToString(a.profileImage);
		return fields("STATUS", "000", "IMAGE", picture, "STATUSMSG", a.status);
	}

	// Profiles

	/** ContactProfile reads field 3 (the status) and field 5 (the image path under the profile URL). */
	private String getProfile(Map<String, String> r) {
		String mobile = get(r, "MOBILENUMBER");
		Account a = accountsByMobile.get(mobile);
		if (a == null) {
			return fields("MOBILENUMBER", mobile, "STATUS", "001", "IMAGE", "/nf/", "MESSAGE", "Not registered");
		}
		if (a.profileImage == null) {
			return fields("MOBILENUMBER", mobile, "STATUS", "002", "IMAGE", "/nf/", "STATUSMSG", a.status);
		}
		return fields("MOBILENUMBER", mobile, "STATUS", "000", "IMAGE", imagePath(a, "profile"), "STATUSMSG", a.status,
				"COVERPHOTO", a.coverImage == null ? "/nf/" : imagePath(a, "cover"));
	}

	static String imagePath(Account a, String kind) {
		return "/img/" + a.mobile + "/" + kind + ".jpg";
	}

	/** The bytes served at an image path, or null. */
	synchronized byte[] imageAt(String path) {
		String[] parts = path.split("/");
		if (parts.length != 4 || !parts[1].equals("img")) {
			return null;
		}
		Account a = accountsByMobile.get(parts[2]);
		if (a == null) {
			return null;
		}
		return parts[3].equals("profile.jpg") ? a.profileImage : parts[3].equals("cover.jpg") ? a.coverImage : null;
	}

	/** UploadFile's multipart upload: part "file" kept under the sender's number and its name. */
	synchronized String upload(String mobile, String name, byte[] bytes) {
		if (mobile == null || name == null || bytes == null) {
			return fields("STATUS", "002", "MESSAGE", "Please give the file and your mobile number");
		}
		files.put(mobile + "/" + name, bytes);
		return fields("STATUS", "000", "FILE", name, "SIZE", Integer.toString(bytes.length));
	}

	/** UpdateProfile reads STATUS from the plain text. PROFILE and COVERPHOTO carry new images. */
	private String updateAccount(Map<String, String> r) {
		Account a = accountsByCustomerId.get(get(r, "CUSTOMERID"));
		if (a == null) {
			a = accountsByMobile.get(get(r, "UPDATEACCOUNT"));
		}
		if (a == null) {
			return fields("STATUS", "001", "MESSAGE", "No such account");
		}
		if (r.containsKey("STATUSMSG")) {
			a.status = get(r, "STATUSMSG");
		}
		byte[] picture = image(get(r, "PROFILE"));
		if (picture != null) {
			a.profileImage = picture;
		}
		byte[] cover = image(get(r, "COVERPHOTO"));
		if (cover != null) {
			a.coverImage = cover;
		}
		return fields("STATUS", "000", "MESSAGE", "Profile updated");
	}

	// Likes and comments

	/** SendComment reads field 1: "000" is saved. MESSAGELIKES is "up,down" (each "1" or "0"). */
	private String saveLikeStatus(Map<String, String> r) {
		String to = get(r, "MESSAGETO");
		String from = get(r, "MESSAGEFROM");
		if (to.isEmpty() || from.isEmpty()) {
			return fields("STATUS", "002", "MESSAGE", "No profile given");
		}
		String[] likes = get(r, "MESSAGELIKES").split(",");
		boolean up = likes.length > 0 && likes[0].trim().equals("1");
		boolean down = likes.length > 1 && likes[1].trim().equals("1");
		List<Feedback> list = feedback.computeIfAbsent(to, k -> new ArrayList<Feedback>());
		if (up || down) {
			// One vote per person: a new vote replaces the old one (under a new id, so the app stores it).
			for (Iterator<Feedback> it = list.iterator(); it.hasNext();) {
				Feedback f = it.next();
				if (f.from.equals(from) && (f.up || f.down)) {
					it.remove();
				}
			}
		} else if (get(r, "MESSAGETEXT").isEmpty()) {
			return fields("STATUS", "002", "MESSAGE", "Nothing to save");
		}
		Feedback f = new Feedback();
		f.id = "C" + nextFeedback++;
		f.from = from;
		f.up = up;
		f.down = down;
		f.text = get(r, "MESSAGETEXT");
		f.date = today();
		list.add(f);
		return fields("STATUS", "000", "MESSAGE", "Saved");
	}

	/**
	 * GetComment reads field 1 (status), field 3 ("likes,dislikes") and then 8 fields per entry: from
	 * (i+1), text (i+3), an id it keeps once (i+5) and the date it shows (i+7).
	 */
	private String getLikeStatus(Map<String, String> r) {
		List<Feedback> list = feedback.getOrDefault(get(r, "MYMOBILENUMBER"), new ArrayList<Feedback>());
		int likes = 0, dislikes = 0;
		StringBuilder entries = new StringBuilder();
		for (Feedback f : list) {
			likes += f.up ? 1 : 0;
			dislikes += f.down ? 1 : 0;
			entries.append(':').append(fields("FROM", f.from, "COMMENT", f.text, "COMMENTID", f.id, "DATE", f.date));
		}
		return fields("STATUS", "000", "LIKES", likes + "," + dislikes) + entries;
	}

	// Groups

	/** CreateGroupTask and CreateGroup1 read STATUS: "000" created, "091" the id is taken. */
	private String saveGroup(Map<String, String> r) {
		String id = get(r, "GROUPID");
		if (id.isEmpty() || get(r, "OWNER").isEmpty()) {
			return fields("STATUS", "002", "MESSAGE", "No group id or owner given");
		}
		if (groups.containsKey(id.toLowerCase(Locale.US))) {
			return fields("STATUS", "091", "MESSAGE", "The group exists already");
		}
		Group g = new Group();
		g.id = id;
		g.name = get(r, "GROUPNAME");
		g.owner = get(r, "OWNER");
		g.date = get(r, "DATE");
		g.status = get(r, "STATUSMSG");
		g.image = get(r, "PROFILE");
		g.members.add(g.owner);
		for (String member : get(r, "PARTICIPANTS").split(",")) {
			if (!member.trim().isEmpty()) {
				g.members.add(member.trim());
			}
		}
		groups.put(id.toLowerCase(Locale.US), g);
		return fields("STATUS", "000", "GROUPID", g.id, "MESSAGE", "Group created");
	}

	/** GroupAddParticipant reads STATUS: anything but "000" is shown as "already in this group". */
	private String addToGroup(Map<String, String> r) {
		Group g = groups.get(get(r, "GROUPID").toLowerCase(Locale.US));
		String member = get(r, "PARTICIPANTTOADD");
		if (g == null) {
			return fields("STATUS", "002", "MESSAGE", "No such group");
		}
		if (member.isEmpty() || !g.members.add(member)) {
			return fields("STATUS", "001", "MESSAGE", "Already a member");
		}
		return fields("STATUS", "000", "GROUPID", g.id, "MESSAGE", "Added to " + g.name);
	}

	/**
	 * GroupRemoveUser (leaving: the requester removes himself; the owner leaving ends the group) and
	 * the admin's removal of a member read STATUS.
	 */
	private String removeFromGroup(Map<String, String> r) {
		String key = get(r, "GROUPID").toLowerCase(Locale.US);
		Group g = groups.get(key);
		String requester = get(r, "REMOVEFROMGROUP");
		String member = get(r, "PARTICIPANTTOREMOVE");
		if (g == null) {
			return fields("STATUS", "002", "MESSAGE", "No such group");
		}
		if (!g.members.contains(member)) {
			return fields("STATUS", "001", "MESSAGE", "Not a member");
		}
		if (!member.equals(requester) && !requester.equals(g.owner)) {
			return fields("STATUS", "003", "MESSAGE", "Only the group admin can remove members");
		}
		if (member.equals(g.owner)) {
			groups.remove(key);
			return fields("STATUS", "000", "GROUPID", g.id, "MESSAGE", "Group closed");
		}
		g.members.remove(member);
		return fields("STATUS", "000", "GROUPID", g.id, "MESSAGE", "Removed " + member);
	}

	/**
	 * The admin hand-over GroupChangeUser posts (nothing in the app builds it yet):
	 * CHANGEADMIN:<own number>:KEY:..:IMEI:..:GROUPID:<group>:NEWADMIN:<member>: , reply STATUS.
	 */
	private String changeAdmin(Map<String, String> r) {
		Group g = groups.get(get(r, "GROUPID").toLowerCase(Locale.US));
		String member = get(r, "NEWADMIN");
		if (g == null) {
			return fields("STATUS", "002", "MESSAGE", "No such group");
		}
		if (!get(r, "CHANGEADMIN").equals(g.owner)) {
			return fields("STATUS", "003", "MESSAGE", "Only the group admin can hand over");
		}
		if (!g.members.contains(member)) {
			return fields("STATUS", "001", "MESSAGE", "Not a member");
		}
		g.owner = member;
		return fields("STATUS", "000", "GROUPID", g.id, "OWNER", g.owner, "MESSAGE", "Admin changed");
	}

	/** GroupFetchDetails reads STATUS, GROUPNAME, OWNER and PARTICIPANTS (comma-separated, "/nf/" none). */
	private String groupDetails(Map<String, String> r) {
		Group g = groups.get(get(r, "GROUPID").toLowerCase(Locale.US));
		if (g == null) {
			return fields("STATUS", "001", "MESSAGE", "No such group");
		}
		return fields("STATUS", "000", "GROUPID", g.id, "GROUPNAME", g.name, "OWNER", g.owner, "PARTICIPANTS",
				g.members.isEmpty() ? "/nf/" : String.join(",", g.members), "STATUSMSG", g.status, "DATE", g.date);
	}

	// Chat forms (their submissions come back through ElmaProtocol's "l" request)

	/** Chat_MultipleWindows$GetForms reads FORMID and FORMNAME (comma-separated); "" means none. */
	private String getForms() {
		List<String> ids = new ArrayList<String>(), names = new ArrayList<String>();
		for (BackendData.Form f : data.forms.values()) {
			if (f.offeredIn.equals("CHAT")) {
				ids.add(f.name);
				names.add(f.title);
			}
		}
		return ids.isEmpty() ? "" : fields("FORMID", String.join(",", ids), "FORMNAME", String.join(",", names));
	}

	/** The form in the chat form grammar: "F:<form>:<title>::<field count>:" and 8 segments per field. */
	private String getFormFields(Map<String, String> r) {
		BackendData.Form f = data.forms.get(get(r, "FORMID"));
		if (f == null || !f.offeredIn.equals("CHAT")) {
			return "";
		}
		return chatForm(f, get(r, "CHATWITH"));
	}

	static String chatForm(BackendData.Form f, String chatWith) {
		StringBuilder out = new StringBuilder(fields("F", f.name, f.title, "", Integer.toString(f.fields.size()))).append(':');
		for (BackendData.Field field : f.fields) {
			out.append(field(field.type, field.id, field.label.replace("{CHATWITH}", chatWith), field.length,
					field.values.replace("{CHATWITH}", chatWith)));
		}
		return out.toString();
	}

	/** One form field: type:id:label:length:values:min:max:required: (min, max and required left empty). */
	static String field(String type, String id, String label, String length, String values) {
		return fields(type, id, label, length, values, "", "", "") + ":";
	}

	// Form submissions (Elma's forms and the chat forms)

	Submission store(String form, String customerId, String fieldsText) {
		Submission s = new Submission();
		s.reference = nextSubmission++;
		s.form = form;
		s.customerId = customerId;
		s.fields = fieldsText;
		s.date = today();
		submissions.add(s);
		return s;
	}

	Account account(String customerId) {
		return customerId == null ? null : accountsByCustomerId.get(customerId);
	}

	/** Moves money between accounts (the recipient may be outside the bank); null when done, else why not. */
	String transfer(Account from, String toNumber, String amountText) {
		BigDecimal amount;
		try {
			amount = new BigDecimal(amountText.replace(",", "").trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (NumberFormatException e) {
			return "The amount " + amountText + " is not a number";
		}
		if (amount.signum() <= 0) {
			return "The amount must be more than zero";
		}
		if (toNumber.isEmpty()) {
			return "No recipient given";
		}
		if (amount.compareTo(from.balance) > 0) {
			return "Your balance of " + money(from.balance) + " is too low";
		}
		from.balance = from.balance.subtract(amount);
		from.statement.add(today() + " Sent to " + toNumber + " -" + money(amount));
		Account to = accountsByMobile.get(toNumber);
		if (to != null) {
			to.balance = to.balance.add(amount);
			to.statement.add(today() + " Received from " + from.mobile + " +" + money(amount));
		}
		return null;
	}

	void logError(String text) {
		synchronized (this) {
			errorLogs.add(text);
		}
	}

	static String utf8(byte[] bytes) {
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
