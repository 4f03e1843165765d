package com.tencent.bugly.symtabtool.elf;

import com.tencent.bugly.Fixtures;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * SymbolMain.main on bugly/libdemo.so: an ELF32 ARM shared object with .symtab and DWARF 4 line
 * info from bugly/src/demo.c (add, twice) and bugly/src/util.c (square), and bugly/src/helper.c
 * (negate, hidden, built without -g so it has no line info and is linked last), built in a folder
 * holding the three sources with Debian's clang 14 and lld:
 *   clang --target=armv7a-linux-androideabi -O0 -fPIC -c helper.c
 *   clang --target=armv7a-linux-androideabi -gdwarf-4 -O0 -fPIC -shared -nostdlib -fuse-ld=lld \
 *     -fdebug-prefix-map=$PWD=/src -Wl,--build-id=none demo.c util.c helper.o -o libdemo.so
 * Expected values from `llvm-readelf -s libdemo.so` (add 0x11f8 size 40, twice 0x1220 size 36,
 * square 0x1244 size 36, negate 0x1268 size 28) and `llvm-dwarfdump --debug-line libdemo.so`
 * (rows at 0x11f8 line 2, 0x1204 line 3, 0x1220 line 8, 0x1244 line 5, 0x1260 line 7). The tool
 * writes a line row's address plus one (its convention, which matches Thumb symbol values), and
 * each row ends where the next begins; the last one ends at the end of its function. A function
 * without line info gets one row for its whole range, without a source.
 */
public class SymbolMainTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void writesZipMappingEachFunctionRangeToNameFileAndLine() throws Exception {
		File zip = new File(tmp.getRoot(), "out.zip");
		// The tool is driven through main with -i the library, -a the arch and -o the zip to
		// write.
		SymbolMain.main(new String[]{"-i", Fixtures.resource("libdemo.so").getPath(), "-a", "armeabi", "-o", zip.getPath()});

		Map<String, String> entries = Fixtures.unzip(zip);
		// Exactly one entry, named from a fixed prefix, the -a value and the library name with .so
		// replaced by .symbol, joined by &.
		assertEquals("[buglySymbol&armeabi&libdemo.symbol]", entries.keySet().toString());
		String symbols = entries.get("buglySymbol&armeabi&libdemo.symbol");
		// Symbols counts output rows, not ELF symbols; the loop below relies on the last 20 lines
		// being those rows.
		assertTrue(symbols, symbols.contains("\nFormat:ELF/32-Bit\n") && symbols.contains("\nSymbols:20\n"));
		// The line row at 0x11f8 is written as 0x11f9 and ends where the 0x1204 row begins,
		// written 0x1205.
		assertTrue(symbols, symbols.contains("\n11f9\t1205\tadd\t./demo.c:2\n"));
		assertTrue(symbols, symbols.contains("\n1205\t1209\tadd\t./demo.c:3\n"));
		assertTrue(symbols, symbols.contains("\n1221\t1231\ttwice\t./demo.c:8\n"));
		assertTrue(symbols, symbols.contains("\n1245\t124d\tsquare\t./util.c:5\n"));
		// The last row of square ends at its function's end, 0x1244 + 36 = 0x1268, with no one
		// added.
		assertTrue(symbols, symbols.contains("\n1261\t1268\tsquare\t./util.c:7\n"));
		// negate has no line info, so it gets one row over 0x1268..0x1284 (0x1268 + 28), with no
		// source and no added one.
		assertTrue(symbols, symbols.endsWith("\n1268\t1284\tnegate\n"));
		// the 20 rows cover 0x11f9..0x1284 without gaps or overlaps
		long end = 0x11f9;
		String[] lines = symbols.split("\n");
		// The lines before the last 20 are the header.
		for (int i = lines.length - 20; i < lines.length; i++) {
			String[] row = lines[i].split("\t");
			// Each row must start where the previous one ended, the first at 0x11f9.
			assertEquals(lines[i], end, Long.parseLong(row[0], 16));
			end = Long.parseLong(row[1], 16);
		}
		assertEquals(0x1284, end);
		// The tool writes through this .tmp file next to the zip, and it must be gone once main
		// returns.
		assertFalse("temporary file left behind", new File(tmp.getRoot(), "buglySymbol&armeabi&libdemo.tmp").exists());
	}

	/**
	 * bugly/libnolines.so: helper.o as above linked with bugly/src/table.c, which holds only data,
	 * so its DWARF 4 line table has a header and no rows:
	 *   clang --target=armv7a-linux-androideabi -gdwarf-4 -O0 -fPIC -shared -nostdlib -fuse-ld=lld \
	 *     -fdebug-prefix-map=$PWD=/src -Wl,--build-id=none table.c helper.o -o libnolines.so
	 * `llvm-readelf -s libnolines.so`: negate 0x11c0 size 28.
	 */
	@Test
	public void emptyLineTableGivesFunctionRowsWithoutSource() throws Exception {
		File zip = new File(tmp.getRoot(), "out.zip");
		SymbolMain.main(new String[]{"-i", Fixtures.resource("libnolines.so").getPath(), "-a", "armeabi", "-o", zip.getPath()});

		String symbols = Fixtures.unzip(zip).get("buglySymbol&armeabi&libnolines.symbol");
		// With no line rows only the function row is left: 0x11c0 + 28 = 0x11dc, and its start is
		// not shifted by one.
		assertTrue(symbols, symbols.endsWith("\nSymbols:1\n11c0\t11dc\tnegate\n"));
	}

	@Test
	public void badArgumentsPrintTheToolsMessageNotAStackTrace() throws Exception {
		final String so = Fixtures.resource("libdemo.so").getPath();
		final String zip = new File(tmp.getRoot(), "out.zip").getPath();
		String missing = Fixtures.output(() -> SymbolMain.main(new String[]{"-i", new File(tmp.getRoot(), "none.so").getPath(), "-a", "armeabi", "-o", zip}));
		String badArch = Fixtures.output(() -> SymbolMain.main(new String[]{"-i", so, "-a", "arm64", "-o", zip}));

		assertTrue(missing, missing.contains("[ERROR] arg \"-i\"File ") && missing.contains("none.so is not avail!"));
		assertTrue(badArch, badArch.contains("[ERROR] arg unsupport \"-a\" value arm64"));
		for (String out : new String[]{missing, badArch}) {
			assertTrue(out, out.contains("Java -jar SymbolTool.jar -i <input> -a <arch> [-o <output>]"));
			// Failures must come out as the tool's own message and usage line, with no exception
			// name or stack frames.
			assertFalse(out, out.contains("Exception") || out.contains("\tat "));
		}
		// Neither failing run may leave a zip behind.
		assertFalse(new File(zip).exists());
	}
}
