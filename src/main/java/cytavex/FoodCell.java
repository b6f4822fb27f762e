package cytavex;

import java.awt.Color;
import java.awt.Graphics;

/** Food: Pacman scores for eating it, and the game is won when none is left. */
public class FoodCell extends PacCell {

    public FoodCell(int x, int y, int cost) {
        super(x, y, cost);
    }

    @Override
    public void show(Graphics g, int size) {
        super.show(g, size);
        dot(g, size, Math.max(2, size/5), Color.WHITE);
    }
}
