// Stand-in for the remove.bg client (com.theapache64.removebg, not served by Maven): ErrorResponse.
package com.theapache64.removebg.utils;

public class ErrorResponse {

    public static class Error {
    }
}
