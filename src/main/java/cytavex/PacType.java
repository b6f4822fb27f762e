package cytavex;

/** What lies under a ghost, so that the cell can be put back when the ghost leaves. */
public enum PacType {
    EMPTY, FOOD, HOUSE, POWER
}
