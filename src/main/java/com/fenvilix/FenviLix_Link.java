/*
 * Gets a direct download link for one MySpace video by passing the video page address to
 * keepvid.com, cutting the link out of the returned HTML and storing it on the given row of the
 * shared application table model. The network read runs in the caller's thread, and the row is
 * looked up only after the whole page has been read.
 */
package com.fenvilix;

import comfreetunes.DownloadEntry;
import comfreetunes.FT4uApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class FenviLix_Link {

    private int selRow = 0; // Speichern der letzen Zeile in der Selektiert wurde

    public void myspaceVcreator(String songID, int row) {

        selRow = row;
        System.out.println(songID + "     " + selRow);

        // The MySpace page address is already percent-encoded so that it can be passed as the url
        // query parameter of the keepvid request.
        String pagelink = "http%3A%2F%2Fvids.myspace.com%2Findex.cfm%3Ffuseaction%3Dvids.individual%26videoid%3D" + songID;

        try {
            URL page = new URL("http://keepvid.com/?url=" + pagelink);
            URLConnection conn = null;
            StringBuffer buf = new StringBuffer();

            conn = page.openConnection();
            conn.connect();
            System.out.println("Verbindung geöffnet ...");
            InputStreamReader in = new InputStreamReader(conn.getInputStream());
            try (BufferedReader data = new BufferedReader(in)) {

                System.out.println("lese Daten ...");
                String line;
                while ((line = data.readLine()) != null) {
                    buf.append(line + "\n");
                }
            }

            // Drops the first character of the page text before searching for the markers.
            String Website = buf.substring(1);


            // Both markers must be present, with the start marker before the end marker, for the
            // cut below to succeed; the cut includes the start marker itself.
            int urlStart = Website.indexOf("</script><br /><br /><a href=\"");
            int urlEnd = Website.indexOf("\" class=\"link\" target=\"_blank\">");


            String downloadLink = Website.substring(urlStart, urlEnd).replace("\"", "").replaceAll("\\s", "").replace("</script><br/><br/><ahref=", "");
            System.out.println(downloadLink);

            DownloadEntry entry = FT4uApplication.getInstance().getTableModel().getDownloadEntry(selRow);
            entry.setParameter(downloadLink);
            entry.hqVideoDa = "FLV";


        } catch (IOException e) {
            // A failed connection or read is only logged, and the table entry keeps its previous
            // values.
            System.out.println("IO Error:" + e.getMessage());

        }

    }
}
