/*
 * Gives a test a stub server whose address is settled in before(), so the SDK's config endpoint
 * property is set before the test starts the SDK; after() clears that property. For startedLater,
 * the server is opened once on a free port only to learn the port, then closed until the test
 * calls start(), which reopens it on that same port.
 */
package entitlements;

import android.os.SystemClock;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.URI;

import entitlements.server.EntitlementsStubServer;

/**
 * Starts the stand-in entitlements server on 127.0.0.1 and points the SDK's config endpoint at it
 * for one test; sets Robolectric's clock, which the SDK reads through EntitlementsTestRunner, to
 * the real wall-clock time first.
 */
public final class StubServerRule extends ExternalResource {
    private static final String CONFIG_PROPERTY = "entitlements.endpoint.Config";

    private final boolean startNow;
    private int port = 0;
    private EntitlementsStubServer stub;

    private StubServerRule(final boolean startNow) {
        this.startNow = startNow;
    }

    /** A server that is up when the test starts. */
    public static StubServerRule running() {
        return new StubServerRule(true);
    }

    /**
     * A server that is down until the test calls {@link #start()}; its port and the SDK's
     * config endpoint are fixed from the beginning.
     */
    public static StubServerRule startedLater() {
        return new StubServerRule(false);
    }

    @Override
    protected void before() throws IOException {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Port 0 lets the system pick a free port; the chosen one is read back from the base URL.
        stub = EntitlementsStubServer.start(0);
        port = URI.create(stub.getBaseUrl()).getPort();
        System.setProperty(CONFIG_PROPERTY, stub.getConfigUrl());
        if (!startNow) {
            stub.stop();
            stub = null;
        }
    }

    @Override
    protected void after() {
        // stub is null when a startedLater server was never started or was taken down by stop().
        if (stub != null) {
            stub.stop();
        }
        System.clearProperty(CONFIG_PROPERTY);
    }

    /** Brings up the server of a {@link #startedLater()} rule on its port. */
    public EntitlementsStubServer start() throws IOException {
        stub = EntitlementsStubServer.start(port);
        return stub;
    }

    /** Takes the server down. */
    public void stop() {
        // Calling this with no server running throws a NullPointerException.
        stub.stop();
        stub = null;
    }

    public EntitlementsStubServer stub() {
        return stub;
    }
}
