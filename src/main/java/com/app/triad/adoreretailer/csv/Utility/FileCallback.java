package com.app.triad.adoreretailer.csv.Utility;

import java.io.File;

/** Told whether EasyCsv wrote its file. */
public interface FileCallback {

    void onSuccess(File file);

    void onFail(String error);
}
