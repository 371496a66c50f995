/*
 * Mutable holder for one calendar occasion: its id, day and month, calendar type, a day-off flag
 * and a shown flag.
 */
package af.bluesonic.kaliza.entities;

public class Occasion {
    public int id;
    public int day;
    public int month;
    public boolean isOff;
    public CalType type;
    public boolean shown;

    public Occasion(int id, int day, int month, CalType type, boolean isOff, boolean shown){
        this.id = id;
        this.day = day;
        this.isOff = isOff;
        this.type = type;
        this.month = month;
        this.shown = shown;
    }
}
