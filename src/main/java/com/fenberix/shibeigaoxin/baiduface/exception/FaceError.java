package com.fenberix.shibeigaoxin.baiduface.exception;

/**
 * Exception carrying an int error code next to the message. Which fields are filled depends on the
 * constructor, so unset getters return 0 or null.
 */
public class FaceError extends Exception {

    /**
     * 异常原因
     */
    private Throwable cause;
    /**
     * 错误码
     */
    private int errorCode;
    /**
     * 错误信息
     */
    private String errorMessage;

    /**
     *
     * @param errorCode 自定义异常码
     * @param msg 响应异常信息
     * @param cause 异常原因
     */
    public FaceError(int errorCode, String msg, Throwable cause) {
        super(msg, cause);
        // Only this constructor fills errorMessage-free cause; getErrorMessage stays null here,
        // while getMessage still returns msg.
        this.cause = cause;
        this.errorCode = errorCode;
    }

    /**
     *
     * @param errorCode 自定义异常码
     * @param msg 响应异常信息
     */
    public FaceError(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
        this.errorMessage = msg;
    }
    /**
     *
     * @param msg  异常信息
     */
    public FaceError(String msg) {
        super(msg);
    }

    /**
     *  构造函数
     *
     */
    public FaceError() {
        super();
    }
    /**
     * 获取Java原始异常对象
     *
     * @return Throwable
     */
    public Throwable getCause() {
        return this.cause;
    }

    /**
     * 获取错误码
     * @return
     */
    public int getErrorCode() {
        return errorCode;
    }

    /**
     * 获取错误信息
     * @return
     */
    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
