/*
 * Holds the texts of the extension, tenant and location property forms as public static fields,
 * which NLS assigns by reflection when the class is first loaded. Each field name must match a key
 * of the bundle exactly, so renaming a field means renaming its key too. A field with no matching
 * key gets no text from the bundle. The fields stay non-final because the loader assigns them.
 */
package com.evleren.operatorpanel.adminplugin.views;

import org.eclipse.osgi.util.NLS;

/**
 * Texts shown by the views, read from messages.properties beside this class.
 */
public class Messages extends NLS {

	// Name of the bundle that holds the texts
	private static final String BUNDLE_NAME = "com.evleren.operatorpanel.adminplugin.views.messages"; //$NON-NLS-1$

	public static String ExtensionPropertiesComposite_add_agent_label;
	/**
	 * The action button shows this text in add mode. It shows the edit label once the view turns
	 * the form to edit mode, and the please-wait label while an add awaits its outcome, as the
	 * view's tests check.
	 */
	public static String ExtensionPropertiesComposite_add_label;
	public static String ExtensionPropertiesComposite_agents_label;
	public static String ExtensionPropertiesComposite_alt_origination_method_label;
	public static String ExtensionPropertiesComposite_auto_answer_label;
	public static String ExtensionPropertiesComposite_cell_phone_label;
	public static String ExtensionPropertiesComposite_configuration_label;
	public static String ExtensionPropertiesComposite_edit_label;
	public static String ExtensionPropertiesComposite_email_label;
	public static String ExtensionPropertiesComposite_extension_label;
	public static String ExtensionPropertiesComposite_general_label;
	public static String ExtensionPropertiesComposite_name_label;
	public static String ExtensionPropertiesComposite_origination_location_id_label;
	public static String ExtensionPropertiesComposite_peer_label;
	public static String ExtensionPropertiesComposite_please_wait_label;
	public static String ExtensionPropertiesComposite_remove_agents_label;
	public static String ExtensionPropertiesComposite_set_penalty_on_agent_login_label;
	public static String ExtensionPropertiesComposite_update_extensions_body;
	public static String ExtensionPropertiesComposite_update_extensions_title;
	public static String ExtensionPropertiesComposite_voice_mail_box_context_label;
	public static String ExtensionPropertiesComposite_voice_mail_box_label;
	public static String LocationPropertiesComposite_voice_mail_group_label;
	public static String TenantPropertiesComposite_account_code_label;
	public static String TenantPropertiesComposite_agent_login_context_label;
	public static String TenantPropertiesComposite_agent_login_interface_label;
	public static String TenantPropertiesComposite_agent_login_name_label;
	public static String TenantPropertiesComposite_agent_login_penalty_label;
	public static String TenantPropertiesComposite_music_on_hold_class_label;
	public static String TenantPropertiesComposite_originating_context_label;
	public static String TenantPropertiesComposite_redirecting_context_label;

	// Fill the constants from the bundle
	static {
		// Runs once, on the first read of any field, so every text is set before a view reads one.
		// BUNDLE_NAME is resolved through this class's class loader.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Only the static constants are used.
	 */
	private Messages() {
	}

}
