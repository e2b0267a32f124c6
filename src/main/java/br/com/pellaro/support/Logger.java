package br.com.pellaro.support;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the app logs, in order, for the log screen. It is called from the socket threads too.
 */
public class Logger {

    private final List<String> lines = new ArrayList<>();

    public synchronized void log(String tag, String text) {
        lines.add(tag + ": " + text);
    }

    public synchronized List<String> getLines() {
        return new ArrayList<>(lines);
    }
}
