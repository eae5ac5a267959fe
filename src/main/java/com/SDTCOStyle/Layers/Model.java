package com.SDTCOStyle.Layers;

import java.util.List;

public class Model {

	public enum eventType {
		list, page, html, image, pay
	}

	public String Text;
	public boolean Hide;
	// Bookmarks are kept under this id.
	public String Id;
	public eventType Type;
	public e e;

	public Model(String Text, boolean Hide, String Id, eventType Type, e e) {
		this.Text = Text;
		this.Hide = Hide;
		this.Id = Id;
		this.Type = Type;
		this.e = e;
	}

	/**
	 * Filled by Parser. ListRow and Page stay null when the row has none, and URL is "" rather
	 * than null.
	 */
	public static class e {
		// nested rows of a list
		public List<Model> ListRow;
		// paragraphs of a page
		public List<String> Page;
		// html folder or image asset
		public String URL;
	}
}
