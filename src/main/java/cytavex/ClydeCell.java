package cytavex;

import java.awt.Color;
import java.awt.Point;

/**
 * The orange ghost: its corner is the bottom-left. In CHASE it aims at Pacman while more than 8
 * cells away from him, and at its corner when nearer.
 */
public class ClydeCell extends GhostCell {

    public ClydeCell(int x, int y, int cost) {
        super(x, y, cost);
    }

    protected Color color() {
        return Color.ORANGE;
    }

    protected Point corner(PacCell[][] cell) {
        return new Point(0, cell[0].length - 1);
    }

    protected Point chase(Point pacmanLoc, Point blinkyLoc, PacCell[][] cell) {
        return loc.distance(pacmanLoc) > 8 ? pacmanLoc : corner(cell);
    }
}
