/*
 * Tests PacPanel's jobs as the program drives them on a 10x10 grid: placing pieces by mouse event,
 * painting path regions by dragging, whole-board edits, saving and loading, moving Pacman and the
 * ghosts, the ways a game ends, and painting. Dialogs answers prompts and records messages, so
 * each test can check exactly what the player would be told. Board state is static, so board()
 * resets and re-initialises it and gameEnds calls it again for each case.
 */
package cytavex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.junit.jupiter.api.io.TempDir;

/** The board's jobs, through PacPanel as the program uses it: a 10x10 grid of 20-pixel cells. */
@ExtendWith(Dialogs.class)
class PacPanelTest {

    private final PacPanel panel = new PacPanel();

    @BeforeEach
    void board() {
        Dialogs.reset();
        // Sized to hold ten 20-pixel cells each way, matching the coordinates that at() produces.
        panel.setSize(200, 200);
        panel.reset();
        panel.init(10, 10, false);
    }

    // a mouse event in the middle of cell (x, y)
    private MouseEvent at(int id, int x, int y) {
        // Adding 10 puts the point in the middle of cell (x, y), away from any cell edge.
        return new MouseEvent(panel, id, 0, 0, x*20 + 10, y*20 + 10, 1, false);
    }

    private MouseEvent at(int x, int y) {
        return at(MouseEvent.MOUSE_PRESSED, x, y);
    }

    private static PacCell cell(int x, int y) {
        return PacPanel.getState()[x][y];
    }

    @Test
    void placesPiecesByClicking() {
        panel.setCost(at(1, 1), 7);
        panel.addPacman(at(1, 1));
        // Placing Pacman again moves him, so only one Pacman remains.
        panel.addPacman(at(2, 2));
        assertEquals(new Point(2, 2), PacPanel.getPacmanLoc());
        assertEquals(7, cell(1, 1).cost); // the old Pacman's cell keeps the floor's cost

        panel.addBlinky(at(3, 3));
        // A second Blinky replaces the first, so the four placements leave four ghosts.
        panel.addBlinky(at(4, 4));
        panel.addPinky(at(5, 5));
        panel.addInky(at(6, 6));
        panel.addClyde(at(7, 7));
        assertEquals(4, PacUtils.findGhosts(PacPanel.getState()).size());
        assertTrue(cell(4, 4) instanceof BlinkyCell && !(cell(3, 3) instanceof GhostCell));

        panel.addStart(at(0, 0));
        // Only the latest start survives, while both goals remain.
        panel.addStart(at(0, 1));
        panel.addGoal(at(9, 0));
        panel.addGoal(at(9, 1));
        assertEquals(new Point(0, 1), PacUtils.findStart(PacPanel.getState()).loc);
        assertTrue(cell(9, 0) instanceof GoalCell && cell(9, 1) instanceof GoalCell);

        panel.addPath(at(8, 8), 4);
        assertEquals(4, cell(8, 8).cost);
        panel.setCost(at(8, 8), 6);
        // A wall placed on a costed cell keeps that cell's cost of 6.
        panel.addWall(at(8, 8));
        assertTrue(cell(8, 8) instanceof WallCell);
        assertEquals(6, cell(8, 8).cost);
        panel.clearCell(at(8, 8));
        assertEquals(PacCell.class, cell(8, 8).getClass());
    }

    @Test
    void dragPaintsPathRegion() {
        panel.initListeners();
        panel.setCostValue(3);
        panel.dispatchEvent(at(MouseEvent.MOUSE_PRESSED, 2, 1));
        panel.dispatchEvent(at(MouseEvent.MOUSE_DRAGGED, 1, 2));
        // Pressing at (2,1) and releasing at (0,2) paints the rectangle x 0 to 2, y 1 to 2: 3 by 2
        // gives 6 path cells; the drag through (1,2) adds none.
        panel.dispatchEvent(at(MouseEvent.MOUSE_RELEASED, 0, 2));
        int paths = 0;
        for (PacCell[] column : PacPanel.getState()) {
            for (PacCell c : column) {
                if (c instanceof PathCell && c.cost == 3) paths++;
            }
        }
        assertEquals(6, paths);
        assertTrue(cell(0, 1) instanceof PathCell && cell(2, 2) instanceof PathCell);

        panel.dispatchEvent(at(MouseEvent.MOUSE_PRESSED, 5, 5));
        // A release outside the grid paints nothing, not even the pressed cell.
        panel.dispatchEvent(at(MouseEvent.MOUSE_RELEASED, 12, 5)); // off the grid
        assertFalse(cell(5, 5) instanceof PathCell);
    }

