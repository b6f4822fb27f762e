package cytavex;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** Look-ups on a board grid, indexed cell[x][y] as in PacPanel. */
public class PacUtils {

    private static final Random random = new Random();

    public static PacmanCell findPacman(PacCell[][] cell) {
        return find(PacmanCell.class, cell);
    }

    // the first cell of that type, or null
    private static <T extends PacCell> T find(Class<T> type, PacCell[][] cell) {
        for (PacCell[] column : cell) {
            for (PacCell c : column) {
                if (type.isInstance(c)) return type.cast(c);
            }
        }
        return null;
    }

    public static List<Point> findGhosts(PacCell[][] cell) {
        List<Point> ghosts = new ArrayList<>();
        for (PacCell[] column : cell) {
            for (PacCell c : column) {
                if (c instanceof GhostCell) ghosts.add(new Point(c.loc));
            }
        }
        return ghosts;
    }

    public static StartCell findStart(PacCell[][] cell) {
        return find(StartCell.class, cell);
    }

    /** True while any food is left, counting food under a ghost. */
    public static boolean foodRemains(PacCell[][] cell) {
        for (PacCell[] column : cell) {
            for (PacCell c : column) {
                if (c instanceof FoodCell) return true;
                if (c instanceof GhostCell && ((GhostCell) c).baseType == PacType.FOOD) return true;
            }
        }
        return false;
    }

    /** The cell next to c that way; null off the board or when face is null. */
    public static PacCell neighbor(PacFace face, PacCell c, PacCell[][] cell) {
        if (face == null) return null;
        int x = c.loc.x + face.dx;
        int y = c.loc.y + face.dy;
        if (x < 0 || x >= cell.length || y < 0 || y >= cell[0].length) return null;
        return cell[x][y];
    }

    // a cell that a ghost may be sent to or step on: not a wall, a ghost or Pacman
    private static boolean openForGhost(PacCell c) {
        return !(c instanceof WallCell || c instanceof GhostCell || c instanceof PacmanCell);
    }

    /** A random direction from p to an open neighbour on the board; null when there is none. */
    public static PacFace randomOpenForGhost(Point p, PacCell[][] cell) {
        List<PacFace> open = new ArrayList<>();
        for (PacFace f : PacFace.values()) {
            PacCell n = neighbor(f, cell[p.x][p.y], cell);
            if (n != null && openForGhost(n)) open.add(f);
        }
        return open.isEmpty() ? null : open.get(random.nextInt(open.size()));
    }

    /** The open cell nearest to p; null when the board has none. */
    public static Point nearestUnoccupied(Point p, PacCell[][] cell) {
        Point nearest = null;
        for (PacCell[] column : cell) {
            for (PacCell c : column) {
                if (openForGhost(c) && (nearest == null || p.distanceSq(c.loc) < p.distanceSq(nearest))) {
                    nearest = new Point(c.loc);
                }
            }
        }
        return nearest;
    }
}
