package TorveNix;

import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

/**
 * Text fitting helpers for the labels and records that draw their own text.
 */
public class SmartBillPosStringUtils {

    /**
     * Word-wraps text to lines no wider than maxWidth. Lines break at spaces, and the space at a
     * break is dropped, so one character separates consecutive lines in the text; a line break
     * in the text also starts a new line. A word wider than maxWidth stays whole on its own line.
     *
     * @param maxLines the most lines returned, 0 for no limit; text past the last line is left out
     */
    public static List<String> wrapLines(String text, FontMetrics fm, int maxWidth, int maxLines) {
        List<String> lines = new ArrayList<String>();
        // The limit -1 keeps trailing empty strings, so a text ending in a line break gives a
        // final empty line.
        String[] paragraphs = text.split("\n", -1);

        for (String paragraph : paragraphs) {
            // Consecutive spaces give empty words, which are rejoined with single spaces, so runs
            // of spaces survive inside a line.
            String[] words = paragraph.split(" ", -1);
            String line = words[0];

            for (int i = 1; i < words.length; i++) {
                String candidate = line + " " + words[i];
                if (fm.stringWidth(candidate) <= maxWidth) {
                    line = candidate;
                } else {
                    lines.add(line);
                    if (maxLines > 0 && lines.size() >= maxLines) {
                        return lines;
                    }
                    line = words[i];
                }
            }
            lines.add(line);
            if (maxLines > 0 && lines.size() >= maxLines) {
                return lines;
            }
        }
        return lines;
    }

    /**
     * Returns text unchanged when it fits in width; otherwise cuts it so that it and a trailing
     * "..." fit.
     */
    public static String truncateToWidth(String text, FontMetrics fm, int width) {
        if (fm.stringWidth(text) <= width) {
            return text;
        }
        String dots = "...";
        int len = text.length();
        // Drops one character at a time until the text and the dots fit. If even "..." alone is
        // too wide, len reaches 0 and only the dots are returned.
        while (len > 0 && fm.stringWidth(text.substring(0, len) + dots) > width) {
            len--;
        }
        return text.substring(0, len) + dots;
    }
}
