package SellaRo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.net.URL;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

class SellaRoStartupTest {
	@Test
	void startPutsBundledMingwFirstOnPath () throws Exception
	{
		try (var platform = mockStatic(Platform.class, RETURNS_DEEP_STUBS)) {
			when(Platform.getInstallLocation().getURL()).thenReturn(new URL("file:/opt/ide/"));
			new SellaRoStartup().start(mock(BundleContext.class));
		}
		var child = new ProcessBuilder("sh", "-c", "printf %s \"$PATH\"").start();
		var path = new String(child.getInputStream().readAllBytes());
		assertTrue(path.startsWith("/opt/ide/mingw\\bin" + File.pathSeparator), path);
	}
}
