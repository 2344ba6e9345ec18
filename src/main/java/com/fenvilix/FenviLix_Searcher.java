/*
 * Runs a MySpace TV video search on a background thread and turns the German-language result page
 * into DownloadEntry rows for the shared table model. The constructor encodes the query and starts
 * the thread, run builds the search URL, and executeSearch reads the page. It then makes one pass
 * per field, each splitting the whole page on a marker and filling the entry at the matching
 * index. The number of entries comes from the runtime markers, so every later pass assumes its
 * markers appear in the same order and no more often. After the rows are added, the cursor is
 * reset, and an unchanged row count shows a no-results message.
 */
package com.fenvilix;

import comfreetunes.DownloadEntry;
import comfreetunes.FT4uApplication;

import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Observable;
import java.util.Observer;

public class FenviLix_Searcher implements Observer, Runnable {

    private String suchText = null;
    private String suchThema = null;
    /**
     * Result page number sent as the pg parameter; it is joined as text, so a null value is sent
     * as the word null.
     */
    private Integer pageSeite = null;
    private Double imageRating = 0d;
    /**
     * Output slot of songRatingToImage, read right after each call; the thread is the only writer.
     */
    private String ratingStar = null;

    /**
     * Runs on the thread started by the constructor; suchText is always set by then, because
     * encoding happens before the thread starts.
     */
    public void run() {
        if (suchText != null) {
            URL page = null;
            try {
                // The encoded query and the page number are placed into a fixed search URL of type
                // MySpaceTV.
                page = new URL("http://searchservice.myspace.com/index.cfm?fuseaction=sitesearch.results&orig=search_Header&type=MySpaceTV&qry=" + suchText + "&submit=Suche&pg=" + pageSeite);
                System.out.println(page);
                executeSearch(page);
            } catch (MalformedURLException exception) {
                // When the URL constructor throws, page has not been assigned yet, so null is
                // printed.
                System.out.println("Bad URL: " + page);
            }
        }
    }

    /**
     * The text is URL-encoded (spaces become '+') so the query fits in the URL. A null suchText
     * throws here, before any thread starts.
     */
    public FenviLix_Searcher(String suchText, String suchThema, Integer pageseite) {


        this.suchText = URLEncoder.encode(suchText, StandardCharsets.UTF_8);
        this.suchThema = suchThema;
        this.pageSeite = pageseite;

        // Starting the thread inside the constructor means run may begin before the caller gets
        // the object; every field is assigned before start so run sees complete values.
        Thread thread = new Thread(this);
        thread.start();
    }

