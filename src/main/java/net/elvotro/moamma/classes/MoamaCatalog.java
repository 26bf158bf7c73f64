/*
 * Builds the app's fixed list of riddles. getAll makes a new list on each call and appends four
 * books through add. add numbers each book by the list's size at that moment, so ids run from 0 to
 * 3 in call order. Each question and answer is an array of pages made by page, and each page is
 * just a number and a title.
 */
package net.elvotro.moamma.classes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's riddles. A Book's pages are its question and its bookmarks the answer; its id is its
 * position in getAll().
 */
public class MoamaCatalog {

    public List<Book> getAll() {
        // A new list and new books are made on every call, so a caller that changes the result
        // does not affect later calls.
        ArrayList<Book> books = new ArrayList<Book>();
        add(books, "معمای چاله",
                new Page[]{page(3, "معمای چاله"), page(1, "آن چیست که هر چه از آن برداری بزرگ‌تر می‌شود؟")},
                new Page[]{page(3, "پاسخ"), page(1, "چاله؛ هر چه خاکش را برداری بزرگ‌تر می‌شود.")});
        add(books, "معمای شانه",
                new Page[]{page(3, "معمای شانه"), page(1, "آن چیست که دندان دارد ولی هرگز گاز نمی‌گیرد؟")},
                new Page[]{page(3, "پاسخ"), page(1, "شانه.")});
        add(books, "معمای شکل",
                new Page[]{page(3, "معمای شکل"), page(1, "شکل زیر چند ضلع دارد؟"), page(2, "Riddle_Triangle")},
                new Page[]{page(3, "پاسخ"), page(1, "سه ضلع؛ این شکل یک مثلث است.")});
        add(books, "معمای پله",
                new Page[]{page(3, "معمای پله"), page(1, "آن چیست که بالا و پایین می‌رود ولی از جایش تکان نمی‌خورد؟")},
                new Page[]{page(3, "پاسخ"), page(1, "پله.")});
        return books;
    }

    private static void add(List<Book> books, String title, Page[] question, Page[] answer) {
        Book book = new Book();
        // The id is read before the book is added, so the first book gets 0, the second 1, and so
        // on. Reordering the add calls renumbers the riddles, and any id saved elsewhere would
        // then point at a different riddle.
        book.setId(books.size());
        book.setTitle(title);
        // Arrays.asList is copied into an ArrayList so each book holds a resizable list of its
        // own, not a fixed-size view over the array.
        book.setPages(new ArrayList<Page>(Arrays.asList(question)));
        book.setBookmarks(new ArrayList<Page>(Arrays.asList(answer)));
        books.add(book);
    }

    private static Page page(int number, String title) {
        Page page = new Page();
        page.setNumber(number);
        page.setTitle(title);
        return page;
    }
}
