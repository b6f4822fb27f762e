package cytavex;

import java.awt.Color;
import java.awt.Point;

/**
 * The cyan ghost: its corner is the bottom-right. In CHASE it takes the point 2 cells ahead of
 * Pacman and doubles the vector from Blinky to that point; without Blinky it aims at the point.
 */
public class InkyCell extends GhostCell {

    public InkyCell(int x, int y, int cost) {
        super(x, y, cost);
    }

    protected Color color() {
        return Color.CYAN;
    }

    protected Point corner(PacCell[][] cell) {
        return new Point(cell.length - 1, cell[0].length - 1);
    }

    protected Point chase(Point pacmanLoc, Point blinkyLoc, PacCell[][] cell) {
        Point p = ahead(pacmanLoc, 2, cell);
        if (blinkyLoc == null) return p;
        return new Point(2*p.x - blinkyLoc.x, 2*p.y - blinkyLoc.y);
    }
}
