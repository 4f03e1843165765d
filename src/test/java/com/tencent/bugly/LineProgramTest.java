/*
 * Assembles small DWARF .debug_line units byte by byte, writes them to temporary files, and runs
 * the ELF and Mach-O line parsers for versions 2 to 4 over them. unit builds one unit from a
 * header and a fixed program, and put lays values down little-endian. write joins units into one
 * file, and elfRows and machRows render each parsed table as hex address:line strings so one
 * string comparison checks a whole table.
 */
package com.tencent.bugly;

import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfo;
import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfoEntry;
import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfoEntry2;
import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfoEntry3;
import com.tencent.bugly.elfparser.section.debugline.ElfDebugLineInfoEntry4;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeader;
import com.tencent.bugly.elfparser.section.header.ElfSectionHeaderTable;
import com.tencent.bugly.machparser.MachSymtabInfoReader;
import com.tencent.bugly.machparser.debugline.MachDebugLineInfo;
import com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry;
import com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry2;
import com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry3;
import com.tencent.bugly.machparser.debugline.MachDebugLineInfoEntry4;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The DWARF line-number program rules both parsers rest on, on hand-assembled .debug_line units
 * (line_base -5, line_range 14, opcode_base 13, min_inst_length 1). Rows read "address:line", the
 * address being the tool's row address (the register plus one).
 */
