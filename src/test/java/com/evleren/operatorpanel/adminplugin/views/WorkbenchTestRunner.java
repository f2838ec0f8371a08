package com.evleren.operatorpanel.adminplugin.views;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Runs the plug-in's tests on the display thread once the workbench is up,
 * prints their count and closes the workbench.
 */
public class WorkbenchTestRunner implements IStartup {

	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.ui.IStartup#earlyStartup()
	 */
	public void earlyStartup() {

		// Run the tests from the display's event loop
		final IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {

				// Run the tests and print each failure
				Result result = JUnitCore
						.runClasses(ExtensionPropertiesViewTest.class);
				for (Failure failure : result.getFailures()) {
					System.out.println(failure.getTestHeader());
					System.out.println(failure.getTrace());
				}

				// Print the count alone on its line, then close the workbench
				System.out.println((result.getRunCount() - result
						.getFailureCount())
						+ " passed, " + result.getFailureCount() + " failed");
				workbench.close();

			}

		});

	}

}
