package cytavex;

/** A ghost's mode: SCATTER aims at its corner, CHASE at Pacman, FEAR at random cells. */
public enum PacMode {
    SCATTER, CHASE, FEAR
}
