// Stand-in for Firebase EncodingException (not served by any registry); only what the app calls.
package com.google.firebase.encoders;

public class EncodingException extends RuntimeException {
    public EncodingException(String message) {
        super(message);
    }
}
