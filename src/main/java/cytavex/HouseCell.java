package cytavex;

import java.awt.Color;
import java.awt.Graphics;

/** The ghost house: ghosts may enter it, Pacman may not. */
public class HouseCell extends PacCell {

    public HouseCell(int x, int y, int cost) {
        super(x, y, cost);
    }

    @Override
    public void show(Graphics g, int size) {
        fill(g, size, Color.DARK_GRAY);
    }
}
