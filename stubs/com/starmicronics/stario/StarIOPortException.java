// Stand-in for the Star Micronics StarIO SDK's StarIOPortException (a device library, not served).
package com.starmicronics.stario;

public class StarIOPortException extends Exception {
    public StarIOPortException(String message) {
        super(message);
    }
}
