package com.quaroro;

/**
 * One row of the file chooser: a folder or a supported file, with the name of its icon drawable.
 * Rows sort by name, ignoring case.
 */
public class Item implements Comparable<Item> {

	private String name;
	private String data;
	private String date;
	private String path;
	private String image;

	public Item(String name, String data, String date, String path, String image) {
		this.name = name;
		this.data = data;
		this.date = date;
		this.path = path;
		this.image = image;
	}

	public String getName() {
		return name;
	}

	public String getData() {
		return data;
	}

	public String getDate() {
		return date;
	}

	public String getPath() {
		return path;
	}

	public String getImage() {
		return image;
	}

	@Override
	public int compareTo(Item other) {
		return name.toLowerCase().compareTo(other.getName().toLowerCase());
	}
}
