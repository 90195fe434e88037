/*
 * Makes Robolectric build each test class's sandbox from a configuration that adds the SDK's
 * util.internal package to instrumentation and names a class unique to that test class.
 * Robolectric calls createClassLoaderConfig for every test method and reuses a sandbox only for an
 * equal configuration, so the methods of one class share one sandbox and no two classes do.
 */
package entitlements;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner for the entitlements SDK's tests.
 * <ul>
 *     <li>Each test class gets a sandbox (class loader) of its own, so the SDK's singletons
 *     (Entitlements, its dispatcher) start fresh in each class instead of carrying over from
 *     whichever class ran before.</li>
 *     <li>The SDK's clock (app.sdk.core.util.internal) is instrumented, so its wall-clock time is
 *     Robolectric's clock: advancing SystemClock moves it together with the SDK's delayed
 *     retries.</li>
 * </ul>
 */
public final class EntitlementsTestRunner extends RobolectricTestRunner {
    public EntitlementsTestRunner(final Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(final FrameworkMethod method) {
        // Starting from super's configuration keeps Robolectric's default instrumented packages;
        // the builder only adds to them.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .addInstrumentedPackage("app.sdk.core.util.internal")
                // Names no class; it only makes this test class's configuration, and so its
                // sandbox, its own.
                .doNotAcquireClass(getTestClass().getName() + "$Sandbox")
                .build();
    }
}
