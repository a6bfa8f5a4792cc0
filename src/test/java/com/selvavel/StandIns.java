package com.selvavel;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

import com.selvavel.tjhookerlibrary.server.JSONParser;

/** Test helper: talks to the running stand-in servers of stubs/server (started by stubs/start.sh). */
public final class StandIns {
	private static final AtomicInteger counter = new AtomicInteger();

	private StandIns() {
	}

	/** A GC nickname no other test uses. */
	public static String nickname(String prefix) {
		// nanoTime modulo 1000000 alone can repeat; the counter suffix keeps names from one JVM
		// apart, e.g. prefix + "123456" + "x3".
		return prefix + System.nanoTime() % 1000000 + "x" + counter.incrementAndGet();
	}

	private static String call(String method, String path, String body) throws Exception {
		// Always plain HTTP to localhost on the default port; path must start with a slash.
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost" + path).openConnection();
		c.setRequestMethod(method);
		if (body != null) {
			c.setDoOutput(true);
			try (OutputStream o = c.getOutputStream()) { o.write(body.getBytes(StandardCharsets.UTF_8)); }
		}
		// The \A delimiter makes the whole body one token, and an empty body gives "". An error
		// status makes getInputStream throw.
		try (Scanner s = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
			return s.hasNext() ? s.next() : "";
		}
	}

	/** The TJ backend's clients, notices, feedback and user data. */
	public static JSONObject tjState() throws Exception {
		return new JSONObject(call("GET", "/_state", null));
	}

	/** Takes every stand-in service down (HTTP 503) or brings it back. */
	public static void down(boolean down) throws Exception {
		call("POST", "/_down", String.valueOf(down));
	}

	/** Registers a TJ client as the settings screen does; returns its client id. */
	public static long saveClient(String nick, String first, String last, String phone, String email) throws Exception {
		JSONObject json = new JSONObject();
		// Client id 0 asks for a new record; saving a known nickname again returns its existing
		// id, as TJServerTest checks.
		json.put("clientid", 0);
		json.put("gcnickname", nick);
		json.put("firstname", first);
		json.put("lastname", last);
		json.put("telephone", phone);
		json.put("email", email);
		json.put("land", "Deutschland");
		JSONObject r = new JSONParser().sendJson("https://server.example/APP_tjhooker/json/tjh_client_parser.php", json);
		return Long.parseLong(r.getString("clientid"));
	}

	/** The client record the TJ backend keeps for a nickname, or null. */
	public static JSONObject client(String nick) throws Exception {
		// Linear scan; the first record with an exactly equal nickname wins.
		org.json.JSONArray clients = tjState().getJSONArray("clients");
		for (int i = 0; i < clients.length(); i++)
			if (clients.getJSONObject(i).getString("gcnickname").equals(nick))
				return clients.getJSONObject(i);
		return null;
	}
}
