package cytavex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

/**
 * Pacman. He has no face until steered, and does not move without one. baseCost is the cost of
 * the floor under him. show(g, size) draws his cell as empty floor; PacPanel draws him afterwards
 * with show(g, size, step).
 */
public class PacmanCell extends PacCell {

    private PacFace face;
    private int baseCost;

    public PacmanCell(int x, int y, int cost) {
        this(x, y, null, cost);
    }

    public PacmanCell(int x, int y, PacFace face, int baseCost) {
        super(x, y, baseCost);
        this.face = face;
        this.baseCost = baseCost;
    }

    public PacFace getFace() {
        return face;
    }

    public void setFace(PacFace face) {
        this.face = face;
    }

    public int getBaseCost() {
        return baseCost;
    }

    /** Draws Pacman with his mouth toward his face, step frames of a cell on his way. */
    public void show(Graphics g, int size, int step) {
        Point p = shifted(face, size, step);
        int mouth = 0; // angle of the mouth, counter-clockwise from east
        if (face == PacFace.N) mouth = 90;
        else if (face == PacFace.W) mouth = 180;
        else if (face == PacFace.S) mouth = 270;
        g.setColor(Color.YELLOW);
        g.fillArc(p.x + 1, p.y + 1, size - 2, size - 2, mouth + 30, 300);
    }
}
