package com.dorrevik.a.a;

/**
 * Stand-in for the shrunk copy of Volley's VolleyError: the failure of a request.
 */
public class w extends Exception {
    public w(Throwable cause) {
        super(cause);
    }
}
