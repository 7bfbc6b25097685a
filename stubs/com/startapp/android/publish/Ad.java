/** Stand-in for the StartApp SDK: nothing goes to a network; an ad only keeps its error message. */
package com.startapp.android.publish;

public class Ad {

    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
