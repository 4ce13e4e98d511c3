/*
 * Fetches and parses an XML update descriptor. startCheck resets resultCode to -99999 and runs
 * VersionCheckTask on a new thread. That task calls checkVersion, which opens an HTTP GET stream
 * with openStream and passes it to parseXml. parseXml fills the public fields from elements of the
 * same names. Callers poll resultCode: -99999 while running, 0 when parsed, -100 with no stream,
 * other negatives for parse errors.
 */
package com.garmetec.tool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class VersionChecker {
    public int resultCode = -99999;
    /**
     * Stays 1 when the descriptor has no version element or its text is not an integer.
     */
    public int version = 1;
    public String versionText = "";
    public String url = "";
    public String description = "";
    public String mode = "";
    private Thread updateThread;
    private Runnable checkTask = new VersionCheckTask(this);

    /**
     * Walks parser events with next() until END_DOCUMENT, reading the text of version, url, mode
     * and description start tags at any depth. Names match exactly, and a later duplicate
     * overwrites an earlier one. Returns 0 or the code of the latest failure, since each failure
     * overwrites the last; a failing description leaves the code unchanged.
     */
    private int parseXml(InputStream is) {
        int eventType = -99;
        XmlPullParser parser = null;
        int parseResult;
        try {
            parser = XmlPullParserFactory.newInstance().newPullParser();
            parseResult = 0;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            parseResult = -7;
        }
        try {
            parser.setInput(is, "utf-8");
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            parseResult = -9;
        }
        System.out.print(" xml=" + parser.toString());
        try {
            eventType = parser.getEventType();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
            parseResult = -99;
        }
        // 1 = END_DOCUMENT, 2 = START_TAG
        while (eventType != 1) {
            switch (eventType) {
            case 2:
                // nextText reads the text and leaves the parser on the end tag, which the loop's
                // next() then passes. Example: 12 as text sets version 12; 1.2 keeps versionText
                // 1.2 but fails parseInt, giving -11.
                if ("version".equals(parser.getName()))
                    try {
                        versionText = parser.nextText();
                        version = Integer.parseInt(versionText);
                    } catch (XmlPullParserException | NumberFormatException e) {
                        e.printStackTrace();
                        parseResult = -11;
                    } catch (IOException e) {
                        e.printStackTrace();
                        parseResult = -12;
                    }
                else if ("url".equals(parser.getName()))
                    try {
                        url = parser.nextText();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                        parseResult = -21;
                    } catch (IOException e) {
                        e.printStackTrace();
                        parseResult = -12;
                    }
                else if ("mode".equals(parser.getName()))
                    try {
                        mode = parser.nextText();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                        parseResult = -24;
                    } catch (IOException e) {
                        e.printStackTrace();
                        parseResult = -14;
                    }
                else if ("description".equals(parser.getName()))
                    try {
                        description = parser.nextText();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                break;
            }
            // A failure to advance ends parsing with -1 or -2, keeping the fields already read.
            try {
                eventType = parser.next();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                parseResult = -1;
                break;
            } catch (IOException e) {
                e.printStackTrace();
                parseResult = -2;
                break;
            }
        }
        System.out.println("sver=" + versionText + " ver=" + version + " url=" + url);
        return parseResult;
    }

    /**
     * Returns null when any step throws, which checkVersion reports as -100.
     */
    private static InputStream openStream(String url) {
        InputStream is = null;
        try {
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setDoInput(true);
            conn.setRequestMethod("GET");
            conn.connect();
            is = conn.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    /**
     * Closes the stream after parsing, whatever parseXml returns.
     */
    public final int checkVersion(String url) {
        InputStream is = openStream(url);
        if (is != null) {
            try {
                return parseXml(is);
            } finally {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        else return -100;
    }

    public final void startCheck() {
        // Reset before the thread starts, so once this returns a caller cannot see the previous
        // run's code.
        resultCode = -99999;
        updateThread = new Thread(checkTask);
        updateThread.start();
    }
}
