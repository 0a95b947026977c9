/*
 * Unchecked exception with a message, raised for a zero or odd division count.
 */
package app.ninepatch;

public class InvalidDivException extends RuntimeException {

	public InvalidDivException(String detailMessage) {
		super(detailMessage);
	}
	
}