    @Test
    void editsWholeBoard() {
        panel.addPacman(at(4, 4));
        panel.addStart(at(5, 5));
        panel.surround();
        assertTrue(cell(0, 3) instanceof WallCell && cell(9, 9) instanceof WallCell);
        // Food fills the open cells but leaves the walls and Pacman's cell alone.
        panel.foodEverywhere();
        assertTrue(cell(3, 3) instanceof FoodCell && cell(0, 0) instanceof WallCell);
        assertTrue(cell(4, 4) instanceof PacmanCell);
        // Paths, unlike food, replace Pacman's cell too.
        panel.pathsEverywhere(2);
        assertTrue(cell(4, 4) instanceof PathCell && cell(0, 0) instanceof WallCell);
        panel.pathCostsEverywhere(5);
        assertEquals(5, cell(3, 3).cost);
        // Clearing paths leaves plain cells and keeps the walls; clear() then wipes the walls as
        // well.
        panel.clearAllPaths();
        assertEquals(PacCell.class, cell(3, 3).getClass());
        assertTrue(cell(0, 0) instanceof WallCell);
        panel.clear();
        assertEquals(PacCell.class, cell(0, 0).getClass());
    }

    @Test
    void savesAndOpensBoard(@TempDir File dir) throws Exception {
        panel.addPath(at(3, 4), 8);
        panel.addBlinky(at(5, 5));
        String fname = new File(dir, "board.pac").getPath();
        panel.save(fname);
        panel.reset();
        assertTrue(panel.loadFile(fname));
        assertEquals(8, cell(3, 4).cost);
        assertTrue(cell(5, 5) instanceof BlinkyCell);

        // A missing file and a text file that is not a board both fail with a message each, and
        // the second message names the file.
        assertFalse(panel.loadFile(new File(dir, "missing.pac").getPath()));
        File text = new File(dir, "text.pac");
        Files.writeString(text.toPath(), "not a board");
        assertFalse(panel.loadFile(text.getPath()));
        assertEquals(2, Dialogs.said.size());
        assertTrue(Dialogs.said.get(1).contains("text.pac"));
    }

    @Test
    void pacmanEatsFoodPowerAndFrightenedGhosts() {
        panel.addPacman(at(0, 0));
        panel.setPacmanFace(PacFace.E);
        panel.addFood(at(1, 0));
        panel.addPower(at(2, 0));
        panel.addFood(at(9, 9)); // keeps the game going
        panel.addWall(at(5, 0));
        panel.addWall(at(4, 1));
        panel.addWall(at(3, 1)); // Blinky can only come along row 0
        panel.addBlinky(at(4, 0));
        panel.addHouse(at(8, 8));
        ((GhostCell) cell(4, 0)).homeCell = new Point(8, 8);

        assertTrue(panel.move(0));
        assertTrue(panel.move(1)); // animation frames change nothing
        // Frame 0 moves Pacman onto the food for 10 points; frame 1 changes nothing.
        assertEquals(10, panel.getScore());
        assertEquals(new Point(1, 0), PacPanel.getPacmanLoc());
        assertTrue(cell(3, 0) instanceof BlinkyCell);

        assertTrue(panel.move(0)); // the power cell frightens Blinky, who walks into Pacman
        // The power cell and the eaten Blinky together add 100 points.
        assertEquals(110, panel.getScore());
        assertEquals(new Point(2, 0), PacPanel.getPacmanLoc());
        GhostCell blinky = (GhostCell) cell(8, 8);
        assertEquals(PacType.HOUSE, blinky.baseType);
        assertNotEquals(PacMode.FEAR, blinky.getMode()); // home again

        panel.addPinky(at(3, 0));
        GhostCell pinky = (GhostCell) cell(3, 0);
        pinky.setFearful();
        pinky.homeCell = new Point(7, 7);
        assertTrue(panel.move(0)); // Pacman walks into the frightened Pinky
        assertEquals(210, panel.getScore());
        assertEquals(new Point(3, 0), PacPanel.getPacmanLoc());
        // Eaten ghosts go home rather than off the board, so both ghosts still exist.
        assertEquals(2, PacUtils.findGhosts(PacPanel.getState()).size());
        assertTrue(Dialogs.said.isEmpty());
    }

