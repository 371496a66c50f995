// Replacement for the outside `calendar` date library, written for this app from its callers.
package calendar;

/**
 * A lunar Hijri date.
 */
public class QamariDate extends AbstractDate {
    public QamariDate(int year, int month, int dayOfMonth) {
        super(year, month, dayOfMonth);
    }
}
