// Replacement for the outside `calendar` date library, written for this app from its callers.
package calendar;

/**
 * Thrown when a day is set past the end of its month.
 */
public class DayOutOfRangeException extends RuntimeException {
    public DayOutOfRangeException(String message) {
        super(message);
    }
}
