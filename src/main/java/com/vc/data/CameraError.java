/*
 * Describes a failed camera command by the command name, with an optional note and an optional
 * exception stack trace. toString renders these as a multi-line message, and clone copies all
 * three strings into a new instance.
 */
package com.vc.data;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CameraError implements Cloneable{
    private String function;
    private String errorText = "";
    private String exceptionStackTrace ="";


    public CameraError(String function) {
        this.function = function;
    }

    public CameraError(String function, String er) {
        this.function = function;
        errorText = er;
    }

    /**
     * Captures the full printStackTrace output as text; if printing fails, an empty string is
     * returned instead of propagating.
     */
    public static String getExceptionStackTrace(Exception e) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            e.printStackTrace(printWriter);
            return writer.toString();
        }catch (Exception ex){
            return "";
        }
    }

    public void setErrorText(String errorText) {
        this.errorText = errorText;
    }

    public void setExceptionStackTrace(String exceptionStackTrace) {
        this.exceptionStackTrace = exceptionStackTrace;
    }

    @Override
    public String toString(){
        // The exception and note lines are added only when their text is non-null and non-empty,
        // so a bare error prints just the first line.
        StringBuilder sb = new StringBuilder();
        sb.append("filed run camera command: ").append(function).append("\n");
        if(exceptionStackTrace != null && exceptionStackTrace.length() > 0) sb.append("exception: ").append(exceptionStackTrace).append("\n");
        if(errorText != null && errorText.length() > 0) sb.append("note: ").append(errorText).append("\n");
        return sb.toString();
    }

    @Override
    public Object clone(){
        // The fields are copied through new String, so the clone holds no string instances shared
        // with this object.
        CameraError newObj = new CameraError(new String(function), new String(errorText));
        newObj.setExceptionStackTrace(new String(exceptionStackTrace));
        return newObj;
    }
}
