/*
 * Response body built either from a ResultCode, whose success flag, code and message it copies, or
 * from explicit values; data is set only by the two-argument constructor or setData.
 */
package com.selrivik.eartag.vo;

/**
 * 接口统一返回结果：success、code、message 和 data
 */
public class Result {

    private boolean success;
    private Integer code;
    private String message;
    private Object data;

    /**
     * new Result(ResultCode.SUCCESS) gives success true, code 10000 and null data; a null code
     * throws NullPointerException at once.
     */
    public Result(ResultCode code) {
        this.success = code.isSuccess();
        this.code = code.getCode();
        this.message = code.getMessage();
    }

    public Result(ResultCode code, Object data) {
        this(code);
        this.data = data;
    }

    public Result(Integer code, String message, boolean success) {
        this.code = code;
        this.message = message;
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
