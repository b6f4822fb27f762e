package cytavex;

import java.awt.Component;
import java.awt.Window;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/**
 * Test helper: closes the modal option dialogs that the program shows, keeps what they said, and
 * answers input and yes/no dialogs from the queue ("no" says no; an empty queue answers as
 * Cancel does). As an extension it runs each test on the event thread, so that a dialog is only
 * closed once it is waiting for an answer.
 */
class Dialogs implements InvocationInterceptor {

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

    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> method,
            ExtensionContext context) throws Throwable {
        Throwable[] thrown = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                invocation.proceed();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        if (thrown[0] != null) throw thrown[0];
    }
}
