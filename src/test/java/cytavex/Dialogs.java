package cytavex;

import java.awt.Component;
import java.awt.Window;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.Timer;

/**
 * Test helper: closes the modal option dialogs that the program shows, keeps what they said, and
 * answers input and yes/no dialogs from the queue ("no" says no; an empty queue answers as
 * Cancel does).
 */
class Dialogs {

    static final List<String> said = new CopyOnWriteArrayList<>();
    static final Queue<String> answers = new ConcurrentLinkedQueue<>();

    static {
        new Timer(50, e -> {
            for (Window w : Window.getWindows()) {
                if (!(w instanceof JDialog) || !w.isShowing()) continue;
                for (Component c : ((JDialog) w).getContentPane().getComponents()) {
                    if (!(c instanceof JOptionPane)) continue;
                    JOptionPane pane = (JOptionPane) c;
                    said.add(String.valueOf(pane.getMessage()));
                    boolean asks = pane.getWantsInput() || pane.getOptionType() != JOptionPane.DEFAULT_OPTION;
                    String answer = asks ? answers.poll() : "ok";
                    if (pane.getWantsInput()) pane.setInputValue(answer);
                    pane.setValue(answer == null ? JOptionPane.CLOSED_OPTION
                            : answer.equals("no") ? JOptionPane.NO_OPTION : JOptionPane.OK_OPTION);
                }
            }
        }).start();
    }

    static void reset() {
        said.clear();
        answers.clear();
    }
}
