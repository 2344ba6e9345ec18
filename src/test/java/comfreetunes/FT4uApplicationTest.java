/*
 * Starts the real application once, with the HTTP proxy pointed at a local server from
 * VideoSitesStub, then drives the window's fields and buttons and checks the shared table model.
 * All tests share one frame and one model whose rows only grow, so each search records the row
 * count before it and checks rows from that offset on. Results, cursor changes and dialogs arrive
 * asynchronously, so the checks poll for them with a ten-second limit.
 */
package comfreetunes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.Window;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.VideoSitesStub;

/** Drives the program's window against the video sites stand-in. */
class FT4uApplicationTest {

    static FreetunesFrame frame;
    static DownloadTableModel model = FT4uApplication.getInstance().getTableModel();

    @BeforeAll
    static void start() throws Exception {
        // The proxy properties must be set before the first search so that requests to both hosts
        // reach the local server. Port 0 lets the system pick a free port.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + VideoSitesStub.start(0).getAddress().getPort());
        FT4uApplication.main(new String[0]);
        // main only posts the frame's creation to the event thread, so the frame can still be null
        // right after main returns.
        waitFor(() -> FT4uApplication.getInstance().getFreetunesFrame() != null
                && FT4uApplication.getInstance().getFreetunesFrame().isShowing());
        frame = FT4uApplication.getInstance().getFreetunesFrame();
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms and fails once 10000 ms pass with the condition still false.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(50);
        }
    }

    /** Types the words and page into the window and clicks search; returns the row count before. */
    static int search(String words, int page) throws Exception {
        // Read before the click, so rows added by this search start at the returned index.
        int before = model.getRowCount();
        SwingUtilities.invokeAndWait(() -> {
            frame.searchField.setText(words);
            ((JSpinner.DefaultEditor) frame.pageSpinner.getEditor()).getTextField().setText("" + page);
            frame.searchButton.doClick();
        });
        return before;
    }

    /** Waits for a message dialog, closes it and returns its text. */
    static String closeMessage() throws Exception {
        JDialog[] dialog = new JDialog[1];
        waitFor(() -> {
            // Every poll scans all windows, and if several dialogs are showing, the last one found
            // wins.
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    dialog[0] = (JDialog) window;
                }
            }
            return dialog[0] != null;
        });
        // Relies on the option pane being the first component of the dialog's content pane.
        String message = (String) ((JOptionPane) dialog[0].getContentPane().getComponent(0)).getMessage();
        SwingUtilities.invokeAndWait(dialog[0]::dispose);
        return message;
    }

    @Test
    void opensWindowWithVersionInTitle() {
        assertEquals("Freetunes 2.0.0.0", frame.getTitle());
    }

    @Test
    void searchFillsOneRowPerFoundVideo() throws Exception {
        int first = search("rock", 1);
        // Six catalogue videos match "rock", and page 1 holds the first five. The sixth, 1008, is
        // the one the later "rock & roll" search finds.
        waitFor(() -> model.getRowCount() == first + 5);
        // Waits until the wait cursor set by the search button has been cleared.
        waitFor(() -> frame.getCursor().getType() == Cursor.DEFAULT_CURSOR);
        String[][] expected = {
            {"Rock Night Live", "The Amps", "3:45", "0_star.png", "1520", "1001"},
            {"Summer Rock", "Sunny Days", "4:10", "1_star.png", "830", "1002"},
            {"Rock Ballad", "Lena Berg", "5:02", "2_star.png", "12044", "1003"},
            {"Heavy Rock Show", "Iron Men", "2:58", "4_star.png", "99120", "1005"},
            {"Rock Forever", "Old Band", "4:44", "5_star.png", "56002", "1007"},
        };
        for (int i = 0; i < expected.length; i++) {
            for (int column = 0; column < 5; column++) {
                assertEquals(expected[i][column], model.getValueAt(first + i, column));
            }
            assertEquals("MySpace Video", model.getValueAt(first + i, 5));
            assertEquals(expected[i][5], model.getDownloadEntry(first + i).getSongID());
        }
        assertEquals(first + 5, frame.table.getRowCount());

        // Only 1008 holds all three words "rock", "&" and "roll". Exactly one new row therefore
        // shows that the '&' arrived as part of the words and did not split the query.
        int before = search("rock & roll", 1); // the '&' belongs to the words, not the query
        waitFor(() -> model.getRowCount() > before);
        assertEquals(before + 1, model.getRowCount());
        assertEquals("1008", model.getDownloadEntry(before).getSongID());
    }

    @Test
    void searchWithoutResultsOrConnectionTellsTheUser() throws Exception {
        // Page 3 of "rock" is empty: the six matches fill page 1 with five and page 2 with one.
        int before = search("rock", 3);
        assertEquals("Keine Ergebnisse gefunden.", closeMessage());
        assertEquals(before, model.getRowCount());

        String port = System.getProperty("http.proxyPort");
        // The socket binds a free port and closes it at once, leaving nothing listening there, so
        // the next request fails to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", "" + closed.getLocalPort());
        }
        try {
            search("rock", 1);
            assertEquals("Keine Verbindung zum Server.", closeMessage());
        } finally {
            // The real port is restored so that later tests reach the server again.
            System.setProperty("http.proxyPort", port);
        }
    }

    @Test
    void linkButtonStoresTheSelectedVideosLink() throws Exception {
        // "blue jazz" matches 1004 and 1006, so row first + 1 holds 1006.
        int first = search("blue jazz", 1);
        waitFor(() -> model.getRowCount() == first + 2);
        int row = first + 1;
        SwingUtilities.invokeAndWait(() -> {
            frame.table.setRowSelectionInterval(row, row);
            frame.linkButton.doClick();
        });
        waitFor(() -> "FLV".equals(model.getValueAt(row, 7)));
        assertEquals("http://videos.example/1006.flv", model.getValueAt(row, 6));
        // Only the selected row gets a link, and the unselected row keeps the empty default.
        assertEquals("", model.getValueAt(first, 6));
    }
}
