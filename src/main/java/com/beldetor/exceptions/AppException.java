/*
 * Checked exception whose getMessage returns the text stored by its constructor.
 */
package com.beldetor.exceptions;

public class AppException extends Exception {

    private String message;

    public AppException(String message){
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }
}
