package af.bluesonic.kaliza.entities;

/**
 * The calendar an occasion is dated in, with the codes of the occasions resource's type attribute.
 */
public enum CalType {
    /**
     * These codes are what the resource stores, so changing a number breaks parsing; reordering
     * the constants does not.
     */
    SHAMSI(1),
    QAMARI(2),
    MILADI(3);

    private final int type;

    CalType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Throws IllegalArgumentException for a code other than 1, 2 or 3.
     */
    public static CalType valueOf(int type) {
        // Matches on the stored code, never on ordinal().
        for (CalType calType : values()) {
            if (calType.type == type) return calType;
        }
        throw new IllegalArgumentException("Unknown calendar type " + type);
    }
}
