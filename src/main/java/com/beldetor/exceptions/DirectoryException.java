/*
 * AppException that BitmapSaver throws when it cannot create a directory.
 */
package com.beldetor.exceptions;

public class DirectoryException extends AppException {

    public DirectoryException(String message) {
        super(message);
    }
}
