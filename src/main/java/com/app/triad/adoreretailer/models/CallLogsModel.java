package com.app.triad.adoreretailer.models;

/** One call of the phone's call log: number, date, time of day, seconds and type. */
public class CallLogsModel {

    public String Mobile_No;
    public String Call_Date;
    public String Time;
    public String Duration;
    public String Call_type;
}
