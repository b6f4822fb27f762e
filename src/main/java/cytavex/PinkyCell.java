package cytavex;

import java.awt.Color;
import java.awt.Point;

/** The pink ghost: its corner is the top-left, and in CHASE it aims 4 cells ahead of Pacman. */
public class PinkyCell extends GhostCell {

    public PinkyCell(int x, int y, int cost) {
        super(x, y, cost);
    }

    protected Color color() {
        return Color.PINK;
    }

    protected Point corner(PacCell[][] cell) {
        return new Point(0, 0);
    }

    protected Point chase(Point pacmanLoc, Point blinkyLoc, PacCell[][] cell) {
        return ahead(pacmanLoc, 4, cell);
    }
}
