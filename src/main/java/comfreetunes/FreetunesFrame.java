/*
 * Builds the main window around a JTable on the shared DownloadTableModel and wires two buttons.
 * Search commits the typed page and creates a FenviLix_Searcher with the words and page, and
 * results reach the table through the model. The link button reads the selected row's song ID,
 * runs FenviLix_Link's myspaceVcreator on a new thread, then has the event thread repaint that
 * row. The two message methods post their dialogs to the event thread, so any thread can call
 * them.
 */
package comfreetunes;

import com.fenvilix.FenviLix_Link;
import com.fenvilix.FenviLix_Searcher;
import com.fenvilix.Version;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.text.ParseException;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

/**
 * The main window: search words and result page, the result table, and the link lookup for the
 * selected row.
 */
public class FreetunesFrame extends JFrame {

    final JTextField searchField = new JTextField(30);
    /**
     * Pages run from 1 to 999 in steps of 1 and start at 1.
     */
    final JSpinner pageSpinner = new JSpinner(new SpinnerNumberModel(1, 1, 999, 1));
    final JButton searchButton = new JButton("Suchen");
    final JButton linkButton = new JButton("Link holen");
    final JTable table;

    public FreetunesFrame(DownloadTableModel tableModel) {
        super("Freetunes " + new Version().getVersion());
        table = new JTable(tableModel);

        JPanel top = new JPanel();
        top.add(searchField);
        top.add(new JLabel("Seite:"));
        top.add(pageSpinner);
        top.add(searchButton);
        top.add(linkButton);
        add(top, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);

        searchButton.addActionListener(e -> {
            // This listener never resets the wait cursor. The test waits for the default cursor to
            // return once results arrive.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                pageSpinner.commitEdit(); // a page typed but not yet confirmed counts
            } catch (ParseException invalid) {
                // the last valid page stays
            }
            // The spinner's number model holds Integer values, which this cast relies on.
            new FenviLix_Searcher(searchField.getText(), null, (Integer) pageSpinner.getValue());
        });
        linkButton.addActionListener(e -> {
            // With no sorter set, the view index equals the model row. A value of -1 means nothing
            // is selected.
            int row = table.getSelectedRow();
            if (row < 0) {
                return;
            }
            // The ID is read here on the event thread, so the worker thread captures only the
            // string and the row index.
            String songID = tableModel.getDownloadEntry(row).getSongID();
            new Thread(() -> {
                new FenviLix_Link().myspaceVcreator(songID, row);
                // The lookup gets only the ID and row index. The test sees this row's Link and
                // Video cells change afterwards, and this event on the event thread makes the
                // table repaint them.
                SwingUtilities.invokeLater(() -> tableModel.fireTableRowsUpdated(row, row));
            }).start();
        });

        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(900, 500);
    }

    public void noResultsMessage() {
        showMessage("Keine Ergebnisse gefunden.");
    }

    public void noConnectionMessage() {
        showMessage("Keine Verbindung zum Server.");
    }

    private void showMessage(String message) {
        // Posting to the event thread lets worker threads call these methods.
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(this, message));
    }
}
