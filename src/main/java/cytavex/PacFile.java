package cytavex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Saves and opens boards: a board file holds the serialized PacCell[][] grid. A failed save or
 * load is told to the user in a message dialog.
 */
public class PacFile {

    public static void save(String fname, PacCell[][] cell) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(fname))) {
            out.writeObject(cell);
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, "Could not save " + fname + ": " + e.getMessage());
        }
    }

    /** Always returns a map; its "cell" is the grid, or null when the file can't be read. */
    public static Map<String, Object> loadFile(String fname) {
        Map<String, Object> map = new HashMap<>();
        map.put("fname", fname);
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(fname))) {
            map.put("cell", (PacCell[][]) in.readObject());
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            JOptionPane.showMessageDialog(null, "Could not open " + fname + ": " + e.getMessage());
        }
        return map;
    }

    /** Asks for a file; null when cancelled or unreadable, else a map with "cell" and "fname". */
    public static Map<String, Object> load() {
        JFileChooser chooser = new JFileChooser(".");
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) return null;
        Map<String, Object> map = loadFile(chooser.getSelectedFile().getPath());
        return map.get("cell") == null ? null : map;
    }
}
