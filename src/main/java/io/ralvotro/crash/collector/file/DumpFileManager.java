/*
 * Stores error reports as JSON files in one folder per process under the app's files directory,
 * and later lists, opens and deletes them. One shared instance sets static paths when it is
 * created. initDumpFile names a new file with a timestamp, saveDumpData appends a report to that
 * file, and getFileList returns the files of every process folder as folder/name paths. The read
 * and delete-by-name methods resolve those paths against the dump root. Directories are created
 * and reports are written only when the agent's run mode is on.
 */
package io.ralvotro.crash.collector.file;

import android.content.Context;

import io.ralvotro.core.ProcessManager;
import io.ralvotro.core.util.LogOption;
import io.ralvotro.core.util.Logger;
import io.ralvotro.crash.IMQACrashAgent;
import io.ralvotro.crash.report.ErrorReport;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;

public class DumpFileManager {
    private final String TAG = "DumpFileManager";
    /**
     * First underscore field of every dump name. getFileList deletes any other file it finds in a
     * process folder, and because the header has no underscore the timestamp stays at field index
     * 2.
     */
    public static final String FILE_NAME_HEADER = "imqa-io.imqa.crash-dump";

    /**
     * Name last set by initDumpFile, and empty until then; it is a static field, so every caller
     * in the process sees the same value.
     */
    private static String FILE_NAME = "";
    private static String IMQA_PATH = "imqa_crash_dump";
    private static String PROCESS_NAME = "";
    private static String FILE_PATH = "";
    private static DumpFileManager dumpFileManager;

    private Context mContext;

    private DumpFileManager(Context context) {
        mContext = context;
        IMQA_PATH = mContext.getFilesDir().toString() + "/imqa_crash_dump";
        // Reports from different processes of the app land in separate subfolders named after each
        // process.
        FILE_PATH = IMQA_PATH + "/" + ProcessManager.getInstance().getProcessName();

        if(IMQACrashAgent.getOption().getRunMode()) {
            File dumpDir = new File(IMQA_PATH);
            if(!dumpDir.exists()) {
                // The root folder is created before the process folder because mkdir makes only
                // one level.
                dumpDir.mkdir();
            }

            File processDir = new File(FILE_PATH);
            if(!processDir.exists()) {
                processDir.mkdir();
            }
        }
    }

    public static DumpFileManager getInstance(Context context) {
        if(dumpFileManager == null) {
            // Later calls ignore their argument and return the first instance.
            dumpFileManager = new DumpFileManager(context.getApplicationContext());
        }

        return dumpFileManager;
    }

    public synchronized void deleteDumpFile(File file) {
        if(file.delete()) {
            Logger.d("Crash", LogOption.Type.ALWAYS, "File delete", "파일 지우기 성공");
        } else {
            Logger.d("Crash", LogOption.Type.ALWAYS, "File delete", "파일 지우기 실패");
        }
    }

    public synchronized void deleteDumpFile(String fileName) {
        // The name is relative to the dump root, so the folder/name strings from getFileList
        // resolve to files inside the process folders.
        File file = new File(IMQA_PATH + "/" + fileName);
        if(file.delete()) {
            Logger.d("Crash", LogOption.Type.ALWAYS, "File delete", "파일 지우기 성공");
        } else {
            Logger.d("Crash", LogOption.Type.ALWAYS, "File delete", "파일 지우기 실패");
        }
    }

