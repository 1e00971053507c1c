package android;

/**
 * Answer of a server request: the parsed data, or the server's failure code and message.
 */
public interface ResultCallback {

    /**
     * Callers cast data to the class they asked for, such as UserInfo.
     */
    void onSuccess(Object data);

    void onFailure(int code, String message);
}
