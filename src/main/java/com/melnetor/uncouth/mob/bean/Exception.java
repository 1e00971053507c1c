package com.melnetor.uncouth.mob.bean;

/**
 * An error as logged to crash analytics (serialized with Gson).
 */
public class Exception {

    /**
     * Shares its simple name with java.lang.Exception, which it hides inside this package; import
     * it explicitly where both are needed.
     */
    public int code;
    public String msg;
    public String times;
    public String state;

    public Exception(int code, String msg, String times, String state) {
        this.code = code;
        this.msg = msg;
        this.times = times;
        this.state = state;
    }
}
