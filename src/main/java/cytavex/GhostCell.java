package cytavex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.util.Random;

/**
 * The part that the four ghosts share. A ghost remembers what lies under it (baseType and
 * baseCost) and the cell where it was placed (homeCell). It repeats SCATTER_MOVES moves of
 * SCATTER, then CHASE_MOVES of CHASE; setFearful puts it in FEAR for the next FEAR_MOVES moves.
 * Each subclass names its colour, its corner and its CHASE target.
 */
public abstract class GhostCell extends PacCell implements Cloneable {

    private static final int SCATTER_MOVES = 7;
    private static final int CHASE_MOVES = 20;
    private static final int FEAR_MOVES = 10;
    private static final Color FEAR_COLOR = new Color(120, 120, 255);
    private static final Random random = new Random();

    public PacFace face;
    public PacType baseType = PacType.EMPTY;
    public int baseCost;
    public Point homeCell;
    private int time; // moves counted on the SCATTER and CHASE schedule
    private int fear; // moves left in FEAR

    public GhostCell(int x, int y, int cost) {
        super(x, y, cost);
        baseCost = cost;
        homeCell = new Point(x, y);
    }

    protected abstract Color color();

    // the corner that the ghost aims at in SCATTER
    protected abstract Point corner(PacCell[][] cell);

    // the cell that the ghost aims at in CHASE
    protected abstract Point chase(Point pacmanLoc, Point blinkyLoc, PacCell[][] cell);

    // the point n cells ahead of Pacman in his facing
    protected static Point ahead(Point pacmanLoc, int n, PacCell[][] cell) {
        PacFace f = ((PacmanCell) cell[pacmanLoc.x][pacmanLoc.y]).getFace();
        if (f == null) return pacmanLoc;
        return new Point(pacmanLoc.x + n*f.dx, pacmanLoc.y + n*f.dy);
    }

    /** Counts one move. */
    public void markTime(PacCell[][] cell) {
        if (fear > 0) fear--;
        else time++;
    }

    public PacMode getMode() {
        if (fear > 0) return PacMode.FEAR;
        return time % (SCATTER_MOVES + CHASE_MOVES) < SCATTER_MOVES ? PacMode.SCATTER : PacMode.CHASE;
    }

    public void setFearful() {
        fear = FEAR_MOVES;
    }

    /** The cell the ghost aims at. A frightened ghost that stands on its home cell leaves FEAR. */
    public Point getTarget(Point pacmanLoc, Point blinkyLoc, PacCell[][] cell) {
        if (loc.equals(homeCell)) fear = 0;
        PacMode mode = getMode();
        if (mode == PacMode.FEAR) {
            return new Point(random.nextInt(cell.length), random.nextInt(cell[0].length));
        }
        if (pacmanLoc == null || mode == PacMode.SCATTER) return corner(cell);
        return chase(pacmanLoc, blinkyLoc, cell);
    }

    /**
     * Faces the neighbour nearest the target among those the ghost may enter (on the board, not a
     * wall, not another ghost), without turning straight back; null when there is none.
     */
    public void setFace(Point target, PacCell[][] cell) {
        PacFace best = null;
        double bestDistance = 0;
        for (PacFace f : PacFace.values()) {
            if (face != null && f.ordinal() == (face.ordinal() + 2) % 4) continue; // straight back
            PacCell n = PacUtils.neighbor(f, this, cell);
            if (n == null || n instanceof WallCell || n instanceof GhostCell) continue;
            double distance = n.loc.distanceSq(target);
            if (best == null || distance < bestDistance) {
                best = f;
                bestDistance = distance;
            }
        }
        face = best;
    }

    public void setFace(PacFace face) {
        this.face = face;
    }

    public PacFace getFace() {
        return face;
    }

    public void setBaseType(PacType type) {
        baseType = type;
    }

    public void setBaseCost(int cost) {
        baseCost = cost;
    }

    /** The same ghost, with its mode, timers, face, home and base, at a new place. */
    public GhostCell clone(int x, int y) {
        try {
            GhostCell gc = (GhostCell) super.clone();
            gc.loc = new Point(x, y);
            return gc;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public void show(Graphics g, int size) {
        show(g, size, 0);
    }

    /** Draws what lies under the ghost on its cell, then the ghost step frames toward its face. */
    public void show(Graphics g, int size, int step) {
        PacCell base = new PacCell(loc.x, loc.y, baseCost);
        if (baseType == PacType.FOOD) base = new FoodCell(loc.x, loc.y, baseCost);
        else if (baseType == PacType.HOUSE) base = new HouseCell(loc.x, loc.y, baseCost);
        else if (baseType == PacType.POWER) base = new PowerCell(loc.x, loc.y, baseCost);
        base.show(g, size);

        Point p = shifted(face, size, step);
        g.setColor(getMode() == PacMode.FEAR ? FEAR_COLOR : color());
        g.fillArc(p.x + 1, p.y + 1, size - 2, size - 2, 0, 180);
        g.fillRect(p.x + 1, p.y + size/2, size - 2, size/2 - 1);
        g.setColor(Color.WHITE);
        g.fillOval(p.x + size/4, p.y + size/4, size/5 + 1, size/5 + 1);
        g.fillOval(p.x + size/2, p.y + size/4, size/5 + 1, size/5 + 1);
    }
}
