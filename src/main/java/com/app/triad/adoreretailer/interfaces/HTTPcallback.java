/*
 * Gets a request's outcome: the body text, or the failure's IOException.
 */
package com.app.triad.adoreretailer.interfaces;

import java.io.IOException;

import okhttp3.Request;

public interface HTTPcallback {

    void onResponse(String response);

    void onFailure(Request request, IOException e);
}
