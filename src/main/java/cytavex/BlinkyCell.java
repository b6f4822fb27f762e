package cytavex;

import java.awt.Color;
import java.awt.Point;

/** The red ghost: its corner is the top-right, and in CHASE it aims at Pacman himself. */
public class BlinkyCell extends GhostCell {

    public BlinkyCell(int x, int y, int cost) {
        super(x, y, cost);
    }

    protected Color color() {
        return Color.RED;
    }

    protected Point corner(PacCell[][] cell) {
        return new Point(cell.length - 1, 0);
    }

    protected Point chase(Point pacmanLoc, Point blinkyLoc, PacCell[][] cell) {
        return pacmanLoc;
    }
}
