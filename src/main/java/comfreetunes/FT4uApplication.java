package comfreetunes;

import javax.swing.SwingUtilities;

/**
 * The one application object: holds the result table model and the main window, and starts the
 * program.
 */
public class FT4uApplication {

    /**
     * Created eagerly, so getTableModel works before main has run; the test reads it during class
     * setup.
     */
    private static final FT4uApplication instance = new FT4uApplication();

    private final DownloadTableModel tableModel = new DownloadTableModel();
    /**
     * Null until the task queued by main runs on the event thread, which is why the test polls for
     * it.
     */
    private FreetunesFrame freetunesFrame;

    public static FT4uApplication getInstance() {
        return instance;
    }

    public DownloadTableModel getTableModel() {
        return tableModel;
    }

    public FreetunesFrame getFreetunesFrame() {
        return freetunesFrame;
    }

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            instance.freetunesFrame = new FreetunesFrame(instance.tableModel);
            instance.freetunesFrame.setVisible(true);
        });
    }
}
