package com.app.triad.adoreretailer.csv.Utility;

import android.app.Activity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Writes a CSV file from lines whose columns and lines end with the separators set here: each
 * column separator becomes a comma and each line separator a line end. The file goes to the app's
 * external files folder, which needs no storage permission on the versions the app runs on, so
 * the callers' permission request code goes unused.
 */
public class EasyCsv {

    private final Activity activity;
    private String separatorColumn = ",";
    private String separatorLine = "\n";

    public EasyCsv(Activity activity) {
        this.activity = activity;
    }

    public void setSeparatorColumn(String separatorColumn) {
        this.separatorColumn = separatorColumn;
    }

    public void setSeperatorLine(String separatorLine) {
        this.separatorLine = separatorLine;
    }

    public void createCsvFile(String fileName, List<String> header, List<String> rows, int permissionRequestCode, FileCallback callback) {
        StringBuilder text = new StringBuilder();
        for (String line : header) {
            text.append(line);
        }
        for (String line : rows) {
            text.append(line);
        }
        File file = new File(activity.getExternalFilesDir(null), fileName + ".csv");
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text.toString().replace(separatorColumn, ",").replace(separatorLine, "\n"));
        } catch (IOException e) {
            callback.onFail(e.getMessage());
            return;
        }
        callback.onSuccess(file);
    }
}
