package tk.evlelin.mywebapp;

import java.io.IOException;
import java.io.UncheckedIOException;

import site.SiteServer;

/**
 * The server stand-in, started in-process on a free port before the app first reads
 * ConstantsUtil.SERVER_URL, which this points at it.
 */
public final class TestSite {
    public static final SiteServer SERVER = start();

    private TestSite() {
    }

    private static SiteServer start() {
        try {
            SiteServer server = new SiteServer(0);
            System.setProperty("server.url", server.url());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
