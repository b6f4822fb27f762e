package cytavex;

import java.awt.Color;
import java.awt.Graphics;

/** A power cell: when Pacman eats it, every ghost on the board becomes fearful. */
public class PowerCell extends PacCell {

    public PowerCell(int x, int y, int cost) {
        super(x, y, cost);
    }

    @Override
    public void show(Graphics g, int size) {
        super.show(g, size);
        dot(g, size, Math.max(4, size/2), Color.WHITE);
    }
}
