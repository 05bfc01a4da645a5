/*
 * Holds the app's built-in quotes as one lazily created instance. get() builds it on the first
 * call, and the constructor wraps each string of the fixed array in a Quote, keeping the array's
 * order. gets() hands out that same list on every call.
 */
package com.alvotra.ioswidget.widgetsmall.wgDailyQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * The quotes that ship with the app. Needs no Context, so the widget provider can use it.
 */
public class QuoteData {

    private static QuoteData quoteData;

    /**
     * Creates the instance only when the static field is still null, so later calls return the
     * same object and the list is built once.
     */
    public static QuoteData get() {
        if (quoteData == null) {
            quoteData = new QuoteData();
        }
        return quoteData;
    }

    private static final String[] QUOTES = {
            "Small steps still move you forward.",
            "Today is a good day to begin again.",
            "Be kind, it costs nothing.",
            "Rest is part of the work.",
            "A calm mind sees further.",
            "Done is better than perfect.",
            "Every sunrise is a new page.",
            "Listen more than you speak.",
            "Make room for what matters.",
            "Your pace is still progress.",
            "Curiosity opens every door.",
            "Smile first, the day follows.",
            "Good things take their time.",
            "Plant today what you want tomorrow.",
            "Keep going, you are closer than you think.",
            "Simple days can be the best days.",
            "Try, learn, try again.",
            "Little joys add up.",
            "Breathe in courage, breathe out doubt.",
            "Leave things better than you found them."
    };

    private final List<Quote> quotes = new ArrayList<>();

    /**
     * Keeps the array's order, so gets().get(i) holds QUOTES[i]: 20 quotes in all, from index 0 to
     * 19.
     */
    private QuoteData() {
        for (String text : QUOTES) {
            quotes.add(new Quote(text));
        }
    }

    /**
     * Returns the internal list itself, not a copy, so a change made through it is seen by every
     * later caller of get().gets().
     */
    public List<Quote> gets() {
        return quotes;
    }

    public static class Quote {
        private final String quote;

        public Quote(String quote) {
            this.quote = quote;
        }

        public String getQuote() {
            return quote;
        }
    }
}
