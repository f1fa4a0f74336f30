// The backend stand-in (own code): Robolectric's runner, except that the stubserver classes are loaded
// outside its sandboxes, so every sandbox of the JVM (LEGACY or NATIVE graphics, other configs) sees the
// one server and its one state (start, reset, smsCode). Every Robolectric test must run with it (through
// AppTestBase): a sandbox made by the plain runner has its own copy of these classes and cannot bind the ports.
package stubserver;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class ServerRunner extends RobolectricTestRunner {

    public ServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver.")
                .doNotAcquireClass("stubserver.StubServer") // makes the sandbox key differ from the plain runner's
                .build();
    }
}
