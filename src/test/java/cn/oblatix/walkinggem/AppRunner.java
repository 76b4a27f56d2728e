package cn.oblatix.walkinggem;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import stubserver.StubServer;

/**
 * Starts the server's replacement and points the app at it before Robolectric creates MyApplication; the server's
 * classes stay outside the sandbox, so the tests see the same server as the runner.
 */
public class AppRunner extends RobolectricTestRunner {
    static {
        System.setProperty("walkinggem.host", StubServer.shared().host());
    }

    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("stubserver").build();
    }
}
