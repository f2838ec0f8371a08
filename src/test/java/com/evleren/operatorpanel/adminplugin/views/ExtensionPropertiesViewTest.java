package com.evleren.operatorpanel.adminplugin.views;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evleren.operatorpanel.adminplugin.model.Administrator;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Tests of each job of the Extension view, run inside the workbench through
 * the real view and the outcome events of Administrator.
 */
public class ExtensionPropertiesViewTest {

	// Outcome events received from Administrator
	private Vector<PropertyChangeEvent> events = new Vector<PropertyChangeEvent>();

	// Listener which records the outcome events
	private IPropertyChangeListener recorder = new IPropertyChangeListener() {

		/**
		 * {@inheritDoc}
		 *
		 * @see org.eclipse.jface.util.IPropertyChangeListener#propertyChange(org.eclipse.jface.util.PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent event) {
			events.add(event);
		}

	};

	// Composite of the view opened last
	private ExtensionPropertiesComposite composite = null;

	/**
	 * Record the outcome events of each test.
	 */
	@Before
	public void setUp() {
		Administrator.addListener(this.recorder);
	}

	/**
	 * Stop recording and drop the settings a test gave.
	 */
	@After
	public void tearDown() {
		Administrator.removeListener(this.recorder);
		System.clearProperty("operatorpanel.tenant");
		System.clearProperty("operatorpanel.itspMode");
		System.clearProperty("operatorpanel.deviceUserMode");
	}

	/**
	 * Close the Extension view if it is open and show it anew, as a user
	 * does.
	 */
	private void openView() throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow().getActivePage();
		IViewPart view = page.findView(ExtensionPropertiesView.ID);
		if (view != null) {
			page.hideView(view);
		}
		this.composite = (ExtensionPropertiesComposite) field(
				page.showView(ExtensionPropertiesView.ID),
				"extensionPropertiesComposite");
	}

