package cytavex;

/**
 * The four ways a piece can face. N is up (y-1) and E is right (x+1); dx and dy are the step on
 * the grid.
 */
public enum PacFace {
    N(0, -1), E(1, 0), S(0, 1), W(-1, 0);

    public final int dx;
    public final int dy;

    PacFace(int dx, int dy) {
        this.dx = dx;
        this.dy = dy;
    }
}
