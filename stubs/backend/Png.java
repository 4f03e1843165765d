// Stands in for the app's back-end server: its placeholder pictures, a solid PNG with one circle and a label.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Png {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-";
	// 3x5 glyphs, one octal digit per row (4 = left pixel)
	private static final String FONT = "25755656563444365556746477464434553557557222711152556554444757755655552555265644"
			+ "255636565534216722225555755552557755525555222712477555726227612476121655711746163475771222757577571600700";
	private static final int[] COLOURS = { 0xE53935, 0x1E88E5, 0x43A047, 0xFB8C00, 0x8E24AA, 0x00897B, 0x6D4C41, 0x3949AB };

	public static byte[] render(String label, int w, int h) {
		label = label.toUpperCase();
		int bg = COLOURS[(label.hashCode() & 0x7fffffff) % COLOURS.length];
		int[] px = new int[w * h];
		int r = Math.min(w, h) * 2 / 5;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int dx = x - w / 2, dy = y - h / 2;
				px[y * w + x] = dx * dx + dy * dy <= r * r ? 0xFFFFFF : bg;
			}
		}
		int scale = Math.max(1, Math.min(2 * r / Math.max(1, label.length() * 4), h / 8));
		int x0 = (w - label.length() * 4 * scale + scale) / 2, y0 = (h - 5 * scale) / 2;
		for (int i = 0; i < label.length(); i++) {
			int g = CHARS.indexOf(label.charAt(i));
			for (int row = 0; g >= 0 && row < 5; row++) {
				int bits = FONT.charAt(g * 5 + row) - '0';
				for (int col = 0; col < 3; col++) {
					if ((bits & (4 >> col)) != 0) {
						fill(px, w, h, x0 + (i * 4 + col) * scale, y0 + row * scale, scale, 0x212121);
					}
				}
			}
		}
		return encode(px, w, h);
	}

	private static void fill(int[] px, int w, int h, int x, int y, int s, int c) {
		for (int j = y; j < y + s && j < h; j++) {
			for (int i = x; i < x + s && i < w; i++) {
				if (i >= 0 && j >= 0) {
					px[j * w + i] = c;
				}
			}
		}
	}

	private static byte[] encode(int[] px, int w, int h) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			for (int y = 0; y < h; y++) {
				z.write(0);
				for (int x = 0; x < w; x++) {
					int c = px[y * w + x];
					z.write(c >> 16);
					z.write(c >> 8);
					z.write(c);
				}
			}
			z.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(ihdr);
			d.writeInt(w);
			d.writeInt(h);
			d.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", raw.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
