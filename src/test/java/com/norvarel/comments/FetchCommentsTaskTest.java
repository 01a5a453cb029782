/*
 * Checks FetchCommentsTask.parseComments on hand-written comment markup, flattening each parsed
 * list into one string so a whole result is compared in a single assertion.
 */
package com.norvarel.comments;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FetchCommentsTaskTest {

    /**
     * Fields are joined by | and rows end with a semicolon; a null field would be appended as the
     * text null, so an empty slot in an expected string means an empty value.
     */
    private static String rows(List<Comment> comments) {
        StringBuilder sb = new StringBuilder();
        for (Comment c : comments)
            sb.append(c.getId()).append('|').append(c.getAuthor()).append('|').append(c.getText()).append('|').append(c.getDate()).append(';');
        return sb.toString();
    }

    @Test
    public void aTimeAloneIsToday() {
        String html = "<ul><li data-id=\"7\"><span class=\"name\">Anar</span><p>Bəli</p><span class=\"date\">09:30</span></li>"
                + "<li data-id=\"8\"><span class=\"name\">Leyla</span><p>Xeyr</p><span class=\"date\">15.12.2026 10:00</span></li></ul>";
        // A date holding only a time gets the today prefix, while a full date and time passes
        // through unchanged.
        assertEquals("7|Anar|Bəli|Bugün 09:30;8|Leyla|Xeyr|15.12.2026 10:00;", rows(new FetchCommentsTask().parseComments(html)));
    }

    @Test
    public void headingMarkupNamesTheAuthorInstead() {
        String html = "<li data-id=\"1\"><h4 class=\"media-heading\">Rauf</h4><span class=\"name\">x</span><p>Əla</p><span class=\"date\">10:00</span></li>";
        // The h4 media-heading wins over span.name even though both are present.
        assertEquals("1|Rauf|Əla|Bugün 10:00;", rows(new FetchCommentsTask().parseComments(html)));
    }

    @Test
    public void aRowWithoutTextKeepsTheRowsAfterIt() {
        String html = "<li data-id=\"1\"><span class=\"name\">A</span><p>a</p><span class=\"date\">10:00</span></li>"
                + "<li data-id=\"2\"><span class=\"name\">B</span><span class=\"date\">10:01</span></li>"
                + "<li data-id=\"3\"><span class=\"name\">C</span><p>c</p><span class=\"date\">10:02</span></li>";
        // Row 2 has no p element and yields empty text, without dropping that row or the rows
        // after it.
        assertEquals("1|A|a|Bugün 10:00;2|B||Bugün 10:01;3|C|c|Bugün 10:02;", rows(new FetchCommentsTask().parseComments(html)));
    }
}
