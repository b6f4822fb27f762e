package cytavex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.io.Serializable;

/**
 * One square of the board: a plain PacCell is empty floor. Boards are saved as serialized
 * PacCell[][] grids, so every cell type is Serializable through this class.
 */
public class PacCell implements Serializable {

    /** Animation frames per move: the game calls PacPanel.move for steps 0 to STEPS-1. */
    public static final int STEPS = 5;

    public Point loc;
    public int cost;

    public PacCell(int x, int y) {
        this(x, y, 1);
    }

    public PacCell(int x, int y, int cost) {
        loc = new Point(x, y);
        this.cost = cost;
    }

    public int getX() {
        return loc.x;
    }

    public int getY() {
        return loc.y;
    }

    public void show(Graphics g, int size) {
        fill(g, size, Color.BLACK);
    }

    // fill this cell's square
    protected void fill(Graphics g, int size, Color color) {
        g.setColor(color);
        g.fillRect(loc.x*size, loc.y*size, size, size);
    }

    // draw a dot of the given diameter in the middle of this cell's square
    protected void dot(Graphics g, int size, int diameter, Color color) {
        g.setColor(color);
        g.fillOval(loc.x*size + (size - diameter)/2, loc.y*size + (size - diameter)/2, diameter, diameter);
    }

    // top-left pixel of this cell's square, moved step frames of a cell toward face
    protected Point shifted(PacFace face, int size, int step) {
        Point p = new Point(loc.x*size, loc.y*size);
        if (face != null) {
            p.translate(face.dx*step*size/STEPS, face.dy*step*size/STEPS);
        }
        return p;
    }
}
