/*
 * Reads an iOS Mach-O binary from a stream and returns the UUID of each architecture it holds, as
 * 32 lowercase hex characters. `getIosUuid` checks the first four bytes against the magic
 * constants to choose between a fat file and a single Mach-O image. For a fat file it reads the
 * offset of each slice and skips forward to it. For each image it reads the header and all load
 * commands, then passes them to `getUuidFromLoadCommands`, which walks the commands to find the
 * UUID entry. The helpers turn raw bytes into ints and hex strings using the byte order each
 * header declares.
 */
package com.tencent.bugly.symtabtool.mach;

import com.tencent.bugly.symtabtool.ELog;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AnalysisIosUUID2 {
    /**
     * Each magic is matched against the uppercase hex text of the first four bytes as read, so the
     * byte order of the file decides which of each pair appears.
     */
    private static String FAT_HEADER_MAGIC_BIG_ENDIAN = "CAFEBABE";
    private static String FAT_HEADER_MAGIC_LITTLE_ENDIAN = "BEBAFECA";
    private static String MAGIC_HEADER_BIG_ENDIAN = "FEEDFACE";
    private static String MAGIC_HEADER_LITTLE_ENDIAN = "CEFAEDFE";
    private static String MAGIC_HEADER_BIG_ENDIAN_64 = "FEEDFACF";
    private static String MAGIC_HEADER_LITTLE_ENDIAN_64 = "CFFAEDFE";
    /**
     * Each fat arch entry is five 4-byte words (20 bytes), and the slice offset is the third word,
     * at byte 8.
     */
    private static int FAT_HEADER_ARCH_SIZE = 5 * 4;
    /**
     * A full 28-byte image header is seven 4-byte words, magic included, and the total
     * load-command size is the word at byte 20.
     */
    private static int ARCH_HEADER_SIZE = 7 * 4;
    /**
     * A UUID command is matched only when both its id equals `UUID_COMMAND` and its size is 24: an
     * 8-byte id/size prefix followed by 16 UUID bytes.
     */
    private static int UUID_COMMAND_LENGTH = 24;
    private static int UUID_COMMAND = 27;

    /**
     * == byte array to integer
     */
    private int byteArrayToInt(byte[] b, boolean isBig) {
        int s1;
        int s2;
        int s3;
        int s4;
        // The four bytes are combined by adding shifted values that never overlap, which equals a
        // bitwise OR. For example, {00,00,00,1B} gives 27 big-endian but 0x1B000000 little-endian.
        // A top byte of 0x80 or more yields a negative int.
        if (isBig) {
            s1 = b[3] & 0xFF;
            s2 = (b[2] & 0xFF) << 8;
            s3 = (b[1] & 0xFF) << 16;
            s4 = (b[0] & 0xFF) << 24;
        } else {
            s1 = (b[0] & 0xFF) << 0;
            s2 = (b[1] & 0xFF) << 8;
            s3 = (b[2] & 0xFF) << 16;
            s4 = (b[3] & 0xFF) << 24;
        }
        return s1 + s2 + s3 + s4;
    }

    private String byteArrayToHexString(byte b[]) {
        StringBuffer hex = new StringBuffer(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF stops negative bytes from sign-extending. Values below 16 get a
            // leading zero, so {0A,FF} becomes "0AFF" and every byte adds exactly two characters.
            int byteHex = b[i] & 0xFF;
            if (byteHex < 16) {
                hex.append('0');
            }
            hex.append(Integer.toHexString(byteHex));
        }
        return hex.toString().toUpperCase();
    }

    private int readFully(InputStream in, byte[] b, int len) throws IOException {
        int total = 0;
        // Keeps reading until `len` bytes have arrived, because a single `read` may return fewer.
        // It returns -1 only when end of stream comes before any byte is read. Otherwise it
        // returns the count reached, which may be less than `len`.
        while (total < len) {
            int n = in.read(b, total, len - total);
            if (n == -1) {
                return total == 0 ? -1 : total;
            }
            total += n;
        }
        return total;
    }

    /**
     * == get uuid from load commands
     */
    private String getUuidFromLoadCommands(byte[] loadCommands, boolean isBigEndian) {
        String uuid = "";

        // Walking needs at least one 8-byte id/size prefix, so shorter or null input gives an
        // empty result.
        if (loadCommands == null || loadCommands.length < 8) {
            return uuid;
        }

        boolean flag = true;
        int command, commandSize;
        byte[] cmd = new byte[4];
        byte[] cmdSize = new byte[4];
        byte[] uuidContent = new byte[16];
        int start = 0;

        while (flag) {
            System.arraycopy(loadCommands, start, cmd, 0, 4);

            command = byteArrayToInt(cmd, isBigEndian);

            System.arraycopy(loadCommands, start + 4, cmdSize, 0, 4);

            commandSize = byteArrayToInt(cmdSize, isBigEndian);

            // A zero or negative size would stop `start` from advancing and leave the loop
            // spinning, so the walk ends with no UUID.
            if (commandSize <= 0) {
                uuid = "";
                break;
            }

            // For example, if the first command has size 56, `start` becomes 56. If the next one
            // reads id 27 and size 24, bytes 64 to 79 are copied as the UUID.
            if (command == UUID_COMMAND && commandSize == UUID_COMMAND_LENGTH) {
                if (start + UUID_COMMAND_LENGTH > loadCommands.length) {
                    uuid = "";
                    break;
                }
                System.arraycopy(loadCommands, start + 8, uuidContent, 0, 16);
                uuid = byteArrayToHexString(uuidContent);
                flag = false;
            } else if (commandSize > loadCommands.length - start) {
                flag = false;
            } else {
                start += commandSize;
            }

            // stop when no further command header fits
            if (start + 8 > loadCommands.length) {
                flag = false;
            }
        }
        // `byteArrayToHexString` produces uppercase text, so this lowercasing makes the returned
        // UUID lowercase. An empty string is returned when nothing matched.
        return uuid.toLowerCase();
    }

    /**
     * insert "-" into uuid
     */
    private String formatUUID(String uuid) {
        String formatedUUID = "";
        // Empty input returns empty. Otherwise at least 20 characters are needed for the fixed
        // cuts, and a 32-character UUID splits into groups of 8-4-4-4-12.
        if (uuid.length() < 1)
            return formatedUUID;

        String seg1 = uuid.substring(0, 8);
        String seg2 = uuid.substring(8, 12);
        String seg3 = uuid.substring(12, 16);
        String seg4 = uuid.substring(16, 20);
        String seg5 = uuid.substring(20);
        formatedUUID = seg1 + "-" + seg2 + "-" + seg3 + "-" + seg4 + "-" + seg5;

        return formatedUUID;
    }

    /**
     * get ios uuid from a ios binary file
     */
    public List<String> getIosUuid(InputStream input) throws IOException {
        List<String> resp = new ArrayList<String>();
        if (input == null) {
            ELog.warn("input is null");
            return resp;
        }

        // `readedBytes` tracks how far the stream has been consumed. The fat branch relies on it
        // to work out how many bytes to skip to reach each slice offset.
        int readedBytes = 0;

        try {
            byte[] temp = new byte[4];
            int num = 0; // arch num

            if (input.read(temp, 0, 4) != -1) {
                readedBytes += 4;
                String magic = byteArrayToHexString(temp);
                if (!magic.equals(FAT_HEADER_MAGIC_BIG_ENDIAN) && !magic.equals(FAT_HEADER_MAGIC_LITTLE_ENDIAN)
                        && !magic.equals(MAGIC_HEADER_BIG_ENDIAN) && !magic.equals(MAGIC_HEADER_LITTLE_ENDIAN)
                        && !magic.equals(MAGIC_HEADER_BIG_ENDIAN_64) && !magic.equals(MAGIC_HEADER_LITTLE_ENDIAN_64)) {
                    ELog.warn("magic is illegal : " + magic);
                    return resp;
                }

                if (magic.equals(FAT_HEADER_MAGIC_BIG_ENDIAN) || magic.equals(FAT_HEADER_MAGIC_LITTLE_ENDIAN)) {
                    // Fat_Mach_O_File_Header
                    boolean isFatHeaderBigEndian = true;
                    if (magic.equals(FAT_HEADER_MAGIC_BIG_ENDIAN)) {
                        isFatHeaderBigEndian = true;
                    } else if (magic.equals(FAT_HEADER_MAGIC_LITTLE_ENDIAN)) {
                        isFatHeaderBigEndian = false;
                    }

                    if (input.read(temp, 0, 4) != -1) {
                        readedBytes += 4;
                        num = byteArrayToInt(temp, isFatHeaderBigEndian);
                    }
                    // The count is checked against `Integer.MAX_VALUE / 20` so that `20 * num`
                    // cannot overflow the array length below. That allows at most 107374182
                    // arches.
                    if (num <= 0) {
                        ELog.warn("archNum is <= 0");
                        return resp;
                    }
                    if (num > Integer.MAX_VALUE / FAT_HEADER_ARCH_SIZE) {
                        ELog.warn("archNum is illegal : " + num);
                        return resp;
                    }

                    int[] offsets = new int[num];

                    // Fat_Mach_O_File_Arch
                    byte[] totalArches = new byte[FAT_HEADER_ARCH_SIZE * num];
                    if (input.read(totalArches, 0, FAT_HEADER_ARCH_SIZE * num) == -1) {
                        ELog.warn("can't get fat header arch");
                        return resp;
                    }
                    readedBytes += FAT_HEADER_ARCH_SIZE * num;

                    // `seek` starts at the offset word of the first entry and moves 20 bytes per
                    // entry, collecting one slice offset per arch in file order.
                    int seek = 2 * 4;
                    for (int i = 0; i < num; i++) {
                        byte[] offsetArray = new byte[4];
                        System.arraycopy(totalArches, seek, offsetArray, 0, 4);
                        int offsetItem = byteArrayToInt(offsetArray, isFatHeaderBigEndian);
                        offsets[i] = offsetItem;
                        seek += FAT_HEADER_ARCH_SIZE;
                    }

                    for (int i = 0; i < num; i++) {
                        // skip until offset, retrying once if the first skip falls short
                        long needRead = offsets[i] - readedBytes;
                        long skipped = input.skip(needRead);
                        if (skipped < needRead) {
                            long remain = needRead - skipped;
                            if (input.skip(remain) < remain) {
                                ELog.error("can't skip enough bytes");
                                throw new IOException("can't skip enough bytes");
                            }
                        }
                        // After a successful skip the stream sits exactly at the slice start, so
                        // the position is reset to that offset.
                        readedBytes = offsets[i];

                        // Mach_O_File_Header
                        boolean isHeaderBigEndian = true;
                        byte[] arch = new byte[ARCH_HEADER_SIZE];
                        if (input.read(arch, 0, arch.length) != -1) {
                            readedBytes += arch.length;
                            // The slice's own magic decides its byte order, which can differ from
                            // the fat header's byte order.
                            System.arraycopy(arch, 0, temp, 0, 4);
                            String archMagic = byteArrayToHexString(temp);

                            if (archMagic.equals(MAGIC_HEADER_BIG_ENDIAN) || archMagic.equals(MAGIC_HEADER_BIG_ENDIAN_64)) {
                                isHeaderBigEndian = true;
                            } else if (archMagic.equals(MAGIC_HEADER_LITTLE_ENDIAN)
                                    || archMagic.equals(MAGIC_HEADER_LITTLE_ENDIAN_64)) {
                                isHeaderBigEndian = false;
                            } else {
                                ELog.warn("archMagic is illegal : " + archMagic);
                                return resp;
                            }

                            System.arraycopy(arch, 20, temp, 0, 4);
                            int loadcommandSize = byteArrayToInt(temp, isHeaderBigEndian);
                            if (loadcommandSize < 0) {
                                ELog.warn("load command size is illegal : " + loadcommandSize);
                                return resp;
                            }

                            if (archMagic.equals(MAGIC_HEADER_BIG_ENDIAN_64) || archMagic.equals(MAGIC_HEADER_LITTLE_ENDIAN_64)) {
                                // the 64-bit header ends with 4 reserved bytes before its load commands
                                readedBytes += readFully(input, temp, 4);
                            }

                            // The buffer is sized exactly from the header field, so the UUID
                            // search sees only this image's load commands.
                            byte[] loadcommands = new byte[loadcommandSize];
                            if (readFully(input, loadcommands, loadcommands.length) == -1) {
                                ELog.warn("can't get load commands");
                                return resp;
                            }
                            readedBytes += loadcommands.length;

                            String uuid = getUuidFromLoadCommands(loadcommands, isHeaderBigEndian);
                            // Images without a UUID command add nothing, so the list can hold
                            // fewer entries than there are arches.
                            if (uuid.length() > 0) {
                                resp.add(uuid);
                            }
                        } else {
                            ELog.warn("can't get arch header");
                            return resp;
                        }
                    }
                } else {
                    // Mach_O_File_Header
                    boolean isBigEndian = true;
                    // The magic has already been consumed, so 24 bytes are read here, and the
                    // load-command size sits at byte 16 instead of byte 20.
                    byte[] arch = new byte[ARCH_HEADER_SIZE - 4]; // minus magic
                    if (input.read(arch, 0, arch.length) != -1) {
                        // Assigns instead of adding, since the total consumed so far is the 4
                        // magic bytes plus this header.
                        readedBytes = arch.length + 4;
                        if (magic.equals(MAGIC_HEADER_BIG_ENDIAN) || magic.equals(MAGIC_HEADER_BIG_ENDIAN_64)) {
                            isBigEndian = true;
                        } else if (magic.equals(MAGIC_HEADER_LITTLE_ENDIAN) || magic.equals(MAGIC_HEADER_LITTLE_ENDIAN_64)) {
                            isBigEndian = false;
                        }

                        System.arraycopy(arch, 16, temp, 0, 4);
                        int loadcommandSize = byteArrayToInt(temp, isBigEndian);
                        if (loadcommandSize < 0) {
                            ELog.warn("load command size is illegal : " + loadcommandSize);
                            return resp;
                        }

                        if (magic.equals(MAGIC_HEADER_BIG_ENDIAN_64) || magic.equals(MAGIC_HEADER_LITTLE_ENDIAN_64)) {
                            // the 64-bit header ends with 4 reserved bytes before its load commands
                            readedBytes += readFully(input, temp, 4);
                        }

                        byte[] loadcommands = new byte[loadcommandSize];
                        if (readFully(input, loadcommands, loadcommands.length) == -1) {
                            ELog.warn("can't get load commands");
                            return resp;
                        }
                        readedBytes += loadcommands.length;

                        String uuid = getUuidFromLoadCommands(loadcommands, isBigEndian);
                        if (uuid.length() > 0) {
                            resp.add(uuid);
                        }
                    } else {
                        ELog.warn("can't get arch header");
                        return resp;
                    }
                }
            } else {
                ELog.warn("can't get magic");
            }
        } finally {
            // Runs on every path, including early returns and thrown exceptions, so the caller's
            // stream is always closed and cannot be reused.
            input.close();
        }
        return resp;
    }

    /**
     * Opens a fixed local file, runs the extraction on it and prints each UUID found on its own
     * line.
     */
    public static void main(String[] args) throws IOException {
        FileInputStream input = new FileInputStream("E:\\sample\\Symbol_Tools\\RqdApp");
        AnalysisIosUUID2 api = new AnalysisIosUUID2();
        List<String> uuids = api.getIosUuid(input);
        for (String uuid : uuids) {
            System.out.println(uuid);
        }
    }
}
