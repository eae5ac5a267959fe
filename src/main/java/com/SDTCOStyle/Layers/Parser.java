/*
 * Reads a JSON array of rows from an asset once, in the constructor, and builds Model objects from
 * it on request; getRow calls itself for a row's nested rows, so a list row comes back with its
 * whole subtree.
 */
package com.SDTCOStyle.Layers;

import android.content.Context;

import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Parser {

	JSONArray rows = new JSONArray();

	public Parser(Context context, String path) {
		try {
			Scanner in = new Scanner(context.getAssets().open(path), "UTF-8");
			// The \A delimiter makes the whole stream one token; an empty file throws here and
			// leaves rows empty.
			rows = new JSONArray(in.useDelimiter("\\A").next());
			in.close();
		} catch (Exception e) {
			// A missing or unreadable file gives no rows.
			e.printStackTrace();
		}
	}

	public int getCountRows() {
		return rows.length();
	}

	/**
	 * Row i of the given array; null means the file's own rows.
	 */
	public Model getRow(int i, JSONArray array) throws JSONException {
		JSONObject row = (array == null ? rows : array).getJSONObject(i);
		Model.e e = new Model.e();
		Model.eventType type;
		try {
			type = Model.eventType.valueOf(row.getString("type"));
		} catch (IllegalArgumentException ex) {
			// An unknown type becomes a JSONException, so callers catch a single exception type.
			throw new JSONException("type " + row.getString("type"));
		}
		JSONArray list = row.optJSONArray("rows");
		if (list != null) {
			e.ListRow = new ArrayList<Model>();
			for (int j = 0; j < list.length(); j++)
				e.ListRow.add(getRow(j, list));
		}
		JSONArray page = row.optJSONArray("page");
		if (page != null) {
			e.Page = new ArrayList<String>();
			for (int j = 0; j < page.length(); j++)
				e.Page.add(page.getString(j));
		}
		e.URL = row.optString("url");
		// text is required and throws when missing; hide defaults to false and id to an empty
		// string.
		return new Model(row.getString("text"), row.optBoolean("hide"), row.optString("id"), type, e);
	}
}
