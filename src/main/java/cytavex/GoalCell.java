package cytavex;

import java.awt.Color;
import java.awt.Graphics;

/** Where a path search may end; the board may hold many. */
public class GoalCell extends PacCell {

    public boolean visited;
    public boolean solution;

    public GoalCell(int x, int y) {
        super(x, y);
    }

    @Override
    public void show(Graphics g, int size) {
        fill(g, size, PathCell.color(visited, solution, Color.RED));
    }
}
