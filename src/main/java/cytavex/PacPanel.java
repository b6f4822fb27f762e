/*
 * Holds the game board as a static grid of PacCell objects, indexed cell[column][row], which every
 * PacPanel and its static methods share. The board editor turns mouse pixels into grid coordinates
 * using one square cell size: the smaller of panel width over columns and panel height over rows.
 * move(step) runs a turn only when step is 0: Pacman moves first, then the food check, then each
 * ghost, and it returns false once a game-over dialog has been shown. paintComponent draws the
 * cells, wall outlines, Pacman and the ghosts (animated by the stored step), optional grid lines
 * and the drag rectangle. A grid must come from init, load, loadFile or loadPanel before any
 * method that indexes cell[0].
 */
package cytavex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class PacPanel extends JPanel implements Serializable {

    /**
     * Static, so a grid that one panel loads is seen by all of them and by getPacmanLoc and
     * getState; null until a grid is created and again after reset.
     */
    private static PacCell[][] cell;
    private boolean gridLines;
    /**
     * Static animation step, kept from the last move call so that paintComponent can pass it to
     * the Pacman and ghost drawing.
     */
    private static int step;
    /**
     * Static running total, set to 0 by load, loadFile and reset. Food adds scoreHit (10). A
     * frightened ghost adds 100, plus another 10 if it stood on food, so 110.
     */
    private static int score;
    private static final int scoreHit = 10;

    private Point begDrag; // beginning of drag
    private Point endDrag; // current end of drawing rectangle for path
    /**
     * A negative value turns region painting off; only a value of 0 or more lets mouseReleased
     * fill the dragged rectangle with paths.
     */
    private int costValue = -1;

    public void setCostValue(int cost) {
        costValue = cost;
    }

    /**
     * Each call adds a fresh set of listeners, so calling it twice makes every drag apply twice. A
     * press starts the rubber band, dragging moves its far corner, and a release fills the region.
     * Both release branches clear the points so the pink rectangle stops being drawn.
     */
    public void initListeners() {
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                begDrag = evt.getPoint();
                endDrag = begDrag;
                repaint();
            }
            public void mouseReleased(MouseEvent evt) {
                endDrag = evt.getPoint();
                if (costValue >= 0 && begDrag != null && endDrag != null) {
                    setRegionPaths(begDrag, endDrag, costValue);
                    begDrag = null; endDrag = null;
                }
                else {
                    // paths aren't being added
                    begDrag = null; endDrag = null;
                }
                repaint();
            }
        });
        addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent evt) {
                endDrag = evt.getPoint();
                repaint();
            }
        });
    }

    /**
     * Turns both pixel corners into cells, drops the request if either corner falls outside the
     * grid, and then overwrites the inclusive rectangle with PathCells of the given cost. For
     * example, dragging from cell (5,2) to (3,4) fills columns 3..5 and rows 2..4, which is 9
     * cells, and replaces whatever was there, Pacman and ghosts included.
     */
    public void setRegionPaths(Point start, Point finish, int cost) {
        if (cost < 0 || start == null || finish == null) {
            return;
        }
        Point begPoint = getCell(start);
        Point endPoint = getCell(finish);
        if (begPoint == endPoint) return;
        // A drag that ends past the drawn grid, or far enough left of or above the panel, maps to
        // an index outside the array, so these checks prevent an ArrayIndexOutOfBoundsException.
        if (begPoint.x < 0 || begPoint.x >= cell.length) return;
        if (begPoint.y < 0 || begPoint.y >= cell[0].length) return;
        if (endPoint.x < 0 || endPoint.x >= cell.length) return;
        if (endPoint.y < 0 || endPoint.y >= cell[0].length) return;

        // The corners are put in order so that the loops below always count upward, whichever way
        // the user dragged.
        int minX = begPoint.x;
        int maxX = endPoint.x;
        if (maxX < minX) {
            minX = endPoint.x;
            maxX = begPoint.x;
        }
        int minY = begPoint.y;
        int maxY = endPoint.y;
        if (maxY < minY) {
            minY = endPoint.y;
            maxY = begPoint.y;
        }

        for (int i = minX; i <= maxX; i++) {
            for (int j = minY; j <= maxY; j++) {
                cell[i][j] = new PathCell(i, j, cost);
            }
        }
    }

    /**
     * Returns null when the board has no Pacman, and callers such as movePacman depend on that.
     */
    public static Point getPacmanLoc() {
        PacmanCell pc = PacUtils.findPacman(cell);
        return pc == null ? null : pc.loc;
    }

    /**
     * Steps other than 0 only record the step for the animation. Pacman moves before the ghosts,
     * so the ghosts aim at his new square. Ghosts do not move on a turn that has already ended the
     * game.
     */
    public boolean move(int step) {
        this.step = step;

        boolean ok = true;

        // pacman and ghosts only move on the first animation step
        if (step == 0) {
            ok = movePacman();
            // The food check runs only if a Pacman is still on the board. Running out of food ends
            // the game after Pacman's move.
            if (ok && PacUtils.findPacman(cell) != null) {
                ok = PacUtils.foodRemains(cell);
                if (!ok) {
                    JOptionPane.showMessageDialog(this,
                            "Game over: Pacman has eaten all the food");
                }
            }
            if (ok) {
                ok = moveGhosts();
            }
        }
        return ok;
    }

    /**
     * Gives every ghost a target and facing without moving it, so the board shows sensible facings
     * before the first turn. blinkyLoc stays null when there is no Blinky, and getTarget receives
     * it anyway.
     */
    public void initGhosts() {
        List<Point> ghosts = PacUtils.findGhosts(cell);
        Point pacmanLoc = getPacmanLoc();
        Point blinkyLoc = null;

        for (Point p: ghosts) {
            if (cell[p.x][p.y] instanceof BlinkyCell) {
                blinkyLoc = cell[p.x][p.y].loc;
            }
        }

        for (Point p: ghosts) {
            Point target = ((GhostCell) cell[p.x][p.y]).getTarget(pacmanLoc, blinkyLoc, cell);

            ((GhostCell) cell[p.x][p.y]).setFace(target, cell);
        }
    }

    // return true if can continue, or false if Pacman has been eaten
    // on return, the original ghost cell locations are set correctly
    private boolean moveGhosts() {
        // The ghost positions are collected once, before any ghost moves, and each p is the
        // position of its ghost at the start of the turn.
        List<Point> ghosts = PacUtils.findGhosts(cell);
        Point pacmanLoc = getPacmanLoc();
        Point blinkyLoc = null;

        // find Blinky
        for (Point p: ghosts) {
            if (cell[p.x][p.y] instanceof BlinkyCell) {
                blinkyLoc = cell[p.x][p.y].loc;
            }
        }

        // move each ghost
        for (Point p: ghosts) {
            GhostCell gc = (GhostCell) cell[p.x][p.y];
            // The grid is passed to markTime on each turn before the target is worked out.
            gc.markTime(cell);
            Point target = gc.getTarget(pacmanLoc, blinkyLoc, cell);
            gc.setFace(target, cell);
            PacFace face = gc.getFace();

            // if ghost is stuck, find random open square
            if (face == null) {
                // A null facing after setFace means no direction was chosen, so a random open
                // direction is used instead.
                face = PacUtils.randomOpenForGhost(p, cell);
                gc.setFace(face);
            }

            PacCell xc = PacUtils.neighbor(face, gc, cell);

            // When there is no neighbouring cell in the chosen direction, this ghost skips its
            // move for the turn.
            if (xc == null) continue;

            // if target is Pacman, then eat him!
            if (xc instanceof PacmanCell) {
                // A frightened ghost that walks into Pacman is eaten. Any other ghost ends the
                // game.
                if (gc.getMode() == PacMode.FEAR) {
                    score += 100;

                    // if ghost ate food, give extra points when Pacman eats the ghost
                    if (gc.baseType == PacType.FOOD) {
                        score += scoreHit;
                    }

                    // remove ghost from screen
                    setGhostOld(new Point(gc.getX(), gc.getY()), gc.baseType, gc.baseCost);

                    // send ghost back to its home cell
                    Point home = gc.homeCell;
                    // If another ghost already sits on the home cell, the nearest unoccupied cell
                    // is used so that two ghosts never share one array slot.
                    if (cell[home.x][home.y] instanceof GhostCell) {
                        home = PacUtils.nearestUnoccupied(home, cell);
                    }
                    // loc is updated before getTarget so that the new target and facing are worked
                    // out from the home position.
                    gc.loc = home;

                    // check next moves and change mode
                    target = gc.getTarget(pacmanLoc, blinkyLoc, cell);
                    gc.setFace(target, cell);

                    // set base type and cost for ghost's home
                    PacCell hc = cell[gc.loc.x][gc.loc.y];
                    // The ghost records the type and cost of the cell it now covers, so
                    // setGhostOld can rebuild that cell when the ghost leaves it.
                    PacType newType = PacType.EMPTY;
                    if (hc instanceof FoodCell) {
                        newType = PacType.FOOD;
                    }
                    else if (hc instanceof HouseCell) {
                        newType = PacType.HOUSE;
                    }
                    else if (hc instanceof PowerCell) {
                        newType = PacType.POWER;
                    }
                    gc.setBaseType(newType);
                    gc.setBaseCost(hc.cost);

                    // set ghost to its home location
                    cell[gc.getX()][gc.getY()] = gc;
                }
                else {
                    // The dialog is shown here, so move only has to pass the false result up to
                    // its caller.
                    JOptionPane.showMessageDialog(this,
                            "Game over: Pacman has been eaten by a ghost!");
                    return false;
                }
            }

            else if (xc instanceof GhostCell) {
                // try again
                face = PacUtils.randomOpenForGhost(p, cell);
                gc.setFace(face);
                // If no open square exists either, the ghost stays where it is for this turn.
                if (face != null) {
                    xc = PacUtils.neighbor(face, gc, cell);
                }
                else continue;

                // now move ghost
                setGhostOld(p, gc.baseType, gc.baseCost);
                // The old square is restored first and a clone is placed at the target, so the
                // ghost object at p is not reused.
                cell[xc.getX()][xc.getY()] = (gc.clone(xc.getX(), xc.getY()));

                // set new base type for new cell
                PacType newType = PacType.EMPTY;
                // xc still refers to the cell that stood there before the clone overwrote it, so
                // its type is recorded correctly. A ghost that walks over food stores FOOD, and
                // the food comes back when the ghost moves on.
                if (xc instanceof FoodCell) {
                    newType = PacType.FOOD;
                }
                else if (xc instanceof HouseCell) {
                    newType = PacType.HOUSE;
                }
                else if (xc instanceof PowerCell) {
                    newType = PacType.POWER;
                }
                ((GhostCell) cell[xc.getX()][xc.getY()]).setBaseType(newType);
                ((GhostCell) cell[xc.getX()][xc.getY()]).setBaseCost(xc.cost);
            }

            else {
                // set old cell back to original location
                setGhostOld(p, gc.baseType, gc.baseCost);

                // now move ghost
                cell[xc.getX()][xc.getY()] = (gc.clone(xc.getX(), xc.getY()));

                // set new base type for new cell
                PacType newType = PacType.EMPTY;
                // Same bookkeeping as in the branch blocked by a ghost: the covered cell's type
                // and cost travel with the ghost.
                if (xc instanceof FoodCell) {
                    newType = PacType.FOOD;
                }
                else if (xc instanceof HouseCell) {
                    newType = PacType.HOUSE;
                }
                else if (xc instanceof PowerCell) {
                    newType = PacType.POWER;
                }
                ((GhostCell) cell[xc.getX()][xc.getY()]).setBaseType(newType);
                ((GhostCell) cell[xc.getX()][xc.getY()]).setBaseCost(xc.cost);
            }
        }
        // Reached only when no non-frightened ghost ran into Pacman during this turn.
        return true;
    }

    // set a ghost's old location to its orignal type
    private void setGhostOld(Point p, PacType type, int baseCost) {
        // Rebuilds the cell a ghost is leaving from the base type and cost it carried. Any other
        // type, such as EMPTY, becomes a plain PacCell with that cost.
        if (type == PacType.FOOD) {
            cell[p.x][p.y] = new FoodCell(p.x, p.y, baseCost);
        }
        else if (type == PacType.HOUSE) {
            cell[p.x][p.y] = new HouseCell(p.x, p.y, baseCost);
        }
        else if (type == PacType.POWER) {
            cell[p.x][p.y] = new PowerCell(p.x, p.y, baseCost);
        }
        else cell[p.x][p.y] = new PacCell(p.x, p.y, baseCost);
    }

    // return true if can continue or false if game over
    private boolean movePacman() {
        boolean ok = true;
        Point pacmanLoc = getPacmanLoc();
        // A board without Pacman is not game over, so the ghosts can still move.
        if (pacmanLoc == null) return true;

        PacmanCell pc = (PacmanCell) cell[pacmanLoc.x][pacmanLoc.y];
        PacFace face = pc.getFace();
        // A Pacman with no facing stays still for this turn.
        if (face == null) return true;
        PacCell xc = PacUtils.neighbor(face, pc, cell);

        // Moving into a ghost: a frightened ghost is eaten and sent home, and any other ghost ends
        // the game.
        if (xc instanceof GhostCell) {
            // find Blinky
            List<Point> ghosts = PacUtils.findGhosts(cell);
            Point blinkyLoc = null;

            // Blinky's position is needed only because getTarget takes it when the eaten ghost
            // picks its next target.
            for (Point p : ghosts) {
                if (cell[p.x][p.y] instanceof BlinkyCell) {
                    blinkyLoc = cell[p.x][p.y].loc;
                    break;
                }
            }

            if (((GhostCell) xc).getMode() == PacMode.FEAR) {
                score += 100;

                // if ghost ate food, give extra points when Pacman eats the ghost
                if (((GhostCell) xc).baseType == PacType.FOOD) {
                    score += scoreHit;
                }

                // remove ghost from screen
                Point xcp = new Point(xc.getX(), xc.getY());
                // The ghost's square is restored to what the ghost covered, and Pacman moves onto
                // it below.
                setGhostOld(xcp, ((GhostCell) xc).baseType, ((GhostCell) xc).baseCost);

                // send ghost back to its home cell
                Point home = ((GhostCell) xc).homeCell;
                // Home is chosen the same way as when a ghost walks into a frightened Pacman in
                // moveGhosts.
                if (cell[home.x][home.y] instanceof GhostCell) {
                    home = PacUtils.nearestUnoccupied(home, cell);
                }
                ((GhostCell) xc).loc = home;

                // check next moves and change mode
                Point target = ((GhostCell) xc).getTarget(pacmanLoc, blinkyLoc, cell);
                ((GhostCell) xc).setFace(target, cell);

                // set base type and cost for ghost's home
                PacCell hc = cell[((GhostCell) xc).loc.x][((GhostCell) xc).loc.y];
                PacType newType = PacType.EMPTY;
                if (hc instanceof FoodCell) {
                    newType = PacType.FOOD;
                }
                else if (hc instanceof HouseCell) {
                    newType = PacType.HOUSE;
                }
                else if (hc instanceof PowerCell) {
                    newType = PacType.POWER;
                }
                ((GhostCell) xc).setBaseType(newType);
                ((GhostCell) xc).setBaseCost(hc.cost);

                // move Pacman and ghost
                cell[xc.getX()][xc.getY()] = xc;
                // Pacman's old square becomes an empty cell that keeps the cost of the terrain he
                // covered.
                cell[pacmanLoc.x][pacmanLoc.y] = new PacCell(pacmanLoc.x, pacmanLoc.y, pc.getBaseCost());
                // The cost is read from the cell that setGhostOld just rebuilt, so Pacman carries
                // the ghost's former base cost.
                cell[xcp.x][xcp.y] = new PacmanCell(xcp.x, xcp.y, pc.getFace(), cell[xcp.x][xcp.y].cost);
            }
            else {
                JOptionPane.showMessageDialog(this,
                        "Game over: Pacman has been eaten by a ghost!");
                return false;
            }
        }
        else if (xc == null) {
            // A null neighbour means the move would leave the board.
            JOptionPane.showMessageDialog(this,
                    "Game over: Pacman moved off board going " + face.name());
            ok = false;
        }
        else if (xc instanceof WallCell) {
            // Wall and ghost-house moves end the game without changing the grid.
            JOptionPane.showMessageDialog(this,
                    "Game over: Pacman moved into a wall going " + face.name());
            ok = false;
        }
        else if (xc instanceof HouseCell) {
            JOptionPane.showMessageDialog(this,
                    "Game over: Pacman moved into the ghost house going " + face.name());
            ok = false;
        }
        else if (xc instanceof FoodCell) {
            // Eating food adds scoreHit. Pacman's old square becomes empty, and he carries the
            // food cell's cost as his base cost.
            score += scoreHit;
            if (pacmanLoc != null) {
                cell[pacmanLoc.x][pacmanLoc.y] = new PacCell(pacmanLoc.x, pacmanLoc.y, pc.getBaseCost());
            }
            cell[xc.getX()][xc.getY()] = new PacmanCell(xc.getX(), xc.getY(), pc.getFace(), xc.cost);
        }
        else if (xc instanceof PowerCell) {
            // A power pellet frightens every ghost on the board and adds no points. The pellet is
            // then replaced by Pacman.
            List<Point> list = PacUtils.findGhosts(cell);
            for (Point p : list) {
                GhostCell gc = (GhostCell) cell[p.x][p.y];
                gc.setFearful();
            }
            if (pacmanLoc != null) {
                cell[pacmanLoc.x][pacmanLoc.y] = new PacCell(pacmanLoc.x, pacmanLoc.y, pc.getBaseCost());
            }
            cell[xc.getX()][xc.getY()] = new PacmanCell(xc.getX(), xc.getY(), pc.getFace(), xc.cost);
        }
        else {
            // Any other cell, such as an empty or path cell, is a plain move with no change to the
            // score.
            if (pacmanLoc != null) {
                cell[pacmanLoc.x][pacmanLoc.y] = new PacCell(pacmanLoc.x, pacmanLoc.y, pc.getBaseCost());
            }
            cell[xc.getX()][xc.getY()] = new PacmanCell(xc.getX(), xc.getY(), pc.getFace(), xc.cost);
        }
        return ok;
    }

    public static PacCell[][] getState() {
        // Array clone is shallow: the outer array is new, but the column arrays and cell objects
        // are the same ones the panel uses.
        return cell.clone();
    }

    public void setPacmanFace(PacFace face) {
        // Needs a Pacman on the board, because a null location from getPacmanLoc would throw a
        // NullPointerException on the next line.
        Point p = getPacmanLoc();
        ((PacmanCell) cell[p.x][p.y]).setFace(face);
    }

    public void save(String fname) {
        // PacFile.save is given the live grid.
        PacFile.save(fname, cell);
    }

    public String load() {
        // Expects the map to hold the grid under "cell" and the chosen file name under "fname".
        // Returns null when nothing was loaded, and then the current grid is left as it was.
        Map<String, Object> map = PacFile.load();
        if (map != null) {
            cell = (PacCell[][]) map.get("cell");
            gridLines = false;
            score = 0;
            return (String) map.get("fname");
        }
        else return null;
    }

    public boolean loadFile(String fname) {
        // The map is used without a null check. If it lacks a "cell" grid, the current grid is
        // replaced by null and hasGrid then reports false.
        Map<String, Object> map = PacFile.loadFile(fname);
        cell = (PacCell[][]) map.get("cell");
        if (cell != null) {
            gridLines = false;
            score = 0;
            return true;
        }
        return false;
    }

    // get the grid coordinates (i,j) of the cell under the current location
    private Point getCell(MouseEvent evt) {
        // Cells are square, with a side equal to the smaller of width per column and height per
        // row, and the grid is drawn from the top-left corner. For a 600x400 panel and a 30x10
        // grid, w is 20 and h is 40, so size is 20, and a click at (105,47) maps to cell (5,2). A
        // panel with fewer pixels than columns or rows gives a size of 0 and an
        // ArithmeticException.
        int w = getWidth()/cell.length;
        int h = getHeight()/cell[0].length;
        int size = w;
        if (h < w) {
            size = h;
        }
        int i = evt.getX()/size;
        int j = evt.getY()/size;
        return new Point(i, j);
    }

    // get the grid coordinates (i,j) of the cell under the current location
    private Point getCell(Point p) {
        // The same mapping as the MouseEvent version, used for the stored drag corners.
        int w = getWidth()/cell.length;
        int h = getHeight()/cell[0].length;
        int size = w;
        if (h < w) {
            size = h;
        }
        int i = p.x/size;
        int j = p.y/size;
        return new Point(i, j);
    }

    /**
     * Pacman and ghosts stand on terrain, so their stored base cost is used instead of their own.
     * This lets a new piece or terrain keep the cost of the square underneath.
     */
    private int getBaseCost(Point p) {
        if (cell[p.x][p.y] instanceof GhostCell) {
            return ((GhostCell) cell[p.x][p.y]).baseCost;
        }
        else if (cell[p.x][p.y] instanceof PacmanCell) {
            return ((PacmanCell) cell[p.x][p.y]).getBaseCost();
        }
        else return cell[p.x][p.y].cost;
    }

    /**
     * Each add method below replaces the clicked cell with a new type but keeps the cost found by
     * getBaseCost.
     */
    public void addWall(MouseEvent evt) {
        Point p = getCell(evt);
        int cost = getBaseCost(p);
        cell[p.x][p.y] = new WallCell(p.x, p.y, cost);
    }

    public void addFood(MouseEvent evt) {
        Point p = getCell(evt);
        int cost = getBaseCost(p);
        cell[p.x][p.y] = new FoodCell(p.x, p.y, cost);
    }

    public void addPower(MouseEvent evt) {
        Point p = getCell(evt);
        int cost = getBaseCost(p);
        cell[p.x][p.y] = new PowerCell(p.x, p.y, cost);
    }

    public void addHouse(MouseEvent evt) {
        Point p = getCell(evt);
        int cost = getBaseCost(p);
        cell[p.x][p.y] = new HouseCell(p.x, p.y, cost);
    }

    /**
     * Only one Pacman may exist. The old one becomes a plain cell keeping its base cost, while its
     * terrain type is lost, and then Pacman is placed at the clicked cell.
     */
    public void addPacman(MouseEvent evt) {
        PacmanCell pc = PacUtils.findPacman(cell);
        if (pc != null) {
            cell[pc.loc.x][pc.loc.y] = new PacCell(pc.loc.x, pc.loc.y, pc.getBaseCost());
        }
        Point p = getCell(evt);
        int cost = getBaseCost(p);
        cell[p.x][p.y] = new PacmanCell(p.x, p.y, cost);
    }

    /**
     * At most one Blinky is kept, in the same way as Pacman. The same pattern is repeated for
     * Pinky, Inky and Clyde below.
     */
    public void addBlinky(MouseEvent evt) {
        List<Point> ghosts = PacUtils.findGhosts(cell);
        BlinkyCell old = null;
        for (Point p : ghosts) {
            if (cell[p.x][p.y] instanceof BlinkyCell) {
                old = (BlinkyCell) cell[p.x][p.y];
                break;
            }
        }
        if (old != null) {
            cell[old.loc.x][old.loc.y] = new PacCell(old.loc.x, old.loc.y, old.baseCost);
        }
        Point p = getCell(evt);
        int cost = getBaseCost(p);
        cell[p.x][p.y] = new BlinkyCell(p.x, p.y, cost);
    }

    public void addPinky(MouseEvent evt) {
        List<Point> ghosts = PacUtils.findGhosts(cell);
        PinkyCell old = null;
        for (Point p : ghosts) {
            if (cell[p.x][p.y] instanceof PinkyCell) {
                old = (PinkyCell) cell[p.x][p.y];
                break;
            }
        }
        if (old != null) {
            cell[old.loc.x][old.loc.y] = new PacCell(old.loc.x, old.loc.y, old.baseCost);
        }
        Point p = getCell(evt);
        int cost = getBaseCost(p);
        cell[p.x][p.y] = new PinkyCell(p.x, p.y, cost);
    }

    public void addInky(MouseEvent evt) {
        List<Point> ghosts = PacUtils.findGhosts(cell);
        InkyCell old = null;
        for (Point p : ghosts) {
            if (cell[p.x][p.y] instanceof InkyCell) {
                old = (InkyCell) cell[p.x][p.y];
                break;
            }
        }
        if (old != null) {
            cell[old.loc.x][old.loc.y] = new PacCell(old.loc.x, old.loc.y, old.baseCost);
        }
        Point p = getCell(evt);
        int cost = getBaseCost(p);
        cell[p.x][p.y] = new InkyCell(p.x, p.y, cost);
    }

    public void addClyde(MouseEvent evt) {
        List<Point> ghosts = PacUtils.findGhosts(cell);
        ClydeCell old = null;
        for (Point p : ghosts) {
            if (cell[p.x][p.y] instanceof ClydeCell) {
                old = (ClydeCell) cell[p.x][p.y];
                break;
            }
        }
        if (old != null) {
            cell[old.loc.x][old.loc.y] = new PacCell(old.loc.x, old.loc.y, old.baseCost);
        }
        Point p = getCell(evt);
        int cost = getBaseCost(p);
        cell[p.x][p.y] = new ClydeCell(p.x, p.y, cost);
    }

    /**
     * Only one start cell is kept, and the old one becomes a plain cell with the default
     * constructor's cost. Goals, by contrast, may be added many times.
     */
    public void addStart(MouseEvent evt) {
        StartCell old = PacUtils.findStart(cell);
        if (old != null) {
            cell[old.loc.x][old.loc.y] = new PacCell(old.loc.x, old.loc.y);
        }
        Point p = getCell(evt);
        cell[p.x][p.y] = new StartCell(p.x, p.y);
    }

    public void addGoal(MouseEvent evt) {
        Point p = getCell(evt);
        cell[p.x][p.y] = new GoalCell(p.x, p.y);
    }

    public void addPath(MouseEvent evt, int cost) {
        Point p = getCell(evt);
        cell[p.x][p.y] = new PathCell(p.x, p.y, cost);
    }

    /**
     * Changes the cost of whatever cell was clicked, walls and pieces included.
     */
    public void setCost(MouseEvent evt, int cost) {
        Point p = getCell(evt);
        cell[p.x][p.y].cost = cost;
    }

    /**
     * Keeps start, goal and wall cells. Everything else, Pacman, ghosts and food included, becomes
     * a path of the given cost.
     */
    public void pathsEverywhere(int cost) {
        for (int i=0; i<cell.length; i++) {
            for (int j=0; j<cell[0].length; j++) {
                if (!(cell[i][j] instanceof StartCell) &&
                        !(cell[i][j] instanceof GoalCell) &&
                        !(cell[i][j] instanceof WallCell))
                    cell[i][j] = new PathCell(i, j, cost);
            }
        }
    }

    /**
     * Only existing path cells change. Other cells keep their cost.
     */
    public void pathCostsEverywhere(int cost) {
        for (int i=0; i<cell.length; i++) {
            for (int j=0; j<cell[0].length; j++) {
                if (cell[i][j] instanceof PathCell) {
                    cell[i][j].cost = cost;
                }
            }
        }
    }

    /**
     * Replaces the clicked cell with a plain cell built by the default constructor, so its cost is
     * not kept.
     */
    public void clearCell(MouseEvent evt) {
        Point p = getCell(evt);
        cell[p.x][p.y] = new PacCell(p.x, p.y);
    }

    /**
     * Most other methods index the grid directly, so a caller can check this first.
     */
    public boolean hasGrid() {
        if (cell == null) return false;
        return true;
    }

    /**
     * With cell null, paintComponent draws nothing until init or a load supplies a new grid.
     */
    public void reset() {
        cell = null;
        gridLines = false;
        score = 0;
    }

    /**
     * Keeps the dimensions but discards every piece, wall and cost.
     */
    public void clear() {
        int width = cell.length;
        int height = cell[0].length;
        for (int i=0; i<width; i++) {
            for (int j=0; j<height; j++) {
                cell[i][j] = new PacCell(i, j);
            }
        }
    }

    public void clearAllPaths() {
        int width = cell.length;
        int height = cell[0].length;
        for (int i=0; i<width; i++) {
            for (int j=0; j<height; j++) {
                if (cell[i][j] instanceof PathCell) {
                    cell[i][j] = new PacCell(i, j);
                }
            }
        }
    }

    /**
     * Fills empty, path, start, goal and existing food cells with food, keeping each cell's cost.
     * Walls, the ghost house, power pellets, Pacman and ghosts stay as they are.
     */
    public void foodEverywhere() {
        int width = cell.length;
        int height = cell[0].length;
        for (int i=0; i<width; i++) {
            for (int j=0; j<height; j++) {
                if (!(cell[i][j] instanceof WallCell) &&
                        !(cell[i][j] instanceof HouseCell) &&
                        !(cell[i][j] instanceof PacmanCell) &&
                        !(cell[i][j] instanceof PowerCell) &&
                        !(cell[i][j] instanceof GhostCell)) {
                    int cost = getBaseCost(new Point(i, j));
                    cell[i][j] = new FoodCell(i, j, cost);
                }
            }
        }
    }

    /**
     * width is the number of columns (first index) and height the number of rows.
     */
    public void init(int width, int height, boolean grid) {
        gridLines = grid;

        cell = new PacCell[width][height];
        for (int i=0; i<width; i++) {
            for (int j=0; j<height; j++) {
                cell[i][j] = new PacCell(i, j);
            }
        }

    }

    public void loadPanel(PacCell[][] cell, boolean grid) {
        gridLines = grid;
        // The static field takes the caller's array itself, so later edits by the caller or the
        // panel change the same grid.
        this.cell = cell;
    }

    /**
     * Turns the outer ring into walls, and any cost they had is not kept. The corners are written
     * by both loops.
     */
    public void surround() {
        int width = cell.length;
        int height = cell[0].length;

        // top and bottom
        for (int i=0; i<width; i++) {
            cell[i][0] = new WallCell(i, 0);
            cell[i][height-1] = new WallCell(i, height-1);
        }

        // left and right
        for (int j=0; j<height; j++) {
            cell[0][j] = new WallCell(0, j);
            cell[width-1][j] = new WallCell(width-1, j);
        }
    }
    /**
     * Drawing order decides what appears on top: cells, then wall outlines, then Pacman and the
     * ghosts, then grid lines, then the drag rectangle. The ghosts and Pacman are drawn again
     * after the cell pass, this time with the animation step.
     */
    @Override
    public synchronized void paintComponent(Graphics g) {
        super.paintComponent(g);

        if (cell != null) { // never draw until we have our grid
            int w = getWidth()/cell.length;
            int h = getHeight()/cell[0].length;
            int size = w; // size of smallest side
            if (h < w) {
                size = h;
            }

            for (int i=0; i<cell.length; i++) {
                for (int j=0; j<cell[0].length; j++) {
                    cell[i][j].show(g, size);

                    // draw lines around walls
                    if (cell[i][j] instanceof WallCell && !(interior(i, j))) {
                        // Only walls with at least one non-wall among their eight neighbours get
                        // outlines, and each flag says whether to connect toward that side.
                        boolean north = checkNorth(i, j);
                        boolean east = checkEast(i, j);
                        boolean south = checkSouth(i, j);
                        boolean west = checkWest(i, j);
                        ((WallCell) cell[i][j]).showLines(g, size, north, east, south, west);
                    }
                }
            }

            // step is the value stored by the last move call.
            PacmanCell pc = PacUtils.findPacman(cell);
            if (pc != null) pc.show(g, size, step);
            List<Point> ghosts = PacUtils.findGhosts(cell);

            if (ghosts != null) {
                for (Point p : ghosts) {
                    GhostCell gc = (GhostCell) cell[p.x][p.y];

                    // if heading into a wall or another ghost, don't animate
                    if (!(PacUtils.neighbor(gc.face, gc, cell) instanceof WallCell) &&
                        !(PacUtils.neighbor(gc.face, gc, cell) instanceof GhostCell)) {
                        // A ghost facing a wall or another ghost will not move next turn, so it is
                        // drawn without the animation step.
                        gc.show(g, size, step);
                    }
                    else gc.show(g, size);

                }
            }
            if (gridLines) showLines(g);

            // draw a region
            if (begDrag != null && endDrag != null && begDrag != endDrag) {
                // The rectangle uses raw pixel coordinates, ordered the same way as in
                // setRegionPaths so the width and height are never negative.
                g.setColor(Color.PINK);
                int minX = begDrag.x;
                int maxX = endDrag.x;
                if (maxX < minX) {
                    minX = endDrag.x;
                    maxX = begDrag.x;
                }
                int minY = begDrag.y;
                int maxY = endDrag.y;
                if (maxY < minY) {
                    minY = endDrag.y;
                    maxY = begDrag.y;
                }
                g.drawRect(minX, minY, maxX - minX, maxY - minY);
            }
        }
    }

    /**
     * Cells on the border never count as interior because they lack a full ring of neighbours.
     */
    private boolean interior(int i, int j) {
        // check for walls around this cell
        boolean inside = false;
        if (i > 0 && i < cell.length-1 && j > 0 && j < cell[0].length-1) {
            if (cell[i-1][j+1] instanceof WallCell &&
                cell[i-1][j] instanceof WallCell &&
                cell[i-1][j-1] instanceof WallCell &&
                cell[i][j-1] instanceof WallCell &&
                cell[i][j+1] instanceof WallCell &&
                cell[i+1][j-1] instanceof WallCell &&
                cell[i+1][j] instanceof WallCell &&
                cell[i+1][j+1] instanceof WallCell) inside = true;
        }
        return inside;
    }

    /**
     * True when the cell to the north is a wall and the cell sits on the left or right edge, or
     * any of its west, north-west, north-east or east cells is not a wall. In a single wall column
     * with open cells on both sides, this is true. In the middle of a solid 3-wide block, it is
     * false. The edge test also stops i-1 and i+1 going out of bounds.
     */
    private boolean checkNorth(int i, int j) {
        // check for walls around this cell
        boolean found = false;
        if (j > 0 && cell[i][j-1] instanceof WallCell) {
            if (i == 0 || i == cell.length-1 ||
                    !(cell[i-1][j] instanceof WallCell) ||
                    !(cell[i-1][j-1] instanceof WallCell) ||
                    !(cell[i+1][j-1] instanceof WallCell) ||
                    !(cell[i+1][j] instanceof WallCell)) found = true;
        }
        return found;
    }

    private boolean checkEast(int i, int j) {
        // check for walls around this cell
        boolean found = false;
        // Mirrors checkNorth for the east side, using the north, south, north-east and south-east
        // cells. The top and bottom rows are guarded first, so j-1 and j+1 stay in range.
        if (i < cell.length-1 && cell[i+1][j] instanceof WallCell) {
            if (j == 0 | j == cell[0].length-1 ||
                    ! (cell[i][j-1] instanceof WallCell) ||
                    !(cell[i][j+1] instanceof WallCell) ||
                    !(cell[i+1][j+1] instanceof WallCell) ||
                    !(cell[i+1][j-1] instanceof WallCell)) found = true;
        }
        return found;
    }

    private boolean checkSouth(int i, int j) {
        // check for walls around this cell
        boolean found = false;
        // Mirrors checkNorth for the south side, using the west, south-west, south-east and east
        // cells.
        if (j < cell[0].length-1 && cell[i][j+1] instanceof WallCell) {
            if (i == 0 || i == cell.length-1 ||
                    !(cell[i-1][j] instanceof WallCell) ||
                    !(cell[i-1][j+1] instanceof WallCell) ||
                    !(cell[i+1][j+1] instanceof WallCell) ||
                    !(cell[i+1][j] instanceof WallCell)) found = true;
        }
        return found;
    }

    private boolean checkWest(int i, int j) {
        boolean found = false;
        // Mirrors checkEast for the west side, using the north, south, south-west and north-west
        // cells.
        if (i > 0 && cell[i-1][j] instanceof WallCell) {
            if (j == 0 || j == cell[0].length-1 ||
                    !(cell[i][j-1] instanceof WallCell) ||
                    !(cell[i][j+1] instanceof WallCell) ||
                    !(cell[i-1][j+1] instanceof WallCell) ||
                    !(cell[i-1][j-1] instanceof WallCell)) found = true;
        }
        return found;
    }

    public void setGridLines(boolean grid) {
        gridLines = grid;
    }

    private void showLines(Graphics g) {
        // Uses the same square size as paintComponent, so the lines match the cell edges.
        int w = getWidth()/cell.length;
        int h = getHeight()/cell[0].length;
        int size = w; // size of smallest side
        if (h < w) {
            size = h;
        }
        g.setColor(Color.DARK_GRAY);
        for (int i=0; i<cell.length; i++) {
            g.drawLine(size*i, 0, size*i, size*cell[0].length);
            for (int j=0; j<cell[0].length; j++) {
                g.drawLine(0, size*j, size*cell.length, size*j);
            }
        }
    }

    public void clearDisplay(Graphics g) {
        int width = getWidth();
        int height = getHeight();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
    }

    /**
     * Gives the pixel height that keeps cells square for a given width. For example, a width of
     * 600 on a 30x10 grid gives 200.
     */
    public int getHeight(int width) {
        return width*cell[0].length/cell.length;
    }
    public int getScore(){ return score;}

    /**
     * Turns Pacman a quarter turn counterclockwise (N to W to S to E). Any other value, such as no
     * facing yet, becomes E.
     */
    public boolean rotatePacman() {
        PacmanCell pc = PacUtils.findPacman(cell);
        if (pc != null) {
            PacFace face = pc.getFace();
            if (face == PacFace.N) pc.setFace(PacFace.W);
            else if (face == PacFace.W) pc.setFace(PacFace.S);
            else if (face == PacFace.S) pc.setFace(PacFace.E);
            else if (face == PacFace.E) pc.setFace(PacFace.N);
            else pc.setFace(PacFace.E);
            return true;  // there was a Pacman on the board
        }
        return false; // no pacman on board
    }

    public void setVisited(List<Point> points) {
        // turn on visited flags at paths and goals on the grid
        if (points != null) {
            for (Point p : points) {
                if (cell[p.x][p.y] instanceof PathCell) {
                    ((PathCell) cell[p.x][p.y]).visited = true;
                }
                else if (cell[p.x][p.y] instanceof GoalCell) {
                    ((GoalCell) cell[p.x][p.y]).visited = true;
                }
            }
        }
    }

    public void setSolution(List<Point> points) {
        // add solution to grid
        if (points != null) {
            for (Point p : points) {
                if (cell[p.x][p.y] instanceof PathCell) {
                ((PathCell) cell[p.x][p.y]).solution = true;
            }
            else if (cell[p.x][p.y] instanceof GoalCell) {
                ((GoalCell) cell[p.x][p.y]).solution = true;
                }
            }
        }
    }
}
