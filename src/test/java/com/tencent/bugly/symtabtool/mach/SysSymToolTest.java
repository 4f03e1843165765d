package com.tencent.bugly.symtabtool.mach;

import com.tencent.bugly.Fixtures;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * SysSymTool.main reads ./sample/UIKit.framework.txt and writes UIKit.framework_<arch>.sym into the
 * working directory. Java cannot change its own working directory (setting user.dir does not move
 * relative file access), so main runs in a child JVM started in a temporary folder holding the
 * sample. bugly/sample/UIKit.framework.txt is an otool-style dump of a small arm64 image built from
 * bugly/src/demo.c with Debian's clang 14, lld 14 and llvm 14:
 *   clang -target arm64-apple-ios14.0 -O0 -c demo.c -o uikit.o
 *   ld64.lld-14 -arch arm64 -platform_version ios 14.0 14.0 -e _twice uikit.o -o UIKit
 *   ( echo "arm64:"; llvm-otool -l UIKit | sed -n '/segname __TEXT/,/filesize/{p;/filesize/q}';
 *     llvm-otool -tV UIKit | sed 's/^Contents of //' ) > UIKit.framework.txt
 * (llvm-otool is in /usr/lib/llvm-14/bin; Apple's otool prints the section title without "Contents of ").
 */
public class SysSymToolTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void turnsOtoolDumpIntoSymFile() throws Exception {
		File dir = tmp.getRoot();
		new File(dir, "sample").mkdir();
		Files.copy(Fixtures.resource("sample/UIKit.framework.txt").toPath(), new File(dir, "sample/UIKit.framework.txt").toPath());
		// The child's class path is the folder or jar SysSymTool was loaded from, so it runs the
		// same compiled classes.
		String classes = new File(SysSymTool.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// The child uses the same java as the running JVM, and directory(dir) makes ./sample
		// resolve inside the temporary folder.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", classes, SysSymTool.class.getName())
				.directory(dir).redirectErrorStream(true).start();
		// Output is read to the end before waitFor, so a full pipe cannot stall the child. Stderr
		// is merged so that a failure shows in the assertion message.
		String output = new String(Fixtures.readAll(p.getInputStream()), "utf-8");
		// The exit code is checked first. Below, 0x100004000 minus the vmaddr gives 0x4000, and
		// the range 0x4000..0x4024 is 36 bytes, hence "+ 36".
		assertEquals(output, 0, p.waitFor());

		// vmaddr 0x100000000 is taken off; each symbol runs from its first to its last instruction
		assertEquals("File:UIKit.framework\nArch:arm64\nSymbols:2\n4000\t4024\t_add + 36\n4028\t404c\t_twice + 36\n",
				new String(Files.readAllBytes(new File(dir, "UIKit.framework_arm64.sym").toPath()), "utf-8"));
	}

	@Test
	public void takesThePathAndOutputGivenOnTheCommandLine() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		// With -path and -o no working directory is involved, so this runs in-process. The out
		// folder is not created first, so the tool has to make it.
		SysSymTool.main(new String[]{"-path", Fixtures.resource("sample/UIKit.framework.txt").getPath(), "-o", out.getPath()});
		assertTrue(new File(out, "UIKit.framework_arm64.sym").isFile());
	}
}