    private void executeSearch(URL page) {
        URLConnection conn = null;
        StringBuffer buf = new StringBuffer();

        try {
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

            // Drops the first character of the page text before the marker splits.
            String Website = buf.substring(1);

            /*
             * Extract the RunTime String[]
             */
            String[] TimeStart = Website.split("nge:</span><br />");

            // Each runtime marker opens one result, so n markers split the page into n+1 parts,
            // and part 0 is the text before the first result; for example, 3 markers give 4 parts
            // and 3 entries.
            DownloadEntry[] downloadEntries = new DownloadEntry[TimeStart.length - 1];
            for (int i = 1; i < TimeStart.length; i++) {

                // The runtime is the text between the length label and the rating label that
                // follows it.
                String[] timeEnd = TimeStart[i].split("</li><br /><li><span class=\"labelPrefix\">Bewertung:");
                String runtime = timeEnd[0];
                System.out.println(runtime);
                downloadEntries[i - 1] = new DownloadEntry();
                downloadEntries[i - 1].setTime(runtime);

            }

            //Download Link
            for (int i = 1; i < TimeStart.length; i++) {

                // Every entry gets the same fixed URL.
                URL entryUrl = new URL("http://www.musicapp.example");
                downloadEntries[i - 1].setUrl(entryUrl);

            }

            /*
             * Extract the SongName String[]
             */
            String[] nameStart = Website.split("<div class=\"videoInfo\"><a href=\"");
            String[] nameEnd = null;
            String songName = null;
            // Index i-1 ties the i-th name to the entry created for the i-th runtime; this assumes
            // there are no more name markers than runtime markers.
            for (int i = 1; i < nameStart.length; i++) {
                nameEnd = nameStart[i].split("von");
                int teil1 = nameEnd[0].indexOf("\">");
                int teil2 = nameEnd[0].indexOf("</a><br/>");
                // Example: `...">Song <b>Title</b></a><br/>` is cut from `">` to give `">Song
                // <b>Title</b>`, and removing the bold tags and `">` leaves `Song Title`.
                songName = nameEnd[0].substring(teil1, teil2).replace("<b>", "").replace("</b>", "").replace("\">", "");
                System.out.println(songName);
                downloadEntries[i - 1].setSongName(songName);
            }

            /*
             * Extrahiere bewertungs string und verwandle ihn in Image
             */
            String[] RatingStart = Website.split("Bewertung:</span><br />");
            String[] RatingEnd = null;
            String songRating = null;
            for (int i = 1; i < RatingStart.length; i++) {
                RatingEnd = RatingStart[i].split("</li><br /><li><span class=\"labelPrefix\">Aufrufe:");
                songRating = RatingEnd[0];
                // songRatingToImage leaves its result in ratingStar, which is read on the next
                // lines before the next call overwrites it.
                songRatingToImage(songRating);
                System.out.println(ratingStar);
                downloadEntries[i - 1].setRating(ratingStar);
            }

            /*
             * Extract the ImageURL String[]
             */
            String[] IMGStart = Website.split("<div class=\"videoThumb\">");
            String[] IMGEnd = null;
            String IMG = null;
            for (int i = 1; i < IMGStart.length; i++) {
                IMGEnd = IMGStart[i].split(".jpg\" alt=\"\"");
                int anfangIMG = IMGEnd[0].indexOf("<img src=\"");
                // Takes everything from `<img src="` to the end of the part, then drops that
                // prefix; `.jpg` is added back because the split consumed it.
                IMG = IMGEnd[0].substring(anfangIMG, IMGEnd[0].length()).replace("<img src=\"", "");
                System.out.println(IMG + ".jpg");
                downloadEntries[i - 1].setImageURL(IMG + ".jpg");
            }

            /*
             * Extract the from String[]
             */
            String[] fromStart = Website.split("von <a href=\"");
            String[] fromEnd = null;
            String from = null;

            // Artist and source label are set in the same pass, so only entries with a from marker
            // get the source "MySpace Video".
            for (int i = 1; i < fromStart.length; i++) {
                fromEnd = fromStart[i].split("Kategorien:");
                int fromAnfang = fromEnd[0].indexOf("<span class=\"tags\">");
                int fromEnde = fromEnd[0].indexOf("</span></a><br/>");
                from = fromEnd[0].substring(fromAnfang, fromEnde).replace("<span class=\"tags\">", "");
                System.out.println(from);
                downloadEntries[i - 1].setSongArtist(from);
                downloadEntries[i - 1].setQuelle("MySpace Video");
            }

            /*
             * Extract the view String[]
             */

            String[] viewStart = Website.split("<span class=\"labelPrefix\">Aufrufe:</span><br />");
            String[] viewEnd = null;
            String view = null;
            // The view count is stored as the raw text between the views label and the comments
            // label.
            for (int i = 1; i < viewStart.length; i++) {
                viewEnd = viewStart[i].split("</li><br /><li><span class=\"labelPrefix\">Kommentare:");
                view = viewEnd[0];
                System.out.println(view);
                downloadEntries[i - 1].setViews(view);
            }

            /*
             * Extract the SongID String[]
             */
            String[] IDStart = Website.split("<div class=\"videoThumb\"><a href=\"");
            String[] IDEnd = null;
            String songID = null;
            for (int i = 1; i < IDStart.length; i++) {
                IDEnd = IDStart[i].split("\"><img src=\"http://");
                int songStart = IDEnd[0].indexOf("&videoid=");
                int songEnd = IDEnd[0].indexOf("&searchid=");
                // Example: `...&videoid=12345&searchid=...` is cut from `&videoid=` to
                // `&searchid=`, giving `&videoid=12345`, and removing the prefix leaves `12345`,
                // the same form that myspaceVcreator appends to its page link.
                songID = IDEnd[0].substring(songStart, songEnd).replace("&videoid=", "");
                System.out.println(songID);
                downloadEntries[i - 1].setSongID(songID);
            }



            // Taking the row count before adding lets the check below detect that no rows were
            // added.
            int rowcount = FT4uApplication.getInstance().getTableModel().getRowCount();
            FT4uApplication.getInstance().getTableModel().addDownloadEntries(downloadEntries);
            FT4uApplication.getInstance().getFreetunesFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

            if (rowcount == FT4uApplication.getInstance().getTableModel().getRowCount()) {
                FT4uApplication.getInstance().getFreetunesFrame().noResultsMessage();
            }
        } catch (IOException e) {
            // Any read failure shows the no-connection message; entries parsed so far are dropped,
            // since rows are added only at the end.
            FT4uApplication.getInstance().getFreetunesFrame().noConnectionMessage();
            System.out.println("IO Error:" + e.getMessage());
        }
    }

    /**
     * Observer callback with no effect; the search is driven only by the constructor.
     */
    public void update(Observable observable, Object arg) {
        // Do nothing
    }

    /**
     * Nimm den RatingString (Prozent) und setze ratingStar auf den Dateinamen des passenden Sterne-Bildes
     **/
    private void songRatingToImage(String imageRatingStar) {


        // The percent sign is removed before parsing; for example, "42%" becomes 42.0.
        imageRating = Double.valueOf(imageRatingStar.replace("%", ""));

        // The thresholds are tested in ascending order without else, so the last test that passes
        // wins: 42.0 passes up to > 39.99 and ends at 4_star.png, and anything above 49.99 gets
        // 5_star.png.
        if (imageRating <= 9.99) {
            ratingStar = "0_star.png";
        }

        if (imageRating > 9.99) {
            ratingStar = "1_star.png";
        }

        if (imageRating > 14.99) {
            ratingStar = "1_5_star.png";
        }
        if (imageRating > 19.99) {
            ratingStar = "2_star.png";
        }

        if (imageRating > 24.99) {
            ratingStar = "2_5_star.png";
        }

        if (imageRating > 29.99) {
            ratingStar = "3_star.png";
        }
        if (imageRating > 34.99) {
            ratingStar = "3_5_star.png";
        }
        if (imageRating > 39.99) {
            ratingStar = "4_star.png";
        }
        if (imageRating > 44.99) {
            ratingStar = "4_5_star.png";
        }
        if (imageRating > 49.99) {
            ratingStar = "5_star.png";
        }
    }
}
