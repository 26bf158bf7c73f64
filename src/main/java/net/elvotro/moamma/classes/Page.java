/*
 * Serializable page entry with a number that starts at 1 and a title; Book keeps its pages and its
 * bookmarks as lists of it.
 */
package net.elvotro.moamma.classes;

import java.io.Serializable;

public class Page implements Serializable {

    int number = 1;
    String title = "";

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
