/*
 * Enum of response statuses; SUCCESS is its only constant, carrying success true and code 10000,
 * and each constant's values are final and read through getters.
 */
package com.selrivik.eartag.vo;

/**
 * 接口返回的公共状态码
 */
public enum ResultCode {

    SUCCESS(true, 10000, "操作成功！");

    private final boolean success;
    private final Integer code;
    private final String message;

    ResultCode(boolean success, Integer code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
