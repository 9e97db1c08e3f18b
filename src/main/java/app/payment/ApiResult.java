package app.payment;

/**
 * The code and message that buildErrorResult maps an exception to; callers report them as RtnCode
 * and RtnMsg.
 */
public class ApiResult {
    public int code;
    public String message;

    public ApiResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
