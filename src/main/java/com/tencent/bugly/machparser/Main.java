/*
 * Runs the parser once on a fixed file path, then prints the __TEXT segment's vmAddr for each
 * architecture in archTable, followed by the elapsed time, all between banner lines.
 */
package com.tencent.bugly.machparser;

public class Main {

    private static final String startString = "================================ Mach Parser ================================";
    private static final String finishString = "================================ Mach Parser ================================";

    private static void printStartString() {
        System.out.println(startString);
    }

    private static void printfinishedString() {
        System.out.println(finishString);
    }

    public static void main(String[] args) {

        printStartString();
        // nanoTime is used only for the time difference, which Util.getUsedTimeString formats.
        long startTime = System.nanoTime();

        String fileName = "E:\\JavaPrj\\Symbol_Tools\\RqdApp";

        MachParser machParser = new MachParser();
        machParser.parseFile(fileName);

        for (String arch : machParser.archTable) {
            MachInfo machInfo = machParser.getMachInfoByCpuType(arch);
            // Prints zero when no __TEXT segment was parsed, because textInfoCommand then keeps
            // its blank default.
            System.out.println(arch + ":  " + machInfo.symtabInfoReader.textInfoCommand.vmAddr);
        }

        long endTime = System.nanoTime();
        System.out.println("Used: " + Util.getUsedTimeString(endTime - startTime));

        printfinishedString();
    }
}
