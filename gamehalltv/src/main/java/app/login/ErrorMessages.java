/*
 * Maps a numeric result code to a fixed user-facing text held in static strings; getMessageForCode
 * is the only entry point and needs no instance.
 */
package app.login;

/**
 * 提示信息实体类。
 */
public final class ErrorMessages {
    private static transient String msgSystemError = "系统异常，请稍后再试";
    private static transient String msgAccountExists = "该帐号已存在，请直接登录或重置密码";
    private static transient String msgCodeInvalid = "验证码错误或已失效";
    private static transient String msgInvalidFormat = "请输入6-16位的数字、字母或符号";
    private static transient String msgPasswordWeak = "您的密码过于简单，请重新输入";

    /**
     * Only the five listed codes have a text. Any other code, such as 102000, falls through to
     * default and returns null, so a caller must treat null as "no mapped text".
     */
    public static String getMessageForCode(int code){
        String msg = null;
        switch (code) {
            case 104106:
                msg = msgSystemError;
                break;
            case 104204:
                msg = msgAccountExists;
                break;
            case 104212:
                msg = msgCodeInvalid;
                break;
            case 104213:
                msg = msgInvalidFormat;
                break;
            case 104214:
                msg = msgPasswordWeak;
                break;
            default:
                break;
        }
        return msg;
    }
}
