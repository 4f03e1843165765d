package com.tencent.bugly.elfparser.header;

import com.tencent.bugly.elfparser.Util;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

/**
 * Reads the ELF header at the start of the file: class and byte order from e_ident, the file
 * type, and the fields that locate the section header table.
 */
public class ElfHeader {

    private static final byte[]   MAGIC      = {0x7f, 'E', 'L', 'F'};
    private static final String[] FILE_TYPES = {"NONE", "REL", "EXEC", "DYN", "CORE"};

    public boolean isElf               = false;
    public boolean is32                = true;
    public boolean isLittleEndian      = true;

    public String  fileTypeString      = null;
    public long    shtOffset           = 0;
    public int     shtEntrySize        = 0;
    public int     shtEntryNumber      = 0;
    public int     indexOfShtNameTable = 0;

    /**
     * Returns true only for a readable ELF file; isElf tells a non-ELF file apart from a read error.
     */
    public boolean parseFile(String fileName) {
        boolean resultValue = false;

        if (null == fileName) {
            return resultValue;
        }

        try {
            BufferedInputStream fileReader = new BufferedInputStream(new FileInputStream(fileName));
            byte[] magic = new byte[4];
            // A file shorter than 4 bytes leaves zeros in magic, so it is not taken as ELF.
            fileReader.read(magic);
            isElf = Util.byteArrayCompare(magic, MAGIC);

            if (isElf) {
                // e_ident: EI_CLASS 1 = 32-bit, 2 = 64-bit; EI_DATA 1 = little-endian, 2 = big-endian
                is32 = 1 == fileReader.read();
                isLittleEndian = 1 == fileReader.read();
                // Skips the rest of the 16-byte e_ident: 4 magic, 1 class and 1 data byte are
                // already read, and 10 remain.
                Util.skipBufferedInputStream(fileReader, 10);

                byte[] b2 = new byte[2];
                // e_entry, e_phoff and e_shoff are 4 bytes wide in 32-bit files and 8 in 64-bit ones
                byte[] address = new byte[is32 ? 4 : 8];

                fileReader.read(b2);
                // Masked to read the 16-bit value as unsigned. Types past CORE are shown in hex,
                // e.g. 0xfe00 as "0xfe00".
                int fileType = Util.byteArrayToShort(b2, isLittleEndian) & 0xffff;
                fileTypeString = fileType < FILE_TYPES.length ? FILE_TYPES[fileType] : "0x" + Integer.toHexString(fileType);

                // e_machine, e_version, e_entry, e_phoff
                Util.skipBufferedInputStream(fileReader, 2 + 4 + 2 * address.length);
                fileReader.read(address);
                shtOffset = Util.byteArrayToLong(address, isLittleEndian);

                // e_flags, e_ehsize, e_phentsize, e_phnum
                Util.skipBufferedInputStream(fileReader, 4 + 2 + 2 + 2);
                fileReader.read(b2);
                // e_shentsize, e_shnum and e_shstrndx, in that order, each an unsigned 16-bit
                // value.
                shtEntrySize = Util.byteArrayToShort(b2, isLittleEndian) & 0xffff;
                fileReader.read(b2);
                shtEntryNumber = Util.byteArrayToShort(b2, isLittleEndian) & 0xffff;
                fileReader.read(b2);
                indexOfShtNameTable = Util.byteArrayToShort(b2, isLittleEndian) & 0xffff;
                resultValue = true;
            }

            fileReader.close();
        } catch (Exception e) {
            System.err.println("[ElfHeader]头部解析失败!");
            e.printStackTrace();
        }

        return resultValue;
    }
}
