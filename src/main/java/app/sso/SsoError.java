/*
 * Holds the numeric code and message of a failed SAML sign-in, with code -1 for a missing token
 * and 0 when the failure URL has no error.
 */
package app.sso;

public class SsoError {
    public int errorCode;
    public String message;

    public SsoError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "[errorCode: " + errorCode + ", message: " + message + "]";
    }
}
