/*
 * Builds the program's window around one PacPanel: mouse clicks apply the chosen Edit tool, arrow
 * keys steer Pacman, and every menu action is followed by a repaint. Items that need a board are
 * wrapped by boardItem, so they do nothing until a grid exists. A Swing timer drives the game,
 * calling PacPanel.move once per animation frame with step cycling 0 to STEPS-1 and stopping when
 * move returns false. fname is shared by Open, New, Save and the title, and findPath runs a
 * uniform-cost search over PacPanel's static grid and hands the visited cells and the path back to
 * the board.
 */
package cytavex;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.PriorityQueue;
import java.util.function.IntConsumer;

import javax.swing.AbstractAction;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The program's window: one PacPanel with menus to make, open and save boards, edit them with
 * one tool at a time, play, and search for the cheapest path from the start to a goal.
 */
public class PacFrame extends JFrame {

    private static final int WIDTH = 600; // width of a new or opened board, in pixels

    private final PacPanel board = new PacPanel();
    private final JCheckBoxMenuItem gridItem = new JCheckBoxMenuItem("Grid lines");
    /**
     * The delay is 300/STEPS, 60 ms with STEPS = 5, so one whole move of five frames takes about
     * 300 ms; each firing calls tick.
     */
    private final Timer timer = new Timer(300/PacCell.STEPS, this::tick);
    private String fname;
    private String tool;  // the Edit menu item whose tool a click applies
    private int toolCost; // the cost that Path… and Cost… apply
    private int step;     // the next animation step of the game

