/*
 * Holds one MyPojo in a static field, shared across the app and null until some code assigns it.
 */
package com.app.triad.adoreretailer.utility;

import com.app.triad.adoreretailer.models.MyPojo;

public class StaticObjectClass {

    public static MyPojo gobalData;
}
