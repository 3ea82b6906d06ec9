package com.ralvovio.presentation.bean;

/** The answer to a check-in: the message the server shows. */
public class Result {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
