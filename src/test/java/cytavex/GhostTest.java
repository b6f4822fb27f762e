/*
 * Unit tests of ghost behaviour on a bare 20x10 grid: the mode schedule and fear, each ghost's
 * target in scatter and chase, how a ghost picks its facing, and the PacUtils board look-ups.
 * Every test starts from a fresh grid of plain PacCells and places pieces with put, so a piece's
 * own coordinates always match its slot in the grid.
 */
package cytavex;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The rules that the ghosts' moves rest on: modes, targets, facing, and the board look-ups. */
class GhostTest {

    /**
     * Indexed [x][y], so there are 20 columns and 10 rows and the four corners are (19,0), (0,0),
     * (19,9) and (0,9).
     */
    private final PacCell[][] cell = new PacCell[20][10];

    @BeforeEach
    void board() {
        // Refilled before each test so that pieces placed by one test never leak into the next.
        for (int i = 0; i < cell.length; i++) {
            for (int j = 0; j < cell[0].length; j++) {
                cell[i][j] = new PacCell(i, j);
            }
        }
    }

    /**
     * Returns the argument with its own type, so callers keep subclass methods such as setFearful
     * or setBaseType.
     */
    private <T extends PacCell> T put(T c) {
        cell[c.getX()][c.getY()] = c;
        return c;
    }

    @Test
    void modesFollowScheduleAndFear() {
        GhostCell g = put(new BlinkyCell(5, 5, 1));
        // Expected schedule: moves 1 to 6 are scatter, 7 to 26 are chase, and move 27 is scatter
        // again.
        for (int move = 1; move <= 27; move++) {
            g.markTime(cell);
            assertEquals(move < 7 || move == 27 ? PacMode.SCATTER : PacMode.CHASE, g.getMode(), "move " + move);
        }
        // Fear holds for nine markTime calls; the tenth resumes the schedule at scatter, the phase
        // it was in at move 27.
        g.setFearful();
        for (int move = 1; move < 10; move++) {
            g.markTime(cell);
            assertEquals(PacMode.FEAR, g.getMode());
        }
        g.markTime(cell);
        assertEquals(PacMode.SCATTER, g.getMode()); // back on the schedule where it left it

        g.setFearful();
        // A clone at (6,5) is expected to keep the FEAR mode and the original home cell (5,5).
        GhostCell moved = g.clone(6, 5);
        assertEquals(PacMode.FEAR, moved.getMode());
        assertEquals(new Point(5, 5), moved.homeCell);
        // Away from home the clone stays frightened, while g, still standing on (5,5), drops out
        // of fear to scatter.
        moved.getTarget(null, null, cell);
        assertEquals(PacMode.FEAR, moved.getMode());
        g.getTarget(null, null, cell); // on its home cell
        assertEquals(PacMode.SCATTER, g.getMode());
    }

    @Test
    void targetsByModeAndGhost() {
        PacmanCell pacman = put(new PacmanCell(10, 5, PacFace.N, 1));
        Point p = pacman.loc;
        Point blinky = new Point(12, 6);
        GhostCell[] ghosts = {new BlinkyCell(1, 1, 1), new PinkyCell(1, 1, 1), new InkyCell(1, 1, 1),
            new ClydeCell(1, 1, 1)};
        Point[] corners = {new Point(19, 0), new Point(0, 0), new Point(19, 9), new Point(0, 9)};
        // Pinky aims four cells ahead of a north-facing Pacman at (10,5), which is (10,1); Inky
        // takes the point two ahead, (10,3), and doubles the vector from Blinky at (12,6): (12,6)
        // + 2*(-2,-3) = (8,0).
        Point[] chases = {p, new Point(10, 1), new Point(8, 0), p};
        for (int i = 0; i < ghosts.length; i++) {
            assertEquals(corners[i], ghosts[i].getTarget(p, blinky, cell));
            // In scatter a null Pacman position still yields the corner.
            assertEquals(corners[i], ghosts[i].getTarget(null, blinky, cell));
            for (int move = 0; move < 7; move++) ghosts[i].markTime(cell);
            assertEquals(chases[i], ghosts[i].getTarget(p, blinky, cell));
        }
        // Without Blinky's position, Inky falls back to the two-ahead point itself.
        assertEquals(new Point(10, 3), ghosts[2].getTarget(p, null, cell));
        pacman.setFace(null);
        // Once Pacman has no face, Pinky aims at Pacman's own cell.
        assertEquals(p, ghosts[1].getTarget(p, blinky, cell));
        ClydeCell near = new ClydeCell(5, 5, 1);
        for (int move = 0; move < 7; move++) near.markTime(cell);
        // From (1,1) Clyde chases Pacman at (10,5), but at (5,5), five cells away, it heads for
        // its corner instead.
        assertEquals(new Point(0, 9), near.getTarget(p, blinky, cell));
    }

    @Test
    void facesNearestOpenNeighbourWithoutTurningBack() {
        GhostCell g = put(new PinkyCell(5, 5, 1));
        g.setFace(new Point(5, 0), cell);
        assertEquals(PacFace.N, g.getFace());
        put(new WallCell(5, 4));
        // North is walled; east (6,5) and west (4,5) lie equally far from (5,0).
        g.setFace(new Point(5, 0), cell);
        assertEquals(PacFace.E, g.getFace()); // W is as near, E comes first
        g.setFace(new Point(0, 5), cell);
        assertEquals(PacFace.S, g.getFace()); // W would turn straight back
        put(new InkyCell(5, 6, 1));
        put(new PacmanCell(6, 5, 1));
        put(new WallCell(4, 5));
        g.setFace(new Point(0, 5), cell);
        // South holds Inky and west and north are walls, so the only open neighbour is Pacman's
        // cell to the east.
        assertEquals(PacFace.E, g.getFace()); // only Pacman's cell is left
        put(new WallCell(6, 5));
        g.setFace(new Point(0, 5), cell);
        assertNull(g.getFace());
        assertNull(PacUtils.randomOpenForGhost(g.loc, cell));
        // With all four neighbours closed, the nearest free cell is the diagonal (4,4).
        assertEquals(new Point(4, 4), PacUtils.nearestUnoccupied(g.loc, cell));
        put(new PacCell(4, 5));
        assertEquals(PacFace.W, PacUtils.randomOpenForGhost(g.loc, cell));
    }

    @Test
    void boardLookUps() {
        assertNull(PacUtils.findPacman(cell));
        assertTrue(PacUtils.findGhosts(cell).isEmpty());
        // West of column 0 lies off the grid, and a null face has no neighbour; north lowers y by
        // one.
        assertNull(PacUtils.neighbor(PacFace.W, cell[0][3], cell));
        assertNull(PacUtils.neighbor(null, cell[1][3], cell));
        assertSame(cell[1][2], PacUtils.neighbor(PacFace.N, cell[1][3], cell));
        assertFalse(PacUtils.foodRemains(cell));
        // A ghost whose base type is FOOD is expected to count as remaining food.
        put(new ClydeCell(3, 3, 1)).setBaseType(PacType.FOOD);
        assertTrue(PacUtils.foodRemains(cell));
    }
}
