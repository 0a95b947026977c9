/*
 * Collects what an outgoing request needs: a map of named parameter values, an ordered list of
 * parts that each carry a name, value, content type and file name, and a target URL. Callers fill
 * it through the put and add methods, and a sender reads it back through the getters.
 */
package app.net;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class RequestParams {

	public class Part {
		public String name;
		public String value;
		public String type;
		public String fileName;
	}

	private HashMap<String, Object> params = null;
	private LinkedList<Part> parts = null;
	private String url = null;

	public RequestParams() {
		params = new HashMap<String, Object>();
		parts = new LinkedList<Part>();
	}

	public void addPart(String name, String value, String contentType,
			String fileName) {
		Part part = new Part();
		part.name = name;
		part.value = value;
		part.type = contentType;
		part.fileName = fileName;
		parts.add(part);
	}

	public void putInt(String key, int i) {
		params.put(key, i);
	}

	public void putLong(String key, long l) {
		params.put(key, l);
	}

	public void putObject(String key, Object o) {
		params.put(key, o);
	}

	/**
	 * All put methods share one map, so reusing a key replaces the earlier value; putInt("page",
	 * 1) then putString("page", "2") leaves "2".
	 */
	public void putString(String key, String s) {
		params.put(key, s);
	}

	/**
	 * Returns the internal list itself rather than a copy, so parts added later still appear in
	 * it.
	 */
	public List<Part> getParts() {
		return parts;
	}

	public HashMap<String, Object> getParams() {
		return params;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
