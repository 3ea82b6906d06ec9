package com.ralvovio.presentation.bean;

/** A plain acknowledgement from the server; callers read no field of it. */
public class Response {
}
