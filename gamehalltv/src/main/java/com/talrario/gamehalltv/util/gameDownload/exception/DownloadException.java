package com.talrario.gamehalltv.util.gameDownload.exception;

/**
 * A failed download, with a code telling what failed.
 */
public class DownloadException extends RuntimeException {

    /** The server could not be reached or answered with an error. */
    public static final int EXCEPTION_HTTP = 1;
    /** The server did not give the size of the file. */
    public static final int EXCEPTION_FILE_SIZE = 2;
    /** The file could not be written. */
    public static final int EXCEPTION_IO = 3;
    /** The storage has too little room left. */
    public static final int EXCEPTION_NO_SPACE = 11;

    private final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DownloadException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
