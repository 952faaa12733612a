// Stand-in for the remove.bg client (com.theapache64.removebg, not served by Maven): ErrorResponse.
package com.theapache64.removebg.utils;

public class ErrorResponse {

    public static class Error {
        private final String title;

        public Error(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }
    }
}
