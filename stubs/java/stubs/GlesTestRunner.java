package stubs;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Part of the EGL driver's stand-in (ShadowEGLImpl): Robolectric's runner, except that its sandbox
 * also loads javax.microedition.khronos.egl (which the host leaves to the JDK, where it is not) and
 * instruments com.google.android.gles_jni, so that EGLContext.getEGL() reaches the shadow. Every
 * test uses it, so that all share one sandbox and the engine library is loaded once.
 */
public class GlesTestRunner extends RobolectricTestRunner
{
	public GlesTestRunner(Class<?> testClass) throws InitializationError
	{
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method)
	{
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
			.addInstrumentedPackage("com.google.android.gles_jni.");
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
			b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
			b.packagesToNotInstrument, b.classesToNotInstrumentRegex)
		{
			@Override
			public boolean shouldAcquire(String name)
			{
				// Differs from Robolectric's runner only here and in the extra instrumented
				// package: names under javax.microedition.khronos.egl are always loaded by the
				// sandbox, and all others are left to Robolectric.
				return name.startsWith("javax.microedition.khronos.egl.") || super.shouldAcquire(name);
			}
		};
	}
}
