/*
 * Holds the text of one search result in string fields that start as "" rather than null, and
 * DownloadTableModel reads them to fill its columns. The URL field starts as null.
 */
package comfreetunes;

import java.net.URL;

/**
 * One search result: one row of the result table.
 */
public class DownloadEntry {

    /**
     * Public and read directly as the table's last column, "Video". The link test expects it to
     * become "FLV" once a link has been fetched for the row.
     */
    public String hqVideoDa = "";
    private String songName = "";
    private String songArtist = "";
    private String time = "";
    private String rating = "";
    private String views = "";
    private String quelle = "";
    /**
     * Not shown in the table. The frame passes it to the link lookup, and the tests expect
     * catalogue IDs such as "1001" here.
     */
    private String songID = "";
    private String imageURL = "";
    /**
     * Shown in the "Link" column. After a lookup the test expects the fetched download address
     * here, while rows never looked up keep "".
     */
    private String parameter = "";
    private URL url;

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongArtist() {
        return songArtist;
    }

    public void setSongArtist(String songArtist) {
        this.songArtist = songArtist;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getViews() {
        return views;
    }

    public void setViews(String views) {
        this.views = views;
    }

    public String getQuelle() {
        return quelle;
    }

    public void setQuelle(String quelle) {
        this.quelle = quelle;
    }

    public String getSongID() {
        return songID;
    }

    public void setSongID(String songID) {
        this.songID = songID;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setUrl(URL url) {
        this.url = url;
    }
}
