/*
 * Tests SellaRoStartup by statically mocking the Eclipse singletons it uses. One test runs start
 * against a fake install location and reads PATH back from a child shell. The other runs
 * earlyStartup three times, then counts the workbench calls and checks the stored product name.
 */
package SellaRo;

import static org.junit.jupiter.api.Assertions.*;
import static org.mockito.Mockito.*;

import java.io.File;
import java.net.URL;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.internal.p2.engine.EngineActivator;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.util.PrefUtil;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;

class SellaRoStartupTest {
	@Test
	void startPutsBundledMingwFirstOnPath () throws Exception
	{
		try (var platform = mockStatic(Platform.class, RETURNS_DEEP_STUBS)) {
			// Deep stubs let the chained call be stubbed in one step.
			when(Platform.getInstallLocation().getURL()).thenReturn(new URL("file:/opt/ide/"));
			new SellaRoStartup().start(mock(BundleContext.class));
		}
		// A child shell prints the PATH it inherited, so this checks the native environment rather
		// than Java's view of it.
		var child = new ProcessBuilder("sh", "-c", "printf %s \"$PATH\"").start();
		var path = new String(child.getInputStream().readAllBytes());
		assertTrue(path.startsWith("/opt/ide/mingw\\bin" + File.pathSeparator), path);
	}

	@Test
	void earlyStartupEnablesActivitiesAndResetsOnceForANewProduct ()
	{
		var store = new PreferenceStore();
		try (var engine = mockStatic(EngineActivator.class, RETURNS_DEEP_STUBS);
				var ui = mockStatic(PlatformUI.class, RETURNS_DEEP_STUBS);
				var platform = mockStatic(Platform.class, RETURNS_DEEP_STUBS);
				var prefs = mockStatic(PrefUtil.class)) {
			var workbench = PlatformUI.getWorkbench();
			ui.when(PlatformUI::isWorkbenchRunning).thenReturn(true);
			// Runs the passed Runnable at once on the test thread, so the work handed to syncExec
			// happens inside earlyStartup.
			doAnswer(call -> { call.<Runnable>getArgument(0).run(); return null; }).when(workbench.getDisplay()).syncExec(any());
			var ids = Set.of("a");
			when(workbench.getActivitySupport().getActivityManager().getDefinedActivityIds()).thenReturn(ids);
			// The first call returns Other and every later call returns SellaRo.
			when(Platform.getProduct().getName()).thenReturn("Other", "SellaRo");
			var window = workbench.getActiveWorkbenchWindow();
			// The first call finds no window; later calls get the mock window.
			when(workbench.getActiveWorkbenchWindow()).thenReturn(null, window);
			prefs.when(PrefUtil::getAPIPreferenceStore).thenReturn(store);
			for (int i = 0; i < 3; i++)
				new SellaRoStartup().earlyStartup();
			verify(workbench.getActivitySupport(), times(3)).setEnabledActivityIds(ids);
			// Across three runs, reset is expected once and the intro twice.
			verify(window.getActivePage()).resetPerspective();
			verify(workbench.getIntroManager(), times(2)).showIntro(null, false);
		}
		assertEquals("SellaRo", store.getString("ProductName"));
	}
}
