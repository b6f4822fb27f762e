package cytavex;

import java.awt.Color;
import java.awt.Graphics;

/** A cell that a path search may pass through, at the cost it shows. */
public class PathCell extends PacCell {

    public boolean visited;
    public boolean solution;

    public PathCell(int x, int y, int cost) {
        super(x, y, cost);
    }

    @Override
    public void show(Graphics g, int size) {
        fill(g, size, color(visited, solution, Color.LIGHT_GRAY));
        g.setColor(Color.BLACK);
        g.drawString(String.valueOf(cost), loc.x*size + size/4, loc.y*size + 3*size/4);
    }

    // colour of a search cell: on the solution, expanded by the search, or neither
    static Color color(boolean visited, boolean solution, Color plain) {
        if (solution) return Color.ORANGE;
        if (visited) return Color.YELLOW;
        return plain;
    }
}
