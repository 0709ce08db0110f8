/*
 * A DownloadException subtype whose code and message go straight to its superclass.
 */
package com.talrario.gamehalltv.util.gameDownload.exception;

public class DownloadPauseException extends DownloadException{

    public DownloadPauseException(int code, String message) {
        super(code, message);
    }
}
