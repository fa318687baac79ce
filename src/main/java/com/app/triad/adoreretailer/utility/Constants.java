/*
 * Holds one shared, app-wide text buffer that any class may append to.
 */
package com.app.triad.adoreretailer.utility;

public class Constants {

    public static StringBuffer limitedDeviceInfo = new StringBuffer();
}
