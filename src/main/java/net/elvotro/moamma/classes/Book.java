/*
 * Serializable record of one book: an id, a title, a subtitle, the list of its pages and a second
 * list of bookmarked pages. The setters store the lists they are given and the getters return
 * those same lists, so changes a caller makes to a returned list change the book itself.
 */
package net.elvotro.moamma.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class Book implements Serializable {

    /**
     * Stays -1 until setId is called.
     */
    int id = -1;
    String title = "";
    String subtitle = "";
    ArrayList<Page> pages = new ArrayList<Page>();
    ArrayList<Page> bookmarks = new ArrayList<Page>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setPages(ArrayList<Page> pages) {
        this.pages = pages;
    }

    public void setBookmarks(ArrayList<Page> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public ArrayList<Page> getPages() {
        return pages;
    }

    public ArrayList<Page> getBookmarks() {
        return bookmarks;
    }
}
