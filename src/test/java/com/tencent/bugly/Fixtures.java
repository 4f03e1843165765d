package com.tencent.bugly;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Test helpers: fixture files under src/test/resources/bugly (found on the class path), zip
 * contents, and what a call prints.
 */
public class Fixtures {

	public static File resource(String name) throws Exception {
		// Class.getResource returns null for a missing name, which makes this throw; a resource
		// inside a jar is no file URI, and File rejects it.
		return new File(Fixtures.class.getResource("/bugly/" + name).toURI());
	}

	/** Entry name to text, in the zip's order. */
	public static Map<String, String> unzip(File zip) throws Exception {
		// A LinkedHashMap keeps the zip's order; a repeated entry name keeps the last text under
		// the first position.
		Map<String, String> entries = new LinkedHashMap<String, String>();
		try (ZipFile zf = new ZipFile(zip)) {
			for (ZipEntry e : java.util.Collections.list(zf.entries())) {
				// Every entry is decoded as UTF-8, so binary entries come out garbled.
				entries.put(e.getName(), new String(readAll(zf.getInputStream(e)), "utf-8"));
			}
		}
		return entries;
	}

	public static byte[] readAll(java.io.InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		// The stream passed in is closed here, not by the caller.
		in.close();
		return out.toByteArray();
	}

	/** Runs the call and returns what it printed to standard output and standard error. */
	public static String output(Runnable call) {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// Autoflush, and one stream for both outputs, so their lines interleave in the order they
		// were printed.
		PrintStream capture = new PrintStream(buffer, true);
		System.setOut(capture);
		System.setErr(capture);
		try {
			call.run();
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// Decoded with the platform default charset.
		return buffer.toString();
	}
}