    public PacFrame(String fname) {
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        board.initListeners();
        board.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                applyTool(evt);
            }
        });
        bindKey("UP", PacFace.N);
        bindKey("RIGHT", PacFace.E);
        bindKey("DOWN", PacFace.S);
        bindKey("LEFT", PacFace.W);
        // This 600 by 400 size holds only until a board exists; opened replaces the height with
        // the board's own.
        board.setPreferredSize(new Dimension(WIDTH, 2*WIDTH/3));
        add(board);

        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        item(file, "New…", this::newBoard);
        // board.load gives null on cancel or failure, and opened is skipped then, so the current
        // board and file name stay.
        item(file, "Open…", () -> {
            String name = board.load();
            if (name != null) opened(name);
        });
        item(file, "Save", this::save);
        bar.add(file);

        JMenu edit = new JMenu("Edit");
        // These labels are also the keys of the switch in applyTool and chooseTool's check for a
        // trailing "…", so renaming one here means renaming it there.
        for (String name : new String[] {"Wall", "Food", "Power", "House", "Pacman", "Blinky", "Pinky",
                "Inky", "Clyde", "Start", "Goal", "Path…", "Cost…", "Clear cell", "Region paths…"}) {
            item(edit, name, () -> chooseTool(name));
        }
        bar.add(edit);

        JMenu boardMenu = new JMenu("Board");
        boardItem(boardMenu, "Surround", board::surround);
        boardItem(boardMenu, "Food everywhere", board::foodEverywhere);
        boardItem(boardMenu, "Paths everywhere…", () -> withCost(board::pathsEverywhere));
        boardItem(boardMenu, "Path costs everywhere…", () -> withCost(board::pathCostsEverywhere));
        boardItem(boardMenu, "Clear paths", board::clearAllPaths);
        boardItem(boardMenu, "Clear all", board::clear);
        gridItem.addActionListener(e -> {
            board.setGridLines(gridItem.isSelected());
            board.repaint();
        });
        boardMenu.add(gridItem);
        bar.add(boardMenu);

        JMenu game = new JMenu("Game");
        boardItem(game, "Start", this::start);
        // Stop uses item, not boardItem, so it works even with no board.
        item(game, "Stop", timer::stop);
        boardItem(game, "Rotate Pacman", board::rotatePacman);
        bar.add(game);

        JMenu search = new JMenu("Search");
        boardItem(search, "Find path", this::findPath);
        bar.add(search);
        setJMenuBar(bar);

        // When the file named on the command line can't be loaded, the window opens as untitled.
        opened(fname != null && board.loadFile(fname) ? fname : null);
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> new PacFrame(args.length > 0 ? args[0] : null).setVisible(true));
    }

    private void item(JMenu menu, String name, Runnable action) {
        JMenuItem item = new JMenuItem(name);
        item.addActionListener(e -> {
            action.run();
            board.repaint();
        });
        menu.add(item);
    }

    // a menu item that does nothing while there is no board
    private void boardItem(JMenu menu, String name, Runnable action) {
        item(menu, name, () -> {
            if (board.hasGrid()) action.run();
        });
    }

    private void bindKey(String key, PacFace face) {
        // WHEN_IN_FOCUSED_WINDOW lets the arrows work while another component of the window has
        // focus; the PacFace value is the key in both the input map and the action map.
        board.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(key), face);
        board.getActionMap().put(face, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                // A key press is ignored without a board or without Pacman, yet the board is still
                // repainted.
                if (board.hasGrid() && PacPanel.getPacmanLoc() != null) board.setPacmanFace(face);
                board.repaint();
            }
        });
    }

    // ask for a whole number; null when the input is empty, not a number or under min
    private Integer ask(String question, int min) {
        // A cancelled dialog gives null. The answer is trimmed before parsing, so " 5 " is 5, and
        // "-1" with min 0 gives null.
        String answer = JOptionPane.showInputDialog(this, question);
        if (answer == null) return null;
        try {
            int value = Integer.parseInt(answer.trim());
            return value < min ? null : value;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private void withCost(IntConsumer edit) {
        Integer cost = ask("Cost:", 0);
        if (cost != null) edit.accept(cost);
    }

    private void chooseTool(String name) {
        // Only the "…" tools ask for a cost; cancelling the dialog returns before tool is set, so
        // the previous tool stays.
        if (name.endsWith("…")) {
            Integer cost = ask("Cost:", 0);
            if (cost == null) return;
            toolCost = cost;
        }
        tool = name;
        // Region paths… gets the cost just chosen; every other tool passes -1.
        board.setCostValue(name.equals("Region paths…") ? toolCost : -1);
    }

    private void applyTool(MouseEvent evt) {
        // Clicks do nothing until a tool is chosen and a board exists.
        if (tool == null || !board.hasGrid()) return;
        try {
            switch (tool) {
                case "Wall": board.addWall(evt); break;
                case "Food": board.addFood(evt); break;
                case "Power": board.addPower(evt); break;
                case "House": board.addHouse(evt); break;
                case "Pacman": board.addPacman(evt); break;
                case "Blinky": board.addBlinky(evt); break;
                case "Pinky": board.addPinky(evt); break;
                case "Inky": board.addInky(evt); break;
                case "Clyde": board.addClyde(evt); break;
                case "Start": board.addStart(evt); break;
                case "Goal": board.addGoal(evt); break;
                case "Path…": board.addPath(evt, toolCost); break;
                case "Cost…": board.setCost(evt, toolCost); break;
                case "Clear cell": board.clearCell(evt); break;
                default: break; // Region paths… paints on dragging
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            // a click beside the drawn grid places nothing
        }
        board.repaint();
    }

    private void newBoard() {
        Integer width = ask("Width:", 1);
        if (width == null) return;
        Integer height = ask("Height:", 1);
        if (height == null) return;
        boolean grid = JOptionPane.showConfirmDialog(this, "Draw grid lines?", "New board",
                JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        // gridItem is set after opened, because opened unchecks it; the other order would lose the
        // choice made in the dialog.
        board.reset();
        board.init(width, height, grid);
        opened(null);
        gridItem.setSelected(grid);
    }

    // show the board just made or opened under its file name, null when it has none
    private void opened(String name) {
        fname = name;
        // Stopping the timer keeps a running game from moving on a replaced board.
        timer.stop();
        gridItem.setSelected(false);
        // The height comes from the board for the fixed width, and pack then resizes the window to
        // fit.
        if (board.hasGrid()) board.setPreferredSize(new Dimension(WIDTH, board.getHeight(WIDTH)));
        showTitle();
        pack();
    }

    private void showTitle() {
        setTitle((fname == null ? "untitled" : fname) + " - Score: " + board.getScore());
    }

    private void save() {
        if (!board.hasGrid()) return;
        // An unnamed board asks for a file once; later saves reuse fname, and cancelling saves
        // nothing.
        if (fname == null) {
            JFileChooser chooser = new JFileChooser(".");
            if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION) return;
            fname = chooser.getSelectedFile().getPath();
        }
        board.save(fname);
        showTitle();
    }

    private void start() {
        // Start on a running game restarts it: the timer stops, the ghosts are set up again and
        // the frames count from 0.
        timer.stop();
        board.initGhosts();
        step = 0;
        timer.start();
    }

    private void tick(ActionEvent e) {
        boolean ok = board.move(step);
        // step runs 0, 1, 2, 3, 4, 0 with STEPS = 5.
        step = (step + 1) % PacCell.STEPS;
        board.repaint();
        showTitle();
        // The timer stops only after the last frame is painted and the title shows the final
        // score.
        if (!ok) timer.stop();
    }

    /**
     * Uniform-cost search from the start cell to the cheapest reachable goal, moving N, E, S or W
     * through path and goal cells; each step costs the cost of the cell entered. The cells it
     * expands are marked visited, and the cells of the path found solution.
     */
    private void findPath() {
        PacCell[][] cell = PacPanel.getState();
        StartCell start = PacUtils.findStart(cell);
        if (start == null) {
            JOptionPane.showMessageDialog(this, "There is no start cell");
            return;
        }
        // MAX_VALUE marks a cell not reached yet; from holds each cell's predecessor, and the
        // start keeps null, which ends the walk back.
        int[][] dist = new int[cell.length][cell[0].length];
        Point[][] from = new Point[cell.length][cell[0].length];
        for (int[] column : dist) Arrays.fill(column, Integer.MAX_VALUE);
        // Entries are {cost, x, y}. A cell may be queued more than once when a cheaper way to it
        // is found, and the older entry is skipped when polled.
        PriorityQueue<int[]> queue = new PriorityQueue<>((a, b) -> Integer.compare(a[0], b[0]));
        dist[start.getX()][start.getY()] = 0;
        queue.add(new int[] {0, start.getX(), start.getY()});
        List<Point> visited = new ArrayList<>();
        while (!queue.isEmpty()) {
            int[] next = queue.poll();
            Point p = new Point(next[1], next[2]);
            if (next[0] > dist[p.x][p.y]) continue; // already expanded at a lower cost
            visited.add(p);
            // Entries are polled in order of cost, so the first goal polled ends the search.
            if (cell[p.x][p.y] instanceof GoalCell) {
                List<Point> path = new ArrayList<>();
                // Walking back from the goal and inserting at the front gives the path start
                // first; for start, (1,0), goal the list is [start, (1,0), goal].
                for (Point q = p; q != null; q = from[q.x][q.y]) path.add(0, q);
                board.setVisited(visited);
                board.setSolution(path);
                return;
            }
            for (PacFace f : PacFace.values()) {
                PacCell n = PacUtils.neighbor(f, cell[p.x][p.y], cell);
                // Cells off the board (null), walls and the start cell itself are not path or goal
                // cells, so the search never enters them.
                if (!(n instanceof PathCell || n instanceof GoalCell)) continue;
                // The cost of a step is the cost of the cell entered: reaching a cell of cost 2
                // from one at distance 3 gives 5, kept only if below that cell's current distance.
                int cost = dist[p.x][p.y] + n.cost;
                if (cost < dist[n.getX()][n.getY()]) {
                    dist[n.getX()][n.getY()] = cost;
                    from[n.getX()][n.getY()] = p;
                    queue.add(new int[] {cost, n.getX(), n.getY()});
                }
            }
        }
        // Without a goal the explored cells are still marked, while no solution is set.
        board.setVisited(visited);
        JOptionPane.showMessageDialog(this, "No goal can be reached from the start");
    }
}
