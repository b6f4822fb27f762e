package cytavex;

import java.awt.Color;
import java.awt.Graphics;

/** Where a path search begins; the board holds one at most. */
public class StartCell extends PacCell {

    public StartCell(int x, int y) {
        super(x, y);
    }

    @Override
    public void show(Graphics g, int size) {
        fill(g, size, Color.GREEN);
    }
}
