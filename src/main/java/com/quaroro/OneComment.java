package com.quaroro;

/**
 * One row of a chat list (DiscussArrayAdapter). The constructor takes, in order: the side (true =
 * received, drawn on the left), the body or file data, the shown date ("caption|date" for a
 * captioned file), the delivered flag "1"/"0" or a received file's name, the type ("text",
 * "form", "contact", a MIME type, "base64image" or "video64") and the send time in ms.
 */
public class OneComment {
	public boolean a;
	public String b;
	public String c;
	public String d;
	public String e;
	public String f;
	// The name a received file is fetched by (RetrieveFile appends it to its base URL).
	public String url;
	private boolean downloading = false;
	// The running download of that file, which a stop cancels.
	RetrieveFile download;

	public OneComment(boolean left, String body, String date, String status,
			String type, String time) {
		super();
		a = left;
		b = body;
		e = date;
		c = status;
		d = type;
		f = time;
		url = status;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}
}
