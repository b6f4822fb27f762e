package cytavex;

import java.awt.Color;
import java.awt.Graphics;

/** A wall: neither Pacman nor a ghost may enter it. */
public class WallCell extends PacCell {

    public WallCell(int x, int y) {
        super(x, y);
    }

    public WallCell(int x, int y, int cost) {
        super(x, y, cost);
    }

    @Override
    public void show(Graphics g, int size) {
        fill(g, size, new Color(0, 0, 140));
    }

    /** Draws a line from the centre to the middle of each side whose flag is true. */
    public void showLines(Graphics g, int size, boolean north, boolean east, boolean south, boolean west) {
        int cx = loc.x*size + size/2;
        int cy = loc.y*size + size/2;
        g.setColor(Color.CYAN);
        if (north) g.drawLine(cx, cy, cx, loc.y*size);
        if (east) g.drawLine(cx, cy, (loc.x + 1)*size, cy);
        if (south) g.drawLine(cx, cy, cx, (loc.y + 1)*size);
        if (west) g.drawLine(cx, cy, loc.x*size, cy);
    }
}
