/*
 * Tests PacFrame on a 10x5 board: loading a board file at construction, the title that shows the
 * score, menu items choosing the tool that a mouse press applies, the cost prompt of Path…, and
 * Find path marking the cheapest route. The Dialogs extension feeds queued answers to prompts and
 * records every message shown. Board state lives in PacPanel's static state, so each test resets
 * and re-initialises it before building a frame.
 */
package cytavex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/** The start: the window's menus and clicks, and the path search, on boards of 60-pixel cells. */
@ExtendWith(Dialogs.class)
class PacFrameTest {

    /**
     * Used only to build and save boards; the frame reads the same static state through
     * PacPanel.getState().
     */
    private final PacPanel panel = new PacPanel();

    @BeforeEach
    void board() {
        Dialogs.reset();
        panel.reset();
        panel.init(10, 5, false);
    }

    /**
     * Searches every menu of the bar and clicks the first item whose text matches exactly, failing
     * the test if none does.
     */
    private static void choose(PacFrame frame, String name) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame.getJMenuBar().getMenu(i);
            for (Component c : menu.getMenuComponents()) {
                if (((JMenuItem) c).getText().equals(name)) {
                    ((JMenuItem) c).doClick();
                    return;
                }
            }
        }
        fail("no menu item " + name);
    }

    private static void click(PacFrame frame, int x, int y) {
        Component board = frame.getContentPane().getComponent(0);
        // Cells are 60 pixels wide here, so adding 30 puts the press in the middle of cell (x, y).
        board.dispatchEvent(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, 0, 0, x*60 + 30, y*60 + 30, 1, false));
    }

    private static PacCell cell(int x, int y) {
        return PacPanel.getState()[x][y];
    }

    @Test
    void startsWithBoardFileAndAppliesChosenTool(@TempDir File dir) {
        String fname = new File(dir, "board.pac").getPath();
        panel.surround();
        panel.save(fname);
        panel.reset();
        // Constructing with a file name loads the saved walls and sets the title to the name plus
        // the score.
        PacFrame frame = new PacFrame(fname);
        assertEquals(fname + " - Score: 0", frame.getTitle());
        assertTrue(cell(0, 0) instanceof WallCell);

        choose(frame, "Food");
        click(frame, 3, 2);
        assertTrue(cell(3, 2) instanceof FoodCell);

        // The queued answer "-2" goes to the cost prompt; a negative cost is refused and the
        // previous tool stays active.
        Dialogs.answers.add("-2");
        choose(frame, "Path…"); // refused: Food stays the tool
        click(frame, 4, 2);
        assertTrue(cell(4, 2) instanceof FoodCell);
        Dialogs.answers.add("6");
        choose(frame, "Path…");
        click(frame, 5, 2);
        // The accepted answer 6 becomes the cost of every path placed afterwards.
        assertEquals(6, cell(5, 2).cost);
        assertTrue(cell(5, 2) instanceof PathCell);
        frame.dispose();
    }

    @Test
    void findsCheapestPath() {
        // start (0,0); along row 0 a short path through a cost-9 cell, round it by row 1 at cost 1
        panel.pathsEverywhere(1);
        PacCell[][] cell = PacPanel.getState();
        cell[0][0] = new StartCell(0, 0);
        cell[3][0] = new GoalCell(3, 0);
        // Entering (2,0) costs 9, whereas the detour through (1,1) and (2,1) costs only a few
        // steps of 1, so the search takes the detour.
        cell[2][0].cost = 9;
        for (int x = 0; x < 10; x++) {
            // The wall across row 2 seals off rows 3 and 4, so the goal at (9,4) is never visited.
            cell[x][2] = new WallCell(x, 2);
        }
        cell[9][4] = new GoalCell(9, 4); // cut off by the wall
        PacFrame frame = new PacFrame(null);
        choose(frame, "Find path");
        assertTrue(Dialogs.said.isEmpty());
        assertTrue(((GoalCell) cell[3][0]).solution);
        assertTrue(((PathCell) cell[2][1]).solution && ((PathCell) cell[1][1]).solution);
        assertFalse(((PathCell) cell[2][0]).solution);
        assertTrue(((PathCell) cell[1][0]).visited);
        assertFalse(((GoalCell) cell[9][4]).visited);

        cell[3][0] = new PathCell(3, 0, 1);
        // With no goal left, Find path shows one message; removing the start as well adds a
        // second.
        choose(frame, "Find path");
        assertEquals(1, Dialogs.said.size());
        cell[0][0] = new PathCell(0, 0, 1);
        choose(frame, "Find path");
        assertEquals(2, Dialogs.said.size());
        frame.dispose();
    }
}
