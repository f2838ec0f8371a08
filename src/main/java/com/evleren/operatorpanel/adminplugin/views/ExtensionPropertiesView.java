package com.evleren.operatorpanel.adminplugin.views;

import com.evleren.operatorpanel.adminplugin.model.Administrator;
import com.evleren.operatorpanel.adminplugin.model.Location;
import com.evleren.operatorpanel.adminplugin.model.Tenant;

import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * View which adds one extension to a tenant of a location with an extension
 * properties composite, then edits it once the add is taken. The location,
 * the tenant and the composite's modes are read from system properties.
 */
public class ExtensionPropertiesView extends ViewPart {

	// Identifier of this view in plugin.xml
	public static final String ID = "com.evleren.operatorpanel.adminplugin.views.ExtensionPropertiesView"; //$NON-NLS-1$

	// The extension properties composite shown by this view
	private ExtensionPropertiesComposite extensionPropertiesComposite = null;

	// Listener which follows the outcome of the administrator's actions
	private IPropertyChangeListener administratorListener = null;

	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.ui.part.WorkbenchPart#createPartControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createPartControl(Composite parent) {

		// Read the tenant and its location from the settings
		Tenant tenant = new Tenant(new Location(System.getProperty(
				"operatorpanel.location", "Main")), System.getProperty( //$NON-NLS-1$ //$NON-NLS-2$
				"operatorpanel.tenant", "Default")); //$NON-NLS-1$ //$NON-NLS-2$

		// Scroll the composite, which is taller than most views
		ScrolledComposite scrolledComposite = new ScrolledComposite(parent,
				SWT.H_SCROLL | SWT.V_SCROLL);
		scrolledComposite.setExpandHorizontal(true);
		scrolledComposite.setExpandVertical(true);

		// Create the composite in add mode with empty values
		this.extensionPropertiesComposite = new ExtensionPropertiesComposite(
				scrolledComposite, SWT.NONE, false, tenant, null, "", "", "", "", "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
				"", "", "", "", "", "", "", "", "", "", false, false, "", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
				Boolean.getBoolean("operatorpanel.itspMode"), //$NON-NLS-1$
				new Vector<String>(),
				Boolean.getBoolean("operatorpanel.deviceUserMode")); //$NON-NLS-1$
		scrolledComposite.setContent(this.extensionPropertiesComposite);
		scrolledComposite.setMinSize(this.extensionPropertiesComposite
				.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		// Follow the outcome of the adds of this composite's extension
		this.administratorListener = new IPropertyChangeListener() {

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
			 */
			@SuppressWarnings("unchecked")
			public void propertyChange(PropertyChangeEvent event) {

				// Only an add of this composite's tenant and extension applies
				Hashtable<String, Object> values = (Hashtable<String, Object>) event
						.getNewValue();
				Tenant tenant = extensionPropertiesComposite.getTenantObject();
				String extension = extensionPropertiesComposite
						.getExtensionTextString();
				if (!values.get("location").equals( //$NON-NLS-1$
						tenant.getLocation().getName())
						|| !values.get("tenant").equals(tenant.getName()) //$NON-NLS-1$
						|| !values.get("extension").equals(extension)) { //$NON-NLS-1$
					return;
				}

				// A taken add turns the composite to editing that extension
				if (event.getProperty().equals(Administrator.EXTENSION_ADDED)) {
					extensionPropertiesComposite.setEditMode(extension);
				}

				// A refused add gives back the add button
				if (event.getProperty().equals(
						Administrator.EXTENSION_ADD_REFUSED)) {
					extensionPropertiesComposite.reenableAddActionButton();
				}

			}

		};
		Administrator.addListener(this.administratorListener);

	}

	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	public void setFocus() {

		// Give the composite focus
		this.extensionPropertiesComposite.setFocus();

	}

	/**
	 * {@inheritDoc}
	 *
	 * @see org.eclipse.ui.part.WorkbenchPart#dispose()
	 */
	public void dispose() {

		// Stop following the administrator
		Administrator.removeListener(this.administratorListener);
		super.dispose();

	}

}