	/**
	 * Return the named private field of the given object.
	 */
	@SuppressWarnings("unchecked")
	private <T> T field(Object object, String name) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(object);
	}

	/**
	 * Press Enter in the given control.
	 */
	private void enter(Control control) {
		Event event = new Event();
		event.keyCode = SWT.CR;
		control.notifyListeners(SWT.KeyDown, event);
	}

	/**
	 * Press the given button.
	 */
	private void press(Button button) {
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Run what the display has queued, the outcome events among it.
	 */
	private void flush() {
		while (Display.getDefault().readAndDispatch()) {
		}
	}

	/**
	 * Answer the confirmation that the next call opens, with OK or Cancel.
	 */
	private void answer(final boolean ok) {
		Display.getDefault().asyncExec(new Runnable() {

			@Override
			public void run() {
				for (Shell shell : Display.getDefault().getShells()) {
					if (shell.getData() instanceof MessageDialog) {
						if (ok) {
							press(shell.getDefaultButton());
						} else {
							shell.close();
						}
					}
				}
			}

		});
	}

	/**
	 * Return the values of the last outcome event, after checking its
	 * property.
	 */
	@SuppressWarnings("unchecked")
	private Hashtable<String, Object> last(String property) {
		PropertyChangeEvent event = this.events.lastElement();
		assertEquals(property, event.getProperty());
		return (Hashtable<String, Object>) event.getNewValue();
	}

	/**
	 * Add: Enter in a field sends the trimmed values with a copy of the
	 * agents, the button waits, then the view puts the form into edit mode.
	 */
	@Test
	public void addSendsTrimmedValuesAndTurnsToEdit() throws Exception {
		openView();
		Text extension = field(this.composite, "extensionText");
		Text name = field(this.composite, "nameText");
		Text context = field(this.composite, "voiceMailBoxContextText");
		Text agent = field(this.composite, "addAgentText");
		Button action = field(this.composite, "actionButton");
		extension.setText(" 2001 ");
		name.setText(" Ann ");
		context.setText(" default ");
		agent.setText("bob");
		enter(agent);
		agent.setText("al");
		enter(agent);

		// Commit with Enter in the name field
		enter(name);
		assertEquals(Messages.ExtensionPropertiesComposite_please_wait_label,
				action.getText());
		assertFalse(action.getEnabled());
		flush();

		// The added event holds the trimmed values and its own agents
		Hashtable<String, Object> values = last(Administrator.EXTENSION_ADDED);
		assertEquals("Main", values.get("location"));
		assertEquals("Default", values.get("tenant"));
		assertEquals("2001", values.get("extension"));
		assertEquals("Ann", values.get("name"));
		assertEquals("SIP/2001", values.get("peerName"));
		assertEquals("2001", values.get("voiceMailBox"));
		assertEquals("default", values.get("voiceMailBoxContext"));
		assertEquals("", values.get("originationLocationId"));
		Vector<String> agents = field(this.composite, "agents");
		assertEquals(agents, values.get("agents"));
		agents.clear();
		assertEquals(Arrays.asList("bob", "al"), values.get("agents"));

		// The view has put the form into edit mode
		assertEquals(Messages.ExtensionPropertiesComposite_edit_label,
				action.getText());
		assertTrue(action.getEnabled());
		assertFalse(extension.getEnabled());
	}

	/**
	 * Refused add: an empty extension, or one the tenant already has, gives
	 * back an enabled Add button; another tenant may have the same extension.
	 */
	@Test
	public void refusedAddGivesBackTheAddButton() throws Exception {
		openView();
		Text extension = field(this.composite, "extensionText");
		Button action = field(this.composite, "actionButton");
		extension.setText("2002");
		press(action);
		flush();
		last(Administrator.EXTENSION_ADDED);

		// The same extension again, then none, each from a reopened view
		for (String again : new String[] { "2002", "" }) {
			openView();
			extension = field(this.composite, "extensionText");
			action = field(this.composite, "actionButton");
			extension.setText(again);
			press(action);
			flush();
			assertEquals(again, last(Administrator.EXTENSION_ADD_REFUSED)
					.get("extension"));
			assertEquals(Messages.ExtensionPropertiesComposite_add_label,
					action.getText());
			assertTrue(action.getEnabled());
		}

		// Another tenant's extension of the same number is taken
		System.setProperty("operatorpanel.tenant", "Other");
		openView();
		extension = field(this.composite, "extensionText");
		extension.setText("2002");
		press((Button) field(this.composite, "actionButton"));
		flush();
		assertEquals("Other", last(Administrator.EXTENSION_ADDED).get("tenant"));
	}

	/**
	 * Edit: OK updates the values under the stored extension, Cancel sends
	 * nothing.
	 */
	@Test
	public void editUpdatesOnlyWhenConfirmed() throws Exception {
		openView();
		Text name = field(this.composite, "nameText");
		Button action = field(this.composite, "actionButton");
		this.composite.setExtension("2003");
		press(action);
		flush();
		name.setText("Bea");

		// Confirm the update
		answer(true);
		press(action);
		flush();
		Hashtable<String, Object> values = last(Administrator.EXTENSION_UPDATED);
		assertEquals("2003", values.get("extension"));
		assertEquals("Bea", values.get("name"));

		// Cancel the next one
		int count = this.events.size();
		answer(false);
		press(action);
		flush();
		assertEquals(count, this.events.size());
	}

	/**
	 * Extension follows: in add mode the extension sets the peer name and
	 * voice mail box, and its clearing clears the peer name; in edit mode it
	 * sets neither.
	 */
	@Test
	public void extensionDrivesPeerNameOnlyInAddMode() throws Exception {
		openView();
		Text extension = field(this.composite, "extensionText");
		Text peerName = field(this.composite, "peerNameText");
		Text voiceMailBox = field(this.composite, "voiceMailBoxText");
		extension.setText("2004");
		assertEquals("SIP/2004", peerName.getText());
		assertEquals("2004", voiceMailBox.getText());
		extension.setText("");
		assertEquals("", peerName.getText());
		assertEquals("", voiceMailBox.getText());

		// In edit mode the other fields stay
		extension.setText("2004");
		this.composite.setEditMode("2004");
		extension.setText("2005");
		assertEquals("SIP/2004", peerName.getText());
		assertEquals("2004", voiceMailBox.getText());
	}

	/**
	 * Numeric fields: digits and deletions are taken, any other character is
	 * refused.
	 */
	@Test
	public void numericFieldsTakeOnlyDigits() throws Exception {
		openView();
		for (String name : new String[] { "cellPhoneNumberText",
				"agentLoginPenaltyText" }) {
			Text text = field(this.composite, name);
			text.setText("0123456789");
			assertEquals("0123456789", text.getText());
			text.setText("12a");
			text.insert("-");
			assertEquals("0123456789", text.getText());
			text.setText("");
			assertEquals(name, "", text.getText());
		}
	}

	/**
	 * Agents: added trimmed by button and by Enter, empty and duplicate names
	 * skipped, shown sorted, removed when selected, all in the caller's
	 * Vector, and Enter there never commits.
	 */
	@Test
	public void agentsChangeTheCallersVector() throws Exception {
		openView();
		Vector<String> agents = field(this.composite, "agents");
		Text agent = field(this.composite, "addAgentText");
		Button action = field(this.composite, "actionButton");
		List list = ((ListViewer) field(this.composite, "agentList"))
				.getList();

		// The add agent button comes before the remove agents button
		Button addButton = null;
		Button removeButton = null;
		for (Control control : agent.getParent().getChildren()) {
			if (control instanceof Button && addButton == null) {
				addButton = (Button) control;
			} else if (control instanceof Button) {
				removeButton = (Button) control;
			}
		}

		// Add by button and by Enter, with an empty and a duplicate name
		agent.setText(" zed ");
		press(addButton);
		for (String name : new String[] { " amy ", "", "zed" }) {
			agent.setText(name);
			enter(agent);
		}
		flush();
		assertEquals(Arrays.asList("zed", "amy"), agents);
		assertArrayEquals(new String[] { "amy", "zed" }, list.getItems());
		assertEquals("", agent.getText());
		assertTrue(this.events.isEmpty());
		assertEquals(Messages.ExtensionPropertiesComposite_add_label,
				action.getText());

		// Remove the selected agent
		list.setSelection(new String[] { "zed" });
		press(removeButton);
		assertEquals(Arrays.asList("amy"), agents);
		assertArrayEquals(new String[] { "amy" }, list.getItems());
	}

	/**
	 * ITSP mode shows the origination location ID, and the add sends it.
	 */
	@Test
	public void itspModeSendsOriginationLocationId() throws Exception {
		System.setProperty("operatorpanel.itspMode", "true");
		openView();
		Text id = field(this.composite, "originationLocationIdText");
		id.setText(" 7 ");
		this.composite.setExtension("2007");
		press((Button) field(this.composite, "actionButton"));
		flush();
		assertEquals("7",
				last(Administrator.EXTENSION_ADDED).get("originationLocationId"));
	}

	/**
	 * Device user mode locks the peer name and the alternate origination
	 * method, whose values are still sent.
	 */
	@Test
	public void deviceUserModeLocksButSendsPeerFields() throws Exception {
		System.setProperty("operatorpanel.deviceUserMode", "true");
		openView();
		Text peerName = field(this.composite, "peerNameText");
		Text method = field(this.composite, "alternateOriginationMethodText");
		assertFalse(peerName.getEnabled());
		assertFalse(method.getEnabled());
		assertNull(field(this.composite, "originationLocationIdText"));
		method.setText("Local/2008");
		this.composite.setExtension("2008");
		press((Button) field(this.composite, "actionButton"));
		flush();
		Hashtable<String, Object> values = last(Administrator.EXTENSION_ADDED);
		assertEquals("SIP/2008", values.get("peerName"));
		assertEquals("Local/2008", values.get("alternateOriginationMethod"));
	}

	/**
	 * The owner's calls: setExtension sets the text and stored extension,
	 * setEditMode re-enables a waiting button, and reenableAddActionButton
	 * does nothing in edit mode.
	 */
	@Test
	public void ownerCallsFollowTheMode() throws Exception {
		openView();
		Button action = field(this.composite, "actionButton");
		this.composite.setExtension("2009");
		assertEquals("2009", this.composite.getExtensionTextString());
		assertEquals("2009", this.composite.getExtensionString());

		// A waiting button is re-enabled by edit mode, and stays Edit
		press(action);
		assertFalse(action.getEnabled());
		this.composite.setEditMode("2009");
		assertTrue(action.getEnabled());
		this.composite.reenableAddActionButton();
		assertEquals(Messages.ExtensionPropertiesComposite_edit_label,
				action.getText());

		// Run the outcome of the add before the next test
		flush();
	}

}
