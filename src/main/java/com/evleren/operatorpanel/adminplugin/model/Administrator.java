package com.evleren.operatorpanel.adminplugin.model;

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Display;

/**
 * Administration actions on the extensions of the tenants. The operator
 * panel's server, which would apply them to the phone system, is not part of
 * this plug-in: the extensions are kept here, in memory, for as long as the
 * workbench runs. Each action tells the listeners its outcome once it has
 * returned, the way the server's answer would come.
 */
public class Administrator {

	// Property of the event sent when an extension was added
	public static final String EXTENSION_ADDED = "extensionAdded";

	// Property of the event sent when an extension add was refused
	public static final String EXTENSION_ADD_REFUSED = "extensionAddRefused";

	// Property of the event sent when the properties of an extension were
	// updated
	public static final String EXTENSION_UPDATED = "extensionUpdated";

	// Listeners told of the outcome of each action
	private static ListenerList<IPropertyChangeListener> listeners = new ListenerList<IPropertyChangeListener>();

	// Values of each extension, keyed by location, tenant and extension
	private static Hashtable<List<String>, Hashtable<String, Object>> extensions = new Hashtable<List<String>, Hashtable<String, Object>>();

	/**
	 * Add a listener which is told of the outcome of each action.
	 *
	 * @param listener
	 */
	public static void addListener(IPropertyChangeListener listener) {
		listeners.add(listener);
	}

	/**
	 * Remove a listener added with addListener.
	 *
	 * @param listener
	 */
	public static void removeListener(IPropertyChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Add an extension to a tenant of a location. An empty extension, or one
	 * that the tenant at that location already has, is refused.
	 */
	public static void addExtensionAction(String location, String tenant,
			String extension, String name, String peerName,
			String alternateOriginationMethod, String voiceMailBox,
			String voiceMailBoxContext, String cellPhoneNumber, String email,
			String originatingContext, String redirectingContext,
			String agentLoginContext, String agentLoginInterface,
			String agentLoginName, String agentLoginPenalty,
			String accountCode, String musicOnHoldClass, boolean autoAnswer,
			boolean setPenaltyOnAgentLogin, String originationLocationId,
			Vector<String> agents) {

		// Gather the given values
		Hashtable<String, Object> values = createValues(location, tenant,
				extension, name, peerName, alternateOriginationMethod,
				voiceMailBox, voiceMailBoxContext, cellPhoneNumber, email,
				originatingContext, redirectingContext, agentLoginContext,
				agentLoginInterface, agentLoginName, agentLoginPenalty,
				accountCode, musicOnHoldClass, autoAnswer,
				setPenaltyOnAgentLogin, originationLocationId, agents);

		// Refuse an empty extension and one that is already kept
		List<String> key = Arrays.asList(location, tenant, extension);
		if (extension.equals("") || extensions.containsKey(key)) {
			fireOutcome(EXTENSION_ADD_REFUSED, values);
			return;
		}

		// Keep the extension and tell of its addition
		extensions.put(key, values);
		fireOutcome(EXTENSION_ADDED, values);

	}

	/**
	 * Replace the values kept for an extension of a tenant of a location.
	 */
	public static void updateExtensionPropertiesAction(String location,
			String tenant, String extension, String name, String peerName,
			String alternateOriginationMethod, String voiceMailBox,
			String voiceMailBoxContext, String cellPhoneNumber, String email,
			String originatingContext, String redirectingContext,
			String agentLoginContext, String agentLoginInterface,
			String agentLoginName, String agentLoginPenalty,
			String accountCode, String musicOnHoldClass, boolean autoAnswer,
			boolean setPenaltyOnAgentLogin, String originationLocationId,
			Vector<String> agents) {

		// Gather the given values
		Hashtable<String, Object> values = createValues(location, tenant,
				extension, name, peerName, alternateOriginationMethod,
				voiceMailBox, voiceMailBoxContext, cellPhoneNumber, email,
				originatingContext, redirectingContext, agentLoginContext,
				agentLoginInterface, agentLoginName, agentLoginPenalty,
				accountCode, musicOnHoldClass, autoAnswer,
				setPenaltyOnAgentLogin, originationLocationId, agents);

		// Replace the kept values and tell of the update
		extensions.put(Arrays.asList(location, tenant, extension), values);
		fireOutcome(EXTENSION_UPDATED, values);

	}

	/**
	 * Gather the values of an action under the names of its parameters, with
	 * a copy of the agents, since the caller goes on changing its own.
	 *
	 * @return Hashtable
	 */
	private static Hashtable<String, Object> createValues(String location,
			String tenant, String extension, String name, String peerName,
			String alternateOriginationMethod, String voiceMailBox,
			String voiceMailBoxContext, String cellPhoneNumber, String email,
			String originatingContext, String redirectingContext,
			String agentLoginContext, String agentLoginInterface,
			String agentLoginName, String agentLoginPenalty,
			String accountCode, String musicOnHoldClass, boolean autoAnswer,
			boolean setPenaltyOnAgentLogin, String originationLocationId,
			Vector<String> agents) {

		// Put each value under its parameter name
		Hashtable<String, Object> values = new Hashtable<String, Object>();
		values.put("location", location);
		values.put("tenant", tenant);
		values.put("extension", extension);
		values.put("name", name);
		values.put("peerName", peerName);
		values.put("alternateOriginationMethod", alternateOriginationMethod);
		values.put("voiceMailBox", voiceMailBox);
		values.put("voiceMailBoxContext", voiceMailBoxContext);
		values.put("cellPhoneNumber", cellPhoneNumber);
		values.put("email", email);
		values.put("originatingContext", originatingContext);
		values.put("redirectingContext", redirectingContext);
		values.put("agentLoginContext", agentLoginContext);
		values.put("agentLoginInterface", agentLoginInterface);
		values.put("agentLoginName", agentLoginName);
		values.put("agentLoginPenalty", agentLoginPenalty);
		values.put("accountCode", accountCode);
		values.put("musicOnHoldClass", musicOnHoldClass);
		values.put("autoAnswer", autoAnswer);
		values.put("setPenaltyOnAgentLogin", setPenaltyOnAgentLogin);
		values.put("originationLocationId", originationLocationId);
		values.put("agents", new Vector<String>(agents));
		return values;

	}

	/**
	 * Tell the listeners the outcome of an action once that action has
	 * returned.
	 *
	 * @param property
	 *            one of the three outcome constants
	 * @param values
	 *            the values of the action, sent as the event's new value
	 */
	private static void fireOutcome(final String property,
			final Hashtable<String, Object> values) {

		// Send the event from the display's event loop
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {

				// Tell each listener of the outcome
				PropertyChangeEvent event = new PropertyChangeEvent(
						Administrator.class, property, null, values);
				for (IPropertyChangeListener listener : listeners) {
					listener.propertyChange(event);
				}

			}

		});

	}

}
