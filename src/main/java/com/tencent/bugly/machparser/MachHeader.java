/*
 * Parses the Mach-O header of one architecture slice at a byte offset set by the caller, recording
 * word size, CPU, file type and load-command counts. The caller presets offset and isLittleEndian;
 * parseFile then reads and classifies the magic and decodes the remaining fields in that byte
 * order. commandOffset tells later readers where the load commands begin.
 */
package com.tencent.bugly.machparser;

import java.io.BufferedInputStream;
import java.io.FileInputStream;

public class MachHeader {

    /**
     * Byte size of the 32-bit header, seven 4-byte fields; the 64-bit header adds one more field,
     * hence the extra 4 in parseFile.
     */
    private static final long SIZE = 28;

    /**
     * The magic is always read little-endian, so a file storing bytes fe ed fa ce yields
     * 0xcefaedfe; both byte orders of each magic are therefore listed.
     */
    private static final int MAGIC_MACH_32_LE = 0xfeedface;
    private static final int MAGIC_MACH_64_LE = 0xfeedfacf;
    private static final int MAGIC_MACH_32_BE = 0xcefaedfe;
    private static final int MAGIC_MACH_64_BE = 0xcffaedfe;

    public boolean isMach          = false;
    public boolean is32            = true;
    public boolean isLittleEndian  = true;

    /**
     * Start of this slice within the file; 0 for a single-architecture file.
     */
    public long    offset          = 0;
    public long    size            = 0;
    public long    align           = 0;
    public int     magic           = 0;
    public long    cpuType         = 0;
    public long    cpuSubType      = 0;
    public String  cpuTypeString   = null;
    public long    fileType        = 0;
    public long    cmdNum          = 0;
    public long    cmdSize         = 0;
    public long    flags           = 0;
    public long    reserved        = 0;
    public long    commandOffset   = 0;

    public MachHeader() {

    }

    /**
     * Opens its own stream and skips to offset, so it can be called once per slice of a shared
     * file. Returns false when the magic is not a Mach-O magic or on any exception.
     */
    public boolean parseFile(String fileName) {
        boolean resultValue = false;

        if (null == fileName) {
            return resultValue;
        }

        try {
            BufferedInputStream fileReader = new BufferedInputStream(new FileInputStream(fileName));
            Util.skipBufferedInputStream(fileReader, offset);

            byte[] intBuffer = new byte[4];

            fileReader.read(intBuffer);
            magic = Util.byteArrayToInt(intBuffer, true);

            if (!getInfoFromMagic()) {
                isMach = false;
                resultValue = false;
            } else {
                isMach = true;
                // Load commands follow the header: offset + 28 for 32-bit, plus 4 more for 64-bit,
                // e.g. 0x4000 + 32 = 0x4020.
                commandOffset = offset + SIZE;

                fileReader.read(intBuffer);
                // Masking with 0xFFFFFFFFL keeps each field unsigned, so a word with the top bit
                // set, like 0x80000000, becomes 2147483648 rather than a negative long.
                cpuType = 0xFFFFFFFFL & (long) Util.byteArrayToInt(intBuffer, isLittleEndian);

                fileReader.read(intBuffer);
                cpuSubType = 0xFFFFFFFFL & (long) Util.byteArrayToInt(intBuffer, isLittleEndian);

                cpuTypeString = MachParser.getCpuTypeString(cpuType, cpuSubType);

                fileReader.read(intBuffer);
                fileType = 0xFFFFFFFFL & (long) Util.byteArrayToInt(intBuffer, isLittleEndian);

                fileReader.read(intBuffer);
                cmdNum = 0xFFFFFFFFL & (long) Util.byteArrayToInt(intBuffer, isLittleEndian);

                fileReader.read(intBuffer);
                cmdSize = 0xFFFFFFFFL & (long) Util.byteArrayToInt(intBuffer, isLittleEndian);

                fileReader.read(intBuffer);
                flags = 0xFFFFFFFFL & (long) Util.byteArrayToInt(intBuffer, isLittleEndian);

                if (!is32) {
                    fileReader.read(intBuffer);
                    reserved = 0xFFFFFFFFL & (long) Util.byteArrayToInt(intBuffer, isLittleEndian);
                    commandOffset = commandOffset + 4;
                }

                fileReader.close();

                resultValue = true;
            }
        } catch (Exception e) {
            System.err.println("[MachHeader]头部解析失败!");
            e.printStackTrace();
        }

        return resultValue;
    }

    @Override
    public String toString() {
        return ("Mach header" + '\n') +
               ("\tmagic cputype cpusubtype caps filetype ncmds sizeofcmds flags" + '\n') +
               String.format("0x%s %s %s %s %s %s %s 0x%s",
                       Integer.toHexString(magic),
                       cpuType, cpuSubType, "N/A",
                       fileType, cmdNum, cmdSize,
                       Long.toHexString(flags));
    }

    /**
     * Sets only is32 from the magic, since byte order comes from the caller; any unrecognized
     * magic returns false.
     */
    private boolean getInfoFromMagic() {
        boolean resultValue = false;

        switch (magic) {
        case MAGIC_MACH_32_LE:
        case MAGIC_MACH_32_BE:
            is32 = true;
            resultValue = true;
            break;
        case MAGIC_MACH_64_LE:
        case MAGIC_MACH_64_BE:
            is32 = false;
            resultValue = true;
            break;
        default:
            break;
        }

        return resultValue;
    }
}
