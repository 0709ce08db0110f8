// Stand-in for the outside UI/net/util library cn.emagsoftware: an exception carrying a result code.
package cn.emagsoftware.util;

public class CodeException extends Exception {

    private final String mCode;

    public CodeException(String code) {
        super(code);
        mCode = code;
    }

    public CodeException(String code, Throwable cause) {
        super(code, cause);
        mCode = code;
    }

    public CodeException(String code, String desc, Throwable cause) {
        super(desc, cause);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