    public String[] getFileList() {
        ArrayList<String> fileList = new ArrayList<>();
        long currentTime = System.currentTimeMillis();

        // When a current file exists, the cut-off is the timestamp field of its name; otherwise it
        // is the current time.
        if(!FILE_NAME.equals("")) {
            Calendar calendar = Calendar.getInstance();
            String[] nameFields = FILE_NAME.split("_");
            calendar.setTimeInMillis(Long.parseLong(nameFields[2]));
            currentTime = calendar.getTimeInMillis();
        }

        File currentDir = new File(IMQA_PATH);

        for(File fileOrDirectory : currentDir.listFiles()) {
            if(fileOrDirectory.isDirectory()) {
                Logger.d("Crash", LogOption.Type.ALWAYS, "ALL PROCESS NAME", fileOrDirectory.getName());
                for(File file : fileOrDirectory.listFiles()) {
                    if(file.isFile()) {
                        String fileName = file.getName();
                        String relativeName = fileOrDirectory.getName() + "/" + fileName;
                        Logger.d("Crash", LogOption.Type.ALWAYS, "ALL FILELIST NAME", relativeName);
                        String[] nameFields = fileName.split("_");
                        if(nameFields[0].equals(FILE_NAME_HEADER)) {
                            // Worked case: with FILE_NAME set, the current file has the same name
                            // and a timestamp equal to the cut-off, not below it, so it is left
                            // out while every other dump file passes. With no current file, no
                            // name matches the empty string, so all dump files are listed.
                            if(!fileName.equals(FILE_NAME) || (Long.parseLong(nameFields[2]) < currentTime)) {
                                Logger.d("Crash", LogOption.Type.ALWAYS, "Add DUMP FILE", relativeName);
                                fileList.add(relativeName);
                            }
                        } else {
                            // Files without the header are removed from disk while the list is
                            // built.
                            deleteDumpFile(file);
                        }
                    }
                }
            }
        }

        Logger.d("Crash", LogOption.Type.ALWAYS, "RETURN FILELIST", fileList.toString());
        if(fileList.size() == 0) {
            return new String[0];
        }

        return fileList.toArray(new String[fileList.size()]);
    }

    public synchronized void initDumpFile() {
        if(IMQACrashAgent.getOption().getRunMode()) {
            Logger.d("Crash", LogOption.Type.ALWAYS, "DumpFileManager", "initDumpFile");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // The date part joins year, month plus one and day without padding; getFileList parses
            // back only the millisecond field after the second underscore.
            FILE_NAME = FILE_NAME_HEADER + "_" + calendar.get(Calendar.YEAR) + (calendar.get(Calendar.MONTH) + 1) +
                    calendar.get(Calendar.DAY_OF_MONTH) + "_" + calendar.getTimeInMillis();
            Logger.d("Crash", LogOption.Type.ALWAYS, "FILENAME", FILE_NAME);
        }
    }

    public synchronized FileReader readDumpFile(String fileName) {
        FileReader fileReader = null;

        try {
            fileReader = new FileReader(IMQA_PATH + "/" + fileName);
        } catch(FileNotFoundException e) {
            // A missing file returns null and re-runs initDumpFile, which picks a new name only in
            // run mode, so callers must check for null.
            initDumpFile();
        }

        return fileReader;
    }

    public synchronized FileInputStream readDumpStream(String fileName) {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(new File(IMQA_PATH + "/" + fileName));
        } catch(FileNotFoundException e) {
            initDumpFile();
        }

        return fileInputStream;
    }

    public synchronized void saveDumpData(ErrorReport errorData) {
        if(IMQACrashAgent.getOption().getRunMode()) {
            // Each save gets a new timestamped name, so each report goes into its own file even
            // though the writer appends.
            initDumpFile();
            Logger.d("Crash", LogOption.Type.ALWAYS, "Save Error Report", "Error Report File");

            try {
                PrintWriter printDump;
                File fileDump;

                Logger.d("Crash", LogOption.Type.ALWAYS, "dumpdata", errorData.makeJsonStr());
                Logger.d("Crash", LogOption.Type.ALWAYS, "directory path", FILE_PATH + "/" + FILE_NAME);

                fileDump = new File(FILE_PATH + "/" + FILE_NAME);

                // Append mode only adds to an existing file when two saves get the same
                // millisecond name.
                printDump = new PrintWriter(new BufferedWriter(new FileWriter(fileDump, true)));

                printDump.write(errorData.makeJsonStr());
                printDump.flush();
                printDump.close();
            } catch(Exception e) {
                // Write failures are only printed; the report is not stored and the caller is not
                // told.
                e.printStackTrace();
            }
        }
    }

    public static String getFilePath() {
        return FILE_PATH;
    }
}