    @Test
    void gameEnds() {
        String[] ends = {"wall", "off board", "ghost house", "eaten by a ghost", "all the food"};
        for (int i = 0; i < ends.length; i++) {
            // Restores a fresh board for each case, since @BeforeEach runs only once per test
            // method.
            board();
            // Pacman at (9,4) faces west into (8,4), where each case puts the obstacle; facing
            // east instead walks off the grid.
            panel.addPacman(at(9, 4));
            panel.setPacmanFace(PacFace.W);
            panel.addFood(at(0, 0));
            if (i == 0) panel.addWall(at(8, 4));
            if (i == 1) panel.setPacmanFace(PacFace.E);
            if (i == 2) panel.addHouse(at(8, 4));
            if (i == 3) panel.addPinky(at(8, 4));
            if (i == 4) panel.clearCell(at(0, 0));
            // With the food at (0,0) cleared, the only food sits in Pacman's path, so eating it
            // ends the game.
            if (i == 4) panel.addFood(at(8, 4));
            assertFalse(panel.move(0), ends[i]);
            assertEquals(1, Dialogs.said.size(), ends[i]);
            assertTrue(Dialogs.said.get(0).contains(ends[i]), Dialogs.said.get(0));
        }
    }

    @Test
    void ghostsMoveToTargetsAndCatchPacman() {
        // Pacman stands in Blinky's corner, so Blinky heads east whether it scatters or chases.
        panel.addPacman(at(9, 0)); // in Blinky's corner
        panel.addFood(at(0, 9));
        panel.addBlinky(at(7, 0));
        panel.setCost(at(8, 0), 3);
        panel.initGhosts();
        assertEquals(PacFace.E, ((GhostCell) cell(7, 0)).getFace());
        assertTrue(panel.move(0));
        assertTrue(cell(8, 0) instanceof BlinkyCell);
        // The floor Blinky leaves gets back cost 1, while Blinky keeps the cost 3 of the cell it
        // entered as its base cost.
        assertEquals(1, cell(7, 0).cost);
        assertEquals(3, ((GhostCell) cell(8, 0)).baseCost);
        // The next move takes Blinky onto Pacman and ends the game.
        assertFalse(panel.move(0));
        assertTrue(Dialogs.said.get(0).contains("eaten by a ghost"));
    }

    @Test
    void steersPacman() {
        assertFalse(panel.rotatePacman());
        panel.addPacman(at(5, 5));
        panel.addFood(at(0, 0));
        // Pacman has no face yet, so moving leaves him in place.
        assertTrue(panel.move(0)); // no face: he stays
        assertEquals(new Point(5, 5), PacPanel.getPacmanLoc());
        assertTrue(panel.rotatePacman());
        assertTrue(panel.rotatePacman());
        panel.move(0);
        // Two rotations give Pacman a face of E and then N, so one move goes to (5,4).
        assertEquals(new Point(5, 4), PacPanel.getPacmanLoc()); // E, then N
        panel.setPacmanFace(PacFace.S);
        panel.move(0);
        assertEquals(new Point(5, 5), PacPanel.getPacmanLoc());
    }

    @Test
    void drawsBoard() {
        panel.addWall(at(1, 1));
        panel.addPacman(at(3, 3));
        panel.setGridLines(true);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        panel.paintComponent(image.getGraphics());
        // Pixel (25,25) lies inside the wall at (1,1), (67,70) inside Pacman's cell (3,3),
        // (100,55) on the grid line between columns 4 and 5, and (110,110) on the empty cell
        // (5,5).
        assertEquals(new Color(0, 0, 140).getRGB(), image.getRGB(25, 25));
        assertEquals(Color.YELLOW.getRGB(), image.getRGB(67, 70));
        assertEquals(Color.DARK_GRAY.getRGB(), image.getRGB(100, 55));
        assertEquals(Color.BLACK.getRGB(), image.getRGB(110, 110));
    }
}
