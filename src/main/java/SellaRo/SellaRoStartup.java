/*
 * Plugin activator and workbench startup hook. On bundle start it passes a mingw\bin path under
 * the install location to Setenv. After the workbench starts, it enables every defined activity
 * and compares the current product name with the one stored in the API preference store. When they
 * differ, it resets the active perspective, stores the new name and shows the intro.
 */
package SellaRo;

import eltemex.Setenv;

import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.internal.p2.engine.EngineActivator;
import org.eclipse.equinox.p2.core.IAgentLocation;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IWorkbenchActivitySupport;
import org.eclipse.ui.internal.util.PrefUtil;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Workbench startup hook
 */
public class SellaRoStartup extends AbstractUIPlugin implements IStartup {
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// add the bundled mingw/bin directory to the PATH
		new Setenv().changePath( new Path(Platform.getInstallLocation().getURL().getPath()).toOSString() + "mingw\\bin");
	}

	public void earlyStartup ()
	{
		EngineActivator.getContext().getServiceReference(IAgentLocation.SERVICE_NAME);
		final IWorkbench workbench = PlatformUI.getWorkbench();
		// syncExec runs the work on the display thread and blocks this startup thread until it is
		// done.
		workbench.getDisplay().syncExec(new Runnable() {
			@Override
			public void run ()
			{
				if (PlatformUI.isWorkbenchRunning())
				{
					IWorkbenchActivitySupport workbenchActivitySupport = 
							PlatformUI.getWorkbench().getActivitySupport();
					
					// Enabling all defined activity ids turns on every capability, so no
					// contribution is filtered out.
					workbenchActivitySupport.setEnabledActivityIds(
							workbenchActivitySupport.getActivityManager().getDefinedActivityIds());
				}
				
				IProduct product = Platform.getProduct();
				// With no product the name is empty, so a stored empty name counts as unchanged.
				String localProductName = (product == null) ? "" : product.getName(); //$NON-NLS-1$
				
				String productName = PrefUtil.getAPIPreferenceStore().getString("ProductName"); //$NON-NLS-1$
				
				// product changed since last start: reset the perspective and show the intro
				if ((productName == null) || (!productName.equals(localProductName)))
				{
					IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
					IWorkbenchPage activePage = 
							(window == null) ? null : window.getActivePage();
	
					// With no window or page the reset is skipped, but the name is still stored
					// below, so the reset is not retried on a later start.
					if (activePage != null)
						activePage.resetPerspective();
							
					PrefUtil.getAPIPreferenceStore().setValue("ProductName", localProductName); //$NON-NLS-1$
						
					workbench.getIntroManager().showIntro(null, false);
				}
			}
		}
		);
	}
}
