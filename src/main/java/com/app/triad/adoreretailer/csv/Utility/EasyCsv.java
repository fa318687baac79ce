package com.app.triad.adoreretailer.csv.Utility;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

/**
 * Writes a CSV file from lines whose columns and lines end with the separators set here: each
 * column separator becomes a comma and each line separator a line end. The file goes to the app's
 * external files folder, after the storage permission is granted on versions that still need it.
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
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            callback.onFail("Storage permission is needed to save the file");
            return;
        }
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