public class LineProgramTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * set_address base; copy; fixed_advance_pc 0x10; advance_line 2; copy; special 0x4b (+4, +1 line);
	 * const_add_pc (+17); advance_pc 3; special 18 (+0, +0 line); end_sequence;
	 * set_address base+0x100; copy (line back to 1 after end_sequence); end_sequence.
	 */
	private static byte[] unit(int version, boolean dwarf64, long base) {
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		// put writes little-endian, so version 4 gets bytes 01 01 01 and versions 2 and 3 get 01
		// 01, making the version 4 header one byte longer.
		put(header, version >= 4 ? 0x010101 : 0x0101, version >= 4 ? 3 : 2); // min_inst_length, [max_ops], default_is_stmt
		// 0x0d0efb lands as fb 0e 0d; 0xfb read as a signed byte is -5.
		put(header, 0x0d0efb, 3); // line_base -5, line_range 14, opcode_base 13
		// Twelve lengths, for opcodes 1 to 12, because opcode_base 13 means opcode_base - 1
		// entries; then one zero ends the empty directory list.
		header.write(new byte[]{0, 1, 1, 1, 1, 0, 0, 0, 1, 0, 0, 1, 0}, 0, 13); // opcode lengths, no directories
		// The file entry is the name with its zero, then a zero directory index, time and length;
		// the last zero ends the file list.
		header.write(new byte[]{'a', '.', 'c', 0, 0, 0, 0, 0}, 0, 8); // one file, end of list
		ByteArrayOutputStream program = new ByteArrayOutputStream();
		// 0x020500 lands as 00 05 02: an extended opcode of length 5, number 2 (set_address),
		// followed by four address bytes.
		put(program, 0x020500, 3);
		put(program, base, 4);
		// In order: copy; 9 with two bytes 0x0010; 3 with 2; copy; 0x4b; 8; 2 with 3; 18; then 00
		// 01 01 (end_sequence) and 00 05 02 starting the next set_address.
		program.write(new byte[]{1, 9, 0x10, 0, 3, 2, 1, 0x4b, 8, 2, 3, 18, 0, 1, 1, 0, 5, 2}, 0, 18);
		put(program, base + 0x100, 4);
		program.write(new byte[]{1, 0, 1, 1}, 0, 4);

		int lengthSize = dwarf64 ? 8 : 4;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if (dwarf64) {
			// A 64-bit unit starts with the 0xffffffff escape, after which the length takes eight
			// bytes.
			put(out, 0xffffffffL, 4);
		}
		// unit_length counts what follows it: two version bytes, the header_length field, the
		// header and the program. For a 32-bit version 4 unit that is 2 + 4 + 27 + 33.
		put(out, 2 + lengthSize + header.size() + program.size(), lengthSize);
		put(out, version, 2);
		put(out, header.size(), lengthSize);
		out.write(header.toByteArray(), 0, header.size());
		out.write(program.toByteArray(), 0, program.size());
		return out.toByteArray();
	}

	/**
	 * Writes the low size bytes of value, least significant first; write(int) keeps only the low
	 * eight bits of each shift.
	 */
	private static void put(ByteArrayOutputStream out, long value, int size) {
		for (int i = 0; i < size; i++) {
			out.write((int) (value >> (8 * i)));
		}
	}

	private File write(byte[]... units) throws Exception {
		ByteArrayOutputStream all = new ByteArrayOutputStream();
		for (byte[] u : units) {
			all.write(u, 0, u.length);
		}
		File f = tmp.newFile();
		Files.write(f.toPath(), all.toByteArray());
		return f;
	}

	private static List<String> elfRows(List<ElfDebugLineInfoEntry.ElfLineInfoEntry> table) {
		List<String> rows = new ArrayList<String>();
		for (ElfDebugLineInfoEntry.ElfLineInfoEntry e : table) {
			rows.add(Long.toHexString(e.startAddress) + ":" + e.lineNumber);
		}
		return rows;
	}

	private static List<String> machRows(List<MachDebugLineInfoEntry.MachLineInfoEntry> table) {
		List<String> rows = new ArrayList<String>();
		for (MachDebugLineInfoEntry.MachLineInfoEntry e : table) {
			rows.add(Long.toHexString(e.startAddress) + ":" + e.lineNumber);
		}
		return rows;
	}

	private static final String ROWS = "[1001:1, 1011:3, 1015:4, 1029:4, 1101:1]";

	@Test
	public void everyVersionFollowsTheOpcodeRules() throws Exception {
		ElfDebugLineInfoEntry[] elf = {new ElfDebugLineInfoEntry2(), new ElfDebugLineInfoEntry3(), new ElfDebugLineInfoEntry4()};
		MachDebugLineInfoEntry[] mach = {new MachDebugLineInfoEntry2(), new MachDebugLineInfoEntry3(), new MachDebugLineInfoEntry4()};
		for (int version = 2; version <= 4; version++) {
			String path = write(unit(version, false, 0x1000)).getPath();
			elf[version - 2].parseFile(path, 0);
			mach[version - 2].parseFile(path, 0);
			assertEquals("ELF v" + version, ROWS, elfRows(elf[version - 2].lineInfoTable).toString());
			assertEquals("Mach-O v" + version, ROWS, machRows(mach[version - 2].lineInfoTable).toString());
		}
	}

	/**
	 * The timeout turns a parser that keeps reading past the end into a failure instead of a hang.
	 */
	@Test(timeout = 10000)
	public void unitCutInsideItsDirectoryTableFails() throws Exception {
		ElfDebugLineInfoEntry[] elf = {new ElfDebugLineInfoEntry2(), new ElfDebugLineInfoEntry3(), new ElfDebugLineInfoEntry4()};
		MachDebugLineInfoEntry[] mach = {new MachDebugLineInfoEntry2(), new MachDebugLineInfoEntry3(), new MachDebugLineInfoEntry4()};
		for (int version = 2; version <= 4; version++) {
			// the file ends after the opcode lengths, before the directory list's terminating zero
			String path = write(Arrays.copyOf(unit(version, false, 0x1000), version >= 4 ? 28 : 27)).getPath();
			// The cut keeps the 10-byte unit prefix and the header up to the opcode lengths: 10 +
			// 3 + 3 + 12 = 28 bytes for version 4, and 10 + 2 + 3 + 12 = 27 below it. That drops
			// the directory list's closing zero, so parseFile must return false.
			assertFalse("ELF v" + version, elf[version - 2].parseFile(path, 0));
			assertFalse("Mach-O v" + version, mach[version - 2].parseFile(path, 0));
		}
	}

	@Test
	public void sectionOf64BitDwarfUnitsIsReadUnitByUnit() throws Exception {
		// Three version 4 units in 64-bit DWARF at bases 0x1000, 0x2000 and 0x3000; the expected
		// rows are ROWS shifted by each base, in file order.
		File f = write(unit(4, true, 0x1000), unit(4, true, 0x2000), unit(4, true, 0x3000));
		String rows = "[1001:1, 1011:3, 1015:4, 1029:4, 1101:1, 2001:1, 2011:3, 2015:4, 2029:4, 2101:1, 3001:1, 3011:3, 3015:4, 3029:4, 3101:1]";

		// A hand-built section table with one header that carries only the .debug_line name and
		// the file's size.
		ElfSectionHeader debugLine = new ElfSectionHeader();
		debugLine.setSectionName(".debug_line");
		debugLine.sectionSize = f.length();
		ElfSectionHeaderTable sections = new ElfSectionHeaderTable();
		sections.entryNumber = 1;
		sections.sectionHeaderTable = new ElfSectionHeader[]{debugLine};
		ElfDebugLineInfo elf = new ElfDebugLineInfo();
		elf.parseFile(sections, f.getPath());
		assertEquals(3, elf.debugLineInfoEntryNumber);
		assertEquals(rows, elfRows(elf.lineInfoTable).toString());

		// Section is an inner class, so creating it needs a reader instance; only its size is set.
		MachSymtabInfoReader.Section section = new MachSymtabInfoReader().new Section();
		section.size = f.length();
		MachDebugLineInfo mach = new MachDebugLineInfo();
		mach.parseFile(section, f.getPath());
		assertEquals(3, mach.debugLineInfoEntryNumber);
		assertEquals(rows, machRows(mach.lineInfoTable).toString());
	}
}
