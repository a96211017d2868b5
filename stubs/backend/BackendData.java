package backend;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the app's HTTP backend, which can't be had (see BackendServer). The
 * menu, forms, shop, hashtags and images it serves, read from the plain data file menu.txt beside
 * it: from the class path (backend/menu.txt), else from stubs/backend/menu.txt under the working
 * directory, or from the file named by the system property backend.data.
 */
final class BackendData {

	static final class Field {
		final String type, id, label, length, values;

		Field(String type, String id, String label, String length, String values) {
			this.type = type;
			this.id = id;
			this.label = label;
			this.length = length;
			this.values = values;
		}
	}

	static final class Form {
		final String name, title, image, onSubmit, offeredIn;
		final List<Field> fields = new ArrayList<Field>();

		Form(String name, String title, String image, String onSubmit, String offeredIn) {
			this.name = name;
			this.title = title;
			this.image = image;
			this.onSubmit = onSubmit;
			this.offeredIn = offeredIn;
		}
	}

	static final class Product {
		final String id, name, price;

		Product(String id, String name, String price) {
			this.id = id;
			this.name = name;
			this.price = price;
		}

		double unitPrice() {
			return Double.parseDouble(price.replace(",", ""));
		}
	}

	static final class Shop {
		final String name, orderPrefix, title;
		final Map<String, Product> products = new LinkedHashMap<String, Product>();

		Shop(String name, String orderPrefix, String title) {
			this.name = name;
			this.orderPrefix = orderPrefix;
			this.title = title;
		}
	}

	static final class Hashtag {
		final String id, category, name, description, organisation;

		Hashtag(String id, String category, String name, String description, String organisation) {
			this.id = id;
			this.category = category;
			this.name = name;
			this.description = description;
			this.organisation = organisation;
		}
	}

	final Map<String, String> settings = new HashMap<String, String>();
	final List<String> menu = new ArrayList<String>();
	/** Menu row → {action, argument}. */
	final Map<String, String[]> actions = new HashMap<String, String[]>();
	final Map<String, Form> forms = new LinkedHashMap<String, Form>();
	final Map<String, Shop> shops = new LinkedHashMap<String, Shop>();
	final Map<String, Hashtag> hashtags = new LinkedHashMap<String, Hashtag>();
	final Map<String, byte[]> images = new HashMap<String, byte[]>();

	static BackendData load() {
		try (InputStream in = open()) {
			BackendData data = new BackendData();
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			String line;
			int number = 0;
			while ((line = reader.readLine()) != null) {
				number++;
				line = line.trim();
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				try {
					data.add(line.split("\\|", -1));
				} catch (RuntimeException e) {
					throw new IllegalStateException("menu.txt line " + number + ": " + line, e);
				}
			}
			return data;
		} catch (IOException e) {
			throw new IllegalStateException("cannot read menu.txt", e);
		}
	}

	private static InputStream open() throws IOException {
		String named = System.getProperty("backend.data");
		if (named != null) {
			return new FileInputStream(named);
		}
		InputStream in = BackendData.class.getResourceAsStream("menu.txt");
		if (in != null) {
			return in;
		}
		File file = new File("stubs/backend/menu.txt");
		if (file.isFile()) {
			return new FileInputStream(file);
		}
		throw new IOException("menu.txt is neither on the class path (backend/menu.txt) nor at " + file.getAbsolutePath());
	}

	private void add(String[] f) {
		switch (f[0]) {
		case "SETTING":
			settings.put(f[1], f[2]);
			break;
		case "MENU":
			menu.add(f[1]);
			break;
		case "ACTION":
			actions.put(f[1], new String[] { f[2], f.length > 3 ? f[3] : "" });
			break;
		case "FORM":
			forms.put(f[1], new Form(f[1], f[2], f[3], f[4], f[5]));
			break;
		case "FIELD":
			forms.get(f[1]).fields.add(new Field(f[2], f[3], f[4], f[5], f[6]));
			break;
		case "SHOP":
			shops.put(f[1], new Shop(f[1], f[2], f[3]));
			break;
		case "PRODUCT":
			shops.get(f[1]).products.put(f[2], new Product(f[2], f[3], f[4]));
			break;
		case "HASHTAG":
			hashtags.put(f[1], new Hashtag(f[1], f[2], f[3], f[4], f[5]));
			break;
		case "IMAGE":
			images.put(f[1], java.util.Base64.getDecoder().decode(f[2]));
			break;
		default:
			throw new IllegalArgumentException("unknown record " + f[0]);
		}
	}

	String setting(String name) {
		String value = settings.get(name);
		if (value == null) {
			throw new IllegalStateException("menu.txt has no SETTING|" + name);
		}
		return value;
	}
}
