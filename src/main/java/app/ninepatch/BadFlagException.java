/*
 * Message-less unchecked exception raised when a chunk's leading flag byte is zero.
 */
package app.ninepatch;

public class BadFlagException extends RuntimeException {
}
