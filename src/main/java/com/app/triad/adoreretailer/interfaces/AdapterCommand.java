package com.app.triad.adoreretailer.interfaces;

/** Marks a host that adapters may command; the adapters keep it and call nothing on it. */
public interface AdapterCommand {
}
