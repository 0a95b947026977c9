package com.taltatec.error;

import java.io.IOException;

/** Turns a failed request's exception into a code and a message to show. */
public class ErrorMapper {
    public static class ApiException {
        public final int errorCode;
        public final String errorMessage;

        ApiException(int errorCode, String errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }
    }

    /** -1 for a request that got no answer, -2 for an answer that could not be read. */
    public static ApiException map(Throwable e) {
        String message = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
        return new ApiException(e instanceof IOException ? -1 : -2, message);
    }
}
