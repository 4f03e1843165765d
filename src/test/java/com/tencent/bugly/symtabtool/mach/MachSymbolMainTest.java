package com.tencent.bugly.symtabtool.mach;

import com.tencent.bugly.Fixtures;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * MachSymbolMain.main on two dSYM bundles (only Contents/Resources/DWARF/Demo, the file the tool
 * reads). From bugly/src/demo.c, util.c (square sits in __TEXT,__text_cold) and helper.c (negate,
 * built without -g so it has no line info, sits in __TEXT,__text_helper: it is the last symbol,
 * in another section than the one before it), in a folder holding the sources, per arch
 * (arm64: target arm64-apple-ios14.0, platform ios; x86_64: target x86_64-apple-ios14.0-simulator,
 * platform ios-simulator), with Debian's clang 14, lld 14 and llvm 14:
 *   clang -target $T -gdwarf-4 -O0 -fdebug-prefix-map=$PWD=/src -c demo.c -o $A/demo.o   (same for util.c)
 *   clang -target $T -O0 -c helper.c -o $A/helper.o
 *   ld64.lld-14 -arch $A -platform_version $P 14.0 14.0 -dylib -install_name @rpath/Demo $A/demo.o $A/util.o \
 *     $A/helper.o -o $A/Demo
 *   dsymutil $A/Demo -o $A/Demo.app.dSYM
 * thin = the arm64 DWARF file; fat = both joined (dsymutil needs Apple's lipo for that):
 *   /usr/lib/llvm-14/bin/llvm-lipo -create arm64/Demo.app.dSYM/Contents/Resources/DWARF/Demo \
 *     x86_64/Demo.app.dSYM/Contents/Resources/DWARF/Demo -segalign arm64 8 -segalign x86_64 8 -output Demo
 * UUIDs from `llvm-dwarfdump --uuid`: arm64 4C4C4436-5555-3144-A1FB-C63641E701E2, x86_64
 * 4C4C44D7-5555-3144-A1C8-33C184D6D6BF; symbols from `llvm-nm -n`, lines from `llvm-dwarfdump --debug-line`.
 * high32/Demo, a 32-bit armv7 dSYM with __TEXT at 0x80000000, is `yaml2obj high32/Demo.yaml -o high32/Demo`.
 */
public class MachSymbolMainTest {
	private static final String ARM64 = "buglySymbol&Demo&arm64&4c4c443655553144a1fbc63641e701e2.symbol";
	private static final String X86_64 = "buglySymbol&Demo&x86_64&4c4c44d755553144a1c833c184d6d6bf.symbol";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Map<String, String> run(String dsym) throws Exception {
		File zip = new File(tmp.getRoot(), "out.zip");
		MachSymbolMain.main(new String[]{"-i", Fixtures.resource(dsym).getPath(), "-o", zip.getPath()});
		return Fixtures.unzip(zip);
	}

	@Test
	public void thinDsymGivesOneEntryNamedWithItsUuid() throws Exception {
		Map<String, String> entries = run("thin/Demo.app.dSYM");
		assertEquals("[" + ARM64 + "]", entries.keySet().toString());
		String symbols = entries.get(ARM64);
		assertTrue(symbols, symbols.contains("\nArch:arm64\nSymbols:20\n"));
		assertTrue(symbols, symbols.contains("\n4001\t400d\t_add\tdemo.c:2\n"));
		assertTrue(symbols, symbols.contains("\n4029\t4039\t_twice\tdemo.c:8\n"));
		assertTrue(symbols, symbols.contains("\n4051\t4059\t_square\tutil.c:5\n"));
		// square ends at the end of its section, __text_cold (0x4050 + 0x24); negate, the last
		// symbol, has no line info and ends at the end of its own section (0x4074 + 0x1c)
		assertTrue(symbols, symbols.contains("\n406d\t4074\t_square\tutil.c:7\n"));
		assertTrue(symbols, symbols.endsWith("\n4074\t4090\t_negate\n"));
	}

	@Test
	public void fatDsymGivesOneEntryPerArchNamedWithThatArchsUuid() throws Exception {
		Map<String, String> entries = run("fat/Demo.app.dSYM");
		assertEquals("[" + X86_64 + ", " + ARM64 + "]", entries.keySet().toString());
		String x86 = entries.get(X86_64);
		assertTrue(x86, x86.contains("\nArch:x86_64\nSymbols:18\n"));
		assertTrue(x86, x86.contains("\n381\t38b\t_add\tdemo.c:2\n"));
		assertTrue(x86, x86.contains("\n3a1\t3ac\t_twice\tdemo.c:8\n"));
		assertTrue(x86, x86.contains("\t3d6\t_square\tutil.c:7\n") && x86.endsWith("\n3e0\t3ee\t_negate\n"));
		assertTrue(entries.get(ARM64), entries.get(ARM64).endsWith("\n4074\t4090\t_negate\n"));
	}

	@Test
	public void plainMachOWithoutOutputGetsItsZipBesideIt() throws Exception {
		File mach = new File(tmp.getRoot(), "Demo");
		Files.copy(Fixtures.resource("thin/Demo.app.dSYM/Contents/Resources/DWARF/Demo").toPath(), mach.toPath());
		MachSymbolMain.main(new String[]{"-i", mach.getPath()});
		assertEquals("[" + ARM64 + "]", Fixtures.unzip(new File(tmp.getRoot(), "buglySymbol&Demo.zip")).keySet().toString());
	}

	@Test
	public void dsymWithoutLineTableGivesPlainFunctionRanges() throws Exception {
		// the thin DWARF file with its __debug_line section renamed, as if built without line info
		String bytes = new String(Files.readAllBytes(Fixtures.resource("thin/Demo.app.dSYM/Contents/Resources/DWARF/Demo").toPath()), "ISO-8859-1");
		File mach = new File(tmp.getRoot(), "Demo");
		Files.write(mach.toPath(), bytes.replace("__debug_line", "__debug_linx").getBytes("ISO-8859-1"));
		File zip = new File(tmp.getRoot(), "out.zip");
		MachSymbolMain.main(new String[]{"-i", mach.getPath(), "-o", zip.getPath()});
		String symbols = Fixtures.unzip(zip).get(ARM64);
		assertTrue(symbols, symbols.endsWith("\nSymbols:4\n4000\t4028\t_add\n4028\t4050\t_twice\n4050\t4074\t_square\n4074\t4090\t_negate\n"));
	}

	@Test
	public void thirtyTwoBitAddressesAbove2GiBStayUnsigned() throws Exception {
		String symbols = run("high32/Demo").get("buglySymbol&Demo&armv7&4c4c443655553144a1fb000000003232.symbol");
		assertTrue(symbols, symbols.endsWith("\nSymbols:3\n4001\t4005\t_f\ta.c:1\n4005\t4011\t_f\ta.c:3\n4011\t4020\t_g\ta.c:7\n"));
	}

	@Test
	public void uuidReaderTakesSixtyFourBitSlices() throws Exception {
		String dwarf = "/Demo.app.dSYM/Contents/Resources/DWARF/Demo";
		assertEquals(Arrays.asList("4c4c44d755553144a1c833c184d6d6bf", "4c4c443655553144a1fbc63641e701e2"),
				new AnalysisIosUUID2().getIosUuid(new FileInputStream(Fixtures.resource("fat" + dwarf))));
		assertEquals(Arrays.asList("4c4c443655553144a1fbc63641e701e2"),
				new AnalysisIosUUID2().getIosUuid(new FileInputStream(Fixtures.resource("thin" + dwarf))));
	}

	@Test
	public void badArgumentsPrintTheToolsMessageNotAStackTrace() {
		String missing = Fixtures.output(() -> MachSymbolMain.main(new String[]{"-i", new File(tmp.getRoot(), "None.app.dSYM").getPath()}));
		String unknown = Fixtures.output(() -> MachSymbolMain.main(new String[]{"-x", "-i", "a"}));

		assertTrue(missing, missing.contains("[ERROR] arg \"-i\" Mach-O file ") && missing.contains("None.app.dSYM is not avail!"));
		assertTrue(unknown, unknown.contains("[ERROR] unknown args \"-x\" in: -x -i a"));
		for (String out : new String[]{missing, unknown}) {
			assertTrue(out, out.contains("java -jar SymbolExtractor.jar -i <input> [-o <output>]"));
			assertFalse(out, out.contains("Exception") || out.contains("\tat "));
		}
	}
}
