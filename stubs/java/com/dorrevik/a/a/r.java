package com.dorrevik.a.a;

/**
 * Stand-in for the shrunk copy of Volley's Response that the shell was built with: only its two listener
 * interfaces. The HTTP itself is the shell's own com.dorrevik.net.
 */
public class r {
    /** error listener */
    public interface a {
        void a(w error);
    }

    /** result listener */
    public interface b {
        void a(Object response);
    }
}
