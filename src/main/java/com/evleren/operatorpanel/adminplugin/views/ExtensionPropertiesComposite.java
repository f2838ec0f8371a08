package com.evleren.operatorpanel.adminplugin.views;

import com.evleren.operatorpanel.adminplugin.Activator;
import com.evleren.operatorpanel.adminplugin.model.Administrator;
import com.evleren.operatorpanel.adminplugin.model.Tenant;
import com.evleren.operatorpanel.adminplugin.model.Utilities;

import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ExtensionPropertiesComposite extends Composite {

	/*
	 * If true, assume that this composite is being used to edit an existing
	 * extension.
	 */
	private boolean editMode = false;

	// Tenant reference used to later add the extension
	private Tenant tenant = null;

	// Raw extension contained within the tenant
	private String extension = null;

	// Extension text control
	private Text extensionText = null;

	// Name text control
	private Text nameText = null;

	// Cell Phone Number text control
	private Text cellPhoneNumberText = null;

	// Email text control
	private Text emailText = null;

	// Peer name text control
	private Text peerNameText = null;

	// Alternate origination method text control
	private Text alternateOriginationMethodText = null;

	// Voice mail box text control
	private Text voiceMailBoxText = null;

	// Voice mail box context text control
	private Text voiceMailBoxContextText = null;

	// Originating context text control
	private Text originatingContextText = null;

	// Redirecting context text control
	private Text redirectingContextText = null;

	// Agent login context text control
	private Text agentLoginContextText = null;

	// Agent login interface text control
	private Text agentLoginInterfaceText = null;

	// Agent login name text control
	private Text agentLoginNameText = null;

	// Agent login penalty text control
	private Text agentLoginPenaltyText = null;

	// Account code text control
	private Text accountCodeText = null;

	// Music on hold class text control
	private Text musicOnHoldClassText = null;
	
	// Origination location ID text control
	private Text originationLocationIdText = null;

	// Auto answer check box
	private Button autoAnswerCheckBox = null;

	// Set penalty on agent login check box
	private Button setPenaltyOnAgentLoginCheckBox = null;

	// Agent list
	private ListViewer agentList = null;

	// Add agent text control
	private Text addAgentText = null;

	// Agents as defined by the calling composite
	private Vector<String> agents = null;

	// Commit action button
	private Button actionButton = null;

	/**
	 * Labels agent entries by casting each element to String, so the viewer input must hold only
	 * strings.
	 */
	class AgentListLabelProvider implements ILabelProvider {

		// Do nothing
		public void addListener(ILabelProviderListener listener) {

			// Do nothing

		}

		/**
		 * {@inheritDoc}
		 *
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#dispose()
		 */
		public void dispose() {

			// Do nothing

		}

		/**
		 * {@inheritDoc}
		 *
		 * @see org.eclipse.jface.viewers.IBaseLabelProvider#isLabelProperty(java.lang
		 *      .Object, java.lang.String)
		 */
		public boolean isLabelProperty(Object element, String property) {
			// The label is the element itself, so no property change ever calls for a relabel.
			return false;
		}

		// Do nothing
		public void removeListener(ILabelProviderListener listener) {

			// Do nothing

		}

		/**
		 * {@inheritDoc}
		 *
		 * @see org.eclipse.jface.viewers.ILabelProvider#getImage(java.lang.Object)
		 */
		public Image getImage(Object element) {
			return null;
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see org.eclipse.jface.viewers.ILabelProvider#getText(java.lang.Object)
		 */
		public String getText(Object element) {
			// A non-String element fails here with ClassCastException.
			return (String) element;
		}

	}

	/**
	 * Feeds the agent list from the Vector given to setInput. The viewer reads that same Vector on
	 * each refresh, so add and remove only need refresh() to show their changes.
	 */
	class AgentListContentProvider implements IStructuredContentProvider {

		/**
		 * {@inheritDoc}
		 *
		 * @see org.eclipse.jface.viewers.IStructuredContentProvider#getElements(java.lang
		 *      .Object)
		 */
		@SuppressWarnings("unchecked")
		public Object[] getElements(Object inputElement) {
			// The input must be a Vector; a null input throws NullPointerException on toArray. The
			// returned array is a snapshot taken on each refresh.
			return ((Vector<String>) inputElement).toArray();
		}

		/**
		 * {@inheritDoc}
		 *
		 * @see org.eclipse.jface.viewers.IContentProvider#dispose()
		 */
		public void dispose() {

		}

		/**
		 * {@inheritDoc}
		 *
		 * @see org.eclipse.jface.viewers.IContentProvider#inputChanged(org.eclipse.jface
		 *      .viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		public void inputChanged(Viewer viewer, Object oldInput,
				Object newInput) {

		}

	}

	/**
	 * Form for adding or editing one extension of a tenant. Every String parameter except
	 * extensionSet goes straight to Text.setText, which SWT rejects when null, so callers pass ""
	 * for absent values. tenantSet must not be null by the time of a commit, since both actions
	 * read its location and name. agents is kept by reference, and the add and remove buttons
	 * change the caller's Vector in place.
	 */
	public ExtensionPropertiesComposite(final Composite parent, int style,
			boolean editModeSet, Tenant tenantSet, String extensionSet,
			String name, String peerName, String alternateOriginationMethod,
			String voiceMailBox, String voiceMailBoxContext,
			String cellPhoneNumber, String email, String originatingContext,
			String redirectingContext, String agentLoginContext,
			String agentLoginInterface, String agentLoginName,
			String agentLoginPenalty, String accountCode,
			String musicOnHoldClass, boolean autoAnswer,
			boolean setPenaltyOnAgentLogin, String originationLocationId,
			boolean inITSPMode, Vector<String> agents,
			boolean deviceUserMode) {
		super(parent, style);

		// Set up the edit mode
		this.editMode = editModeSet;

		// Set the tenant object
		this.tenant = tenantSet;

		// Set up the managed extension
		this.extension = extensionSet;

		// Keep a reference to the agent list of the calling composite
		this.agents = agents;

		// Create the top level layout
		GridLayout thisLayout = new GridLayout();
		// The top level stacks the four groups and the action button in one column.
		thisLayout.numColumns = 1;

		// Create the general group layout
		GridLayout generalGroupLayout = new GridLayout();
		// Each row of a group is a label plus its field, which is why the check boxes and the
		// agent list use horizontalSpan 2.
		generalGroupLayout.numColumns = 2;

		// Create the configuration group layout
		GridLayout configurationGroupLayout = new GridLayout();
		configurationGroupLayout.numColumns = 2;

		// Create the voice mail group layout
		GridLayout voiceMailGroupLayout = new GridLayout();
		voiceMailGroupLayout.numColumns = 2;

		// Create the agent group layout
		GridLayout agentGroupLayout = new GridLayout();
		agentGroupLayout.numColumns = 2;

		// Create the agent list layout
		GridLayout agentListCompositeLayout = new GridLayout();
		// Row one holds the add agent text and the add button; the list and the remove button each
		// span both columns below it.
		agentListCompositeLayout.numColumns = 2;

		// Create the group data definitions
		GridData generalGroupData = new GridData();
		// All four groups get the same fixed width so their edges line up in the single top
		// column.
		generalGroupData.widthHint = 400;

		GridData configurationGroupData = new GridData();
		configurationGroupData.widthHint = 400;

		GridData voiceMailGroupData = new GridData();
		voiceMailGroupData.widthHint = 400;

		GridData agentGroupData = new GridData();
		agentGroupData.widthHint = 400;

		// Create action button data
		GridData actionButtonData = new GridData();
		// Grabbing excess space in both directions, with TRAIL and BOTTOM alignment, pins the
		// action button to the lower right corner.
		actionButtonData.grabExcessHorizontalSpace = true;
		actionButtonData.horizontalAlignment = SWT.TRAIL;
		actionButtonData.grabExcessVerticalSpace = true;
		actionButtonData.verticalAlignment = SWT.BOTTOM;

		// Create all of the control data
		GridData extensionLabelData = new GridData();
		// Every label shares the 180 width so the fields start at the same x in each group.
		extensionLabelData.widthHint = 180;
		GridData nameLabelData = new GridData();
		nameLabelData.widthHint = 180;
		GridData cellPhoneNumberLabelData = new GridData();
		cellPhoneNumberLabelData.widthHint = 180;
		GridData emailLabelData = new GridData();
		emailLabelData.widthHint = 180;
		GridData peerNameLabelData = new GridData();
		peerNameLabelData.widthHint = 180;
		GridData alternateOriginationMethodLabelData = new GridData();
		alternateOriginationMethodLabelData.widthHint = 180;
		GridData voiceMailBoxLabelData = new GridData();
		voiceMailBoxLabelData.widthHint = 180;
		GridData voiceMailBoxContextLabelData = new GridData();
		voiceMailBoxContextLabelData.widthHint = 180;
		GridData originatingContextLabelData = new GridData();
		originatingContextLabelData.widthHint = 180;
		GridData redirectingContextLabelData = new GridData();
		redirectingContextLabelData.widthHint = 180;
		GridData agentLoginContextLabelData = new GridData();
		agentLoginContextLabelData.widthHint = 180;
		GridData agentLoginInterfaceLabelData = new GridData();
		agentLoginInterfaceLabelData.widthHint = 180;
		GridData agentLoginNameLabelData = new GridData();
		agentLoginNameLabelData.widthHint = 180;
		GridData agentLoginPenaltyLabelData = new GridData();
		agentLoginPenaltyLabelData.widthHint = 180;
		GridData accountCodeLabelData = new GridData();
		accountCodeLabelData.widthHint = 180;
		GridData musicOnHoldClassLabelData = new GridData();
		musicOnHoldClassLabelData.widthHint = 180;
		GridData originationLocationIdLabelData = new GridData();
		originationLocationIdLabelData.widthHint = 180;

		GridData extensionTextData = new GridData();
		extensionTextData.grabExcessHorizontalSpace = true;
		extensionTextData.horizontalAlignment = SWT.FILL;
		GridData nameTextData = new GridData();
		nameTextData.grabExcessHorizontalSpace = true;
		nameTextData.horizontalAlignment = SWT.FILL;
		GridData cellPhoneNumberTextData = new GridData();
		cellPhoneNumberTextData.grabExcessHorizontalSpace = true;
		cellPhoneNumberTextData.horizontalAlignment = SWT.FILL;
		GridData emailTextData = new GridData();
		emailTextData.grabExcessHorizontalSpace = true;
		emailTextData.horizontalAlignment = SWT.FILL;
		GridData peerNameTextData = new GridData();
		peerNameTextData.grabExcessHorizontalSpace = true;
		peerNameTextData.horizontalAlignment = SWT.FILL;
		GridData alternateOriginationMethodTextData = new GridData();
		alternateOriginationMethodTextData.grabExcessHorizontalSpace = true;
		alternateOriginationMethodTextData.horizontalAlignment = SWT.FILL;
		GridData voiceMailBoxTextData = new GridData();
		voiceMailBoxTextData.grabExcessHorizontalSpace = true;
		voiceMailBoxTextData.horizontalAlignment = SWT.FILL;
		GridData voiceMailBoxContextTextData = new GridData();
		voiceMailBoxContextTextData.grabExcessHorizontalSpace = true;
		voiceMailBoxContextTextData.horizontalAlignment = SWT.FILL;
		GridData originatingContextTextData = new GridData();
		originatingContextTextData.grabExcessHorizontalSpace = true;
		originatingContextTextData.horizontalAlignment = SWT.FILL;
		GridData redirectingContextTextData = new GridData();
		redirectingContextTextData.grabExcessHorizontalSpace = true;
		redirectingContextTextData.horizontalAlignment = SWT.FILL;
		GridData agentLoginContextTextData = new GridData();
		agentLoginContextTextData.grabExcessHorizontalSpace = true;
		agentLoginContextTextData.horizontalAlignment = SWT.FILL;
		GridData agentLoginInterfaceTextData = new GridData();
		agentLoginInterfaceTextData.grabExcessHorizontalSpace = true;
		agentLoginInterfaceTextData.horizontalAlignment = SWT.FILL;
		GridData agentLoginNameTextData = new GridData();
		agentLoginNameTextData.grabExcessHorizontalSpace = true;
		agentLoginNameTextData.horizontalAlignment = SWT.FILL;
		GridData agentLoginPenaltyTextData = new GridData();
		agentLoginPenaltyTextData.grabExcessHorizontalSpace = true;
		agentLoginPenaltyTextData.horizontalAlignment = SWT.FILL;
		GridData accountCodeTextData = new GridData();
		accountCodeTextData.grabExcessHorizontalSpace = true;
		accountCodeTextData.horizontalAlignment = SWT.FILL;
		GridData musicOnHoldClassTextData = new GridData();
		musicOnHoldClassTextData.grabExcessHorizontalSpace = true;
		musicOnHoldClassTextData.horizontalAlignment = SWT.FILL;
		GridData originationLocationIdTextData = new GridData();
		originationLocationIdTextData.grabExcessHorizontalSpace = true;
		originationLocationIdTextData.horizontalAlignment = SWT.FILL;

		GridData autoAnswerCheckBoxData = new GridData();
		// A check box carries its own text and has no separate label, so it takes both columns.
		autoAnswerCheckBoxData.horizontalSpan = 2;
		autoAnswerCheckBoxData.grabExcessHorizontalSpace = true;
		autoAnswerCheckBoxData.horizontalAlignment = SWT.FILL;
		GridData setPenaltyOnAgentLoginCheckBoxData = new GridData();
		setPenaltyOnAgentLoginCheckBoxData.horizontalSpan = 2;
		setPenaltyOnAgentLoginCheckBoxData.grabExcessHorizontalSpace = true;
		setPenaltyOnAgentLoginCheckBoxData.horizontalAlignment = SWT.FILL;

		// The agent data
		GridData agentListCompositeData = new GridData();
		agentListCompositeData.grabExcessHorizontalSpace = true;
		agentListCompositeData.horizontalAlignment = SWT.CENTER;
		// heightHint caps the list area at 175. SWT applies minimumWidth only when
		// grabExcessHorizontalSpace is true, as it is here.
		agentListCompositeData.heightHint = 175;
		agentListCompositeData.minimumWidth = 150;
		GridData addAgentTextData = new GridData();
		addAgentTextData.grabExcessHorizontalSpace = true;
		addAgentTextData.horizontalAlignment = SWT.FILL;
		GridData addAgentButtonData = new GridData();
		GridData agentListData = new GridData();
		agentListData.horizontalSpan = 2;
		agentListData.grabExcessHorizontalSpace = true;
		agentListData.horizontalAlignment = SWT.FILL;
		agentListData.grabExcessVerticalSpace = true;
		agentListData.verticalAlignment = SWT.FILL;
		GridData removeAgentButtonData = new GridData();
		removeAgentButtonData.horizontalSpan = 2;
		removeAgentButtonData.grabExcessHorizontalSpace = true;
		removeAgentButtonData.horizontalAlignment = SWT.FILL;

		// Set the layout to be used by the top level control
		this.setLayout(thisLayout);

		/*
		 * Make sure that when the user clicks in a particular location in the
		 * extension properties panel that focus moves to this composite, that
		 * way all SWT text controls lose focus and any pending changes are
		 * committed
		 */
		MouseAdapter mouseFocusAdapter = new MouseAdapter() {

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.swt.events.MouseAdapter#mouseDown(org.eclipse.swt.events.
			 *      MouseEvent)
			 */
			public void mouseDown(MouseEvent me) {

				// Cause this composite to take focus which will commit any
				// uncommitted change
				forceFocus();

			}

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.swt.events.MouseAdapter#mouseDoubleClick(org.eclipse.swt.
			 *      events.MouseEvent)
			 */
			public void mouseDoubleClick(MouseEvent me) {

				// Cause this composite to take focus which will commit any
				// uncommitted change
				forceFocus();

			}

		};

		// Add the mouse adapter
		this.addMouseListener(mouseFocusAdapter);

		// Create the general group
		Group generalGroup = new Group(this, SWT.NONE);
		generalGroup.setLayout(generalGroupLayout);
		generalGroup.setLayoutData(generalGroupData);
		generalGroup
				.setText(Messages.ExtensionPropertiesComposite_general_label);
		// Groups and labels also get the focus adapter, so a click on any non-input area of the
		// panel pulls focus out of the text fields.
		generalGroup.addMouseListener(mouseFocusAdapter);

		// Create label for extension text control
		Label extensionLabel = new Label(generalGroup, SWT.NONE);
		extensionLabel.setLayoutData(extensionLabelData);
		extensionLabel
				.setText(Messages.ExtensionPropertiesComposite_extension_label);
		extensionLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the extension string
		this.extensionText = new Text(generalGroup, SWT.BORDER);
		this.extensionText.setLayoutData(extensionTextData);
		// Only the extension is null-guarded, since in add mode there may be no extension yet.
		this.extensionText.setText((extension != null) ? extension : "");
		// In edit mode the extension is the key of the record being updated, so it cannot be
		// changed.
		this.extensionText.setEnabled(!editMode);

		// Create label for name text control
		Label nameLabel = new Label(generalGroup, SWT.NONE);
		nameLabel.setLayoutData(nameLabelData);
		nameLabel.setText(Messages.ExtensionPropertiesComposite_name_label);
		nameLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the name
		this.nameText = new Text(generalGroup, SWT.BORDER);
		this.nameText.setLayoutData(nameTextData);
		this.nameText.setText(name);

		// Create label for cell phone number text control
		Label cellPhoneNumberLabel = new Label(generalGroup, SWT.NONE);
		cellPhoneNumberLabel.setLayoutData(cellPhoneNumberLabelData);
		cellPhoneNumberLabel
				.setText(Messages.ExtensionPropertiesComposite_cell_phone_label);
		cellPhoneNumberLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the cell phone number
		this.cellPhoneNumberText = new Text(generalGroup, SWT.BORDER);
		this.cellPhoneNumberText.setLayoutData(cellPhoneNumberTextData);
		// The initial value is set before the verify listener is attached, so it is never
		// filtered; only later edits are checked. The check runs on each inserted fragment in
		// ve.text, such as a typed character or a whole paste, not on the resulting content.
		this.cellPhoneNumberText.setText(cellPhoneNumber);

		// Add a verify listener to the cell phone number text control which
		// makes sure only numeric data is entered.
		this.cellPhoneNumberText.addVerifyListener(new VerifyListener() {

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.swt.events.VerifyListener#verifyText(org.eclipse.swt.
			 *      events.VerifyEvent)
			 */
			public void verifyText(VerifyEvent ve) {

				/*
				 * When the user enters numeric text, allow the data
				 * modification.
				 */
				ve.doit = Utilities.isNumeric(ve.text);

			}

		});

		// Create label for email text control
		Label emailLabel = new Label(generalGroup, SWT.NONE);
		emailLabel.setLayoutData(emailLabelData);
		emailLabel.setText(Messages.ExtensionPropertiesComposite_email_label);
		emailLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the email
		this.emailText = new Text(generalGroup, SWT.BORDER);
		this.emailText.setLayoutData(emailTextData);
		this.emailText.setText(email);

		// Create the configuration group
		Group configurationGroup = new Group(this, SWT.NONE);
		configurationGroup.setLayout(configurationGroupLayout);
		configurationGroup.setLayoutData(configurationGroupData);
		configurationGroup
				.setText(Messages.ExtensionPropertiesComposite_configuration_label);
		configurationGroup.addMouseListener(mouseFocusAdapter);

		// Create label for peer name text control
		Label peerNameLabel = new Label(configurationGroup, SWT.NONE);
		peerNameLabel.setLayoutData(peerNameLabelData);
		peerNameLabel.setText(Messages.ExtensionPropertiesComposite_peer_label);
		peerNameLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the peer name
		this.peerNameText = new Text(configurationGroup, SWT.BORDER);
		this.peerNameText.setLayoutData(peerNameTextData);
		this.peerNameText.setText(peerName);
		// In device user mode the peer name and the alternate origination method are shown but
		// locked. Their current values are still sent on commit.
		this.peerNameText.setEnabled(!deviceUserMode);

		// Create label for alternate origination method text control
		Label alternateOriginationMethodLabel = new Label(configurationGroup,
				SWT.NONE);
		alternateOriginationMethodLabel
				.setLayoutData(alternateOriginationMethodLabelData);
		alternateOriginationMethodLabel
				.setText(Messages.ExtensionPropertiesComposite_alt_origination_method_label);
		alternateOriginationMethodLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the alternate origination method
		this.alternateOriginationMethodText = new Text(configurationGroup,
				SWT.BORDER);
		this.alternateOriginationMethodText
				.setLayoutData(alternateOriginationMethodTextData);
		this.alternateOriginationMethodText.setText(alternateOriginationMethod);
		this.alternateOriginationMethodText.setEnabled(!deviceUserMode);

		// Create label for originating context text control
		Label originatingContextLabel = new Label(configurationGroup, SWT.NONE);
		originatingContextLabel.setLayoutData(originatingContextLabelData);
		originatingContextLabel
				.setText(Messages.TenantPropertiesComposite_originating_context_label);
		originatingContextLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the originating context
		this.originatingContextText = new Text(configurationGroup, SWT.BORDER);
		this.originatingContextText.setLayoutData(originatingContextTextData);
		this.originatingContextText.setText(originatingContext);

		// Create label for redirecting context text control
		Label redirectingContextLabel = new Label(configurationGroup, SWT.NONE);
		redirectingContextLabel.setLayoutData(redirectingContextLabelData);
		redirectingContextLabel
				.setText(Messages.TenantPropertiesComposite_redirecting_context_label);
		redirectingContextLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the redirecting context
		this.redirectingContextText = new Text(configurationGroup, SWT.BORDER);
		this.redirectingContextText.setLayoutData(redirectingContextTextData);
		this.redirectingContextText.setText(redirectingContext);

		// Create label for agent login context text control
		Label agentLoginContextLabel = new Label(configurationGroup, SWT.NONE);
		agentLoginContextLabel.setLayoutData(agentLoginContextLabelData);
		agentLoginContextLabel
				.setText(Messages.TenantPropertiesComposite_agent_login_context_label);
		agentLoginContextLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the agent login context
		this.agentLoginContextText = new Text(configurationGroup, SWT.BORDER);
		this.agentLoginContextText.setLayoutData(agentLoginContextTextData);
		this.agentLoginContextText.setText(agentLoginContext);

		// Create label for agent login interface text control
		Label agentLoginInterfaceLabel = new Label(configurationGroup,
				SWT.NONE);
		agentLoginInterfaceLabel.setLayoutData(agentLoginInterfaceLabelData);
		agentLoginInterfaceLabel
				.setText(Messages.TenantPropertiesComposite_agent_login_interface_label);
		agentLoginInterfaceLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the agent login interface
		this.agentLoginInterfaceText = new Text(configurationGroup, SWT.BORDER);
		this.agentLoginInterfaceText.setLayoutData(agentLoginInterfaceTextData);
		this.agentLoginInterfaceText.setText(agentLoginInterface);

		// Create label for agent login name text control
		Label agentLoginNameLabel = new Label(configurationGroup, SWT.NONE);
		agentLoginNameLabel.setLayoutData(agentLoginNameLabelData);
		agentLoginNameLabel
				.setText(Messages.TenantPropertiesComposite_agent_login_name_label);
		agentLoginNameLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the agent login name
		this.agentLoginNameText = new Text(configurationGroup, SWT.BORDER);
		this.agentLoginNameText.setLayoutData(agentLoginNameTextData);
		this.agentLoginNameText.setText(agentLoginName);

		// Create label for agent login penalty text control
		Label agentLoginPenaltyLabel = new Label(configurationGroup, SWT.NONE);
		agentLoginPenaltyLabel.setLayoutData(agentLoginPenaltyLabelData);
		agentLoginPenaltyLabel
				.setText(Messages.TenantPropertiesComposite_agent_login_penalty_label);
		agentLoginPenaltyLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the agent login penalty
		this.agentLoginPenaltyText = new Text(configurationGroup, SWT.BORDER);
		this.agentLoginPenaltyText.setLayoutData(agentLoginPenaltyTextData);
		// As with the cell phone number, the initial penalty is set before the numeric filter and
		// is not checked.
		this.agentLoginPenaltyText.setText(agentLoginPenalty);

		// Add a verify listener to the agent login penalty to allow only
		// numeric data
		this.agentLoginPenaltyText.addVerifyListener(new VerifyListener() {

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.swt.events.VerifyListener#verifyText(org.eclipse.swt.
			 *      events.VerifyEvent)
			 */
			public void verifyText(VerifyEvent ve) {

				/*
				 * When the user enters numeric text, allow the data
				 * modification.
				 */
				ve.doit = Utilities.isNumeric(ve.text);

			}

		});

		// Create label for account code text control
		Label accountCodeLabel = new Label(configurationGroup, SWT.NONE);
		accountCodeLabel.setLayoutData(accountCodeLabelData);
		accountCodeLabel
				.setText(Messages.TenantPropertiesComposite_account_code_label);
		accountCodeLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the account code
		this.accountCodeText = new Text(configurationGroup, SWT.BORDER);
		this.accountCodeText.setLayoutData(accountCodeTextData);
		this.accountCodeText.setText(accountCode);

		// Create label for music on hold class text control
		Label musicOnHoldClassLabel = new Label(configurationGroup, SWT.NONE);
		musicOnHoldClassLabel.setLayoutData(musicOnHoldClassLabelData);
		musicOnHoldClassLabel
				.setText(Messages.TenantPropertiesComposite_music_on_hold_class_label);
		musicOnHoldClassLabel.addMouseListener(mouseFocusAdapter);

		// Create the editing widget for the music on hold class
		this.musicOnHoldClassText = new Text(configurationGroup, SWT.BORDER);
		this.musicOnHoldClassText.setLayoutData(musicOnHoldClassTextData);
		this.musicOnHoldClassText.setText(musicOnHoldClass);

		/*
		 * Create the origination location ID text control if this is a ITSP
		 * server
		 */
		if (inITSPMode) {

			// This field exists only in ITSP mode. Otherwise it stays null, gets no key listener,
			// and both commit paths send "" in its place.

			// Create label for origination location ID text control
			Label originationLocationIdLabel = new Label(configurationGroup,
					SWT.NONE);
			originationLocationIdLabel
					.setLayoutData(originationLocationIdLabelData);
			originationLocationIdLabel
					.setText(Messages.ExtensionPropertiesComposite_origination_location_id_label);
			originationLocationIdLabel.addMouseListener(mouseFocusAdapter);

			// Create the editing widget for the origination location ID
			this.originationLocationIdText = new Text(configurationGroup,
					SWT.BORDER);
			this.originationLocationIdText
					.setLayoutData(originationLocationIdTextData);
			this.originationLocationIdText.setText(originationLocationId);

		}

		// Create the auto answer check box
		this.autoAnswerCheckBox = new Button(configurationGroup, SWT.CHECK);
		this.autoAnswerCheckBox.setLayoutData(autoAnswerCheckBoxData);
		this.autoAnswerCheckBox
				.setText(Messages.ExtensionPropertiesComposite_auto_answer_label);
		this.autoAnswerCheckBox.setSelection(autoAnswer);

		// Create the set penalty on agent login check box
		this.setPenaltyOnAgentLoginCheckBox = new Button(configurationGroup,
				SWT.CHECK);
		this.setPenaltyOnAgentLoginCheckBox
				.setLayoutData(setPenaltyOnAgentLoginCheckBoxData);
		this.setPenaltyOnAgentLoginCheckBox
				.setText(Messages.ExtensionPropertiesComposite_set_penalty_on_agent_login_label);
		this.setPenaltyOnAgentLoginCheckBox.setSelection(setPenaltyOnAgentLogin);

		// Create the voice mail group
		Group voiceMailGroup = new Group(this, SWT.NONE);
		voiceMailGroup.setLayout(voiceMailGroupLayout);
		voiceMailGroup.setLayoutData(voiceMailGroupData);
		voiceMailGroup
				.setText(Messages.LocationPropertiesComposite_voice_mail_group_label);
		voiceMailGroup.addMouseListener(mouseFocusAdapter);

		// Create label for voice mail box text control
		Label voiceMailBoxLabel = new Label(voiceMailGroup, SWT.NONE);
		voiceMailBoxLabel.setLayoutData(voiceMailBoxLabelData);
		voiceMailBoxLabel
				.setText(Messages.ExtensionPropertiesComposite_voice_mail_box_label);
		voiceMailBoxLabel.addMouseListener(mouseFocusAdapter);

		// Create the voice mail box editing widget
		this.voiceMailBoxText = new Text(voiceMailGroup, SWT.BORDER);
		this.voiceMailBoxText.setLayoutData(voiceMailBoxTextData);
		this.voiceMailBoxText.setText(voiceMailBox);

		// Create label for voice mail box context text control
		Label voiceMailBoxContextLabel = new Label(voiceMailGroup, SWT.NONE);
		voiceMailBoxContextLabel.setLayoutData(voiceMailBoxContextLabelData);
		voiceMailBoxContextLabel
				.setText(Messages.ExtensionPropertiesComposite_voice_mail_box_context_label);
		voiceMailBoxContextLabel.addMouseListener(mouseFocusAdapter);

		// Create the voice mail context editing widget
		this.voiceMailBoxContextText = new Text(voiceMailGroup, SWT.BORDER);
		this.voiceMailBoxContextText.setLayoutData(voiceMailBoxContextTextData);
		this.voiceMailBoxContextText.setText(voiceMailBoxContext);

		/*
		 * Create the agent list group with a text, buttons and a list all
		 * contained within a common composite
		 */
		Group agentGroup = new Group(this, SWT.NONE);
		agentGroup.setLayout(agentGroupLayout);
		agentGroup.setLayoutData(agentGroupData);
		agentGroup
				.setText(Messages.ExtensionPropertiesComposite_agents_label);
		agentGroup.addMouseListener(mouseFocusAdapter);

		/*
		 * The combined agent list composite contains the add agent text, the
		 * two buttons and the list itself
		 */
		Composite agentListComposite = new Composite(agentGroup, SWT.NONE);
		agentListComposite.setLayout(agentListCompositeLayout);
		agentListComposite.setLayoutData(agentListCompositeData);
		agentListComposite.addMouseListener(mouseFocusAdapter);

		/*
		 * Create the text control in which the agent to be added to the list is
		 * entered.
		 */
		this.addAgentText = new Text(agentListComposite, SWT.BORDER);
		this.addAgentText.setLayoutData(addAgentTextData);

		/*
		 * Create a button that when pressed causes the entered string to be
		 * added to the agent list
		 */
		Button addAgentButton = new Button(agentListComposite, SWT.PUSH);
		addAgentButton.setLayoutData(addAgentButtonData);
		addAgentButton
				.setText(Messages.ExtensionPropertiesComposite_add_agent_label);

		// Create the editing list for agents
		this.agentList = new ListViewer(agentListComposite, SWT.BORDER
				| SWT.MULTI);

		// Set the providers and sorter on the agent list
		this.agentList.setLabelProvider(new AgentListLabelProvider());
		this.agentList.setContentProvider(new AgentListContentProvider());
		// The sorter orders only what is displayed; the Vector keeps insertion order.
		this.agentList.setSorter(new ViewerSorter());

		// Set the agent list layout data
		this.agentList.getList().setLayoutData(agentListData);

		// Set the initial input for the agent list
		this.agentList.setInput(agents);

		// Create the remove agents button
		Button removeAgentButton = new Button(agentListComposite, SWT.PUSH);
		removeAgentButton.setLayoutData(removeAgentButtonData);
		removeAgentButton
				.setText(Messages.ExtensionPropertiesComposite_remove_agents_label);

		/*
		 * Add a selection listener to the remove agents button which causes all
		 * of the indicated agents to be removed from the agent list.
		 */
		removeAgentButton.addSelectionListener(new SelectionAdapter() {

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
			 *      .swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent se) {

				/*
				 * Remove all of the selected items based on what the list view
				 * is showing
				 */
				String[] agentSelection = ExtensionPropertiesComposite.this.agentList
						.getList().getSelection();
				// Removal is by value, not by index, so the sorted display order does not
				// matter. Vector.remove drops the first equal entry, and addAgentToList keeps
				// entries unique, so one removal per selected name is enough. An empty
				// selection changes nothing but still refreshes.
				for (int i = 0; i < agentSelection.length; ++i) {
					agents.remove(agentSelection[i]);
				}

				// Cause the agent list view to be refreshed
				ExtensionPropertiesComposite.this.agentList.refresh();

			}

		});

		/*
		 * Add a selection listener to the add agent button which causes the
		 * text entered in the add agent text to be added to the agent list
		 */
		addAgentButton.addSelectionListener(new SelectionAdapter() {

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse
			 *      .swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent se) {

				// Invoke the add agent helper method
				addAgentToList(addAgentText.getText().trim());

			}

		});

		/*
		 * Add a modify listener to the extension text which when the data in
		 * the extension text control is modified, peer name and voice mail box
		 * are forced to follow it
		 */
		this.extensionText.addModifyListener(new ModifyListener() {

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.
			 *      events.ModifyEvent)
			 */
			public void modifyText(ModifyEvent me) {

				// editMode is checked on every event, so after setEditMode the extension no longer
				// drives the other fields. This listener is added after the initial setText calls,
				// so building the form keeps the peer name and voice mail box that were passed in.
				// Any later change to the extension, including setExtension, overwrites both
				// fields and discards manual edits to them.
				if (editMode == false) {

					// Get the extension from the extension text
					String newExtension = extensionText.getText().trim();

					// Set the text in all of the other dependent text controls
					if (!newExtension.equals("")) {
						// For example "1001" gives the peer name "SIP/1001" and the voice mail box
						// "1001".
						peerNameText.setText("SIP/" + newExtension);
					} else {
						// Clearing the extension clears the peer name instead of leaving a bare
						// "SIP/".
						peerNameText.setText("");
					}
					voiceMailBoxText.setText(newExtension);

				}

			}

		});

		// Create the commit button
		this.actionButton = new Button(this, SWT.PUSH);
		this.actionButton.setLayoutData(actionButtonData);
		this.actionButton
				.setText((editMode) ? Messages.ExtensionPropertiesComposite_edit_label
						: Messages.ExtensionPropertiesComposite_add_label);

		// Add a selection listener to the add button
		this.actionButton.addSelectionListener(new SelectionListener() {

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
			 *      .swt.events.SelectionEvent)
			 */
			public void widgetSelected(SelectionEvent se) {

				// Run the commit action
				runCommitAction();

			}

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.
			 *      eclipse.swt.events.SelectionEvent)
			 */
			public void widgetDefaultSelected(SelectionEvent se) {

				// Do nothing

			}
		});

		// Add a general key adapter to activate the commit action
		KeyAdapter keyAdapter = new KeyAdapter() {

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.swt.events.KeyAdapter#keyPressed(org.eclipse.swt.events
			 *      .KeyEvent)
			 */
			public void keyPressed(KeyEvent ke) {

				// When enter is pressed, run the commit action
				// Only the CR and LF key codes count as Enter here.
				if (ke.keyCode == SWT.CR || ke.keyCode == SWT.LF) {
					runCommitAction();
				}

			}

		};

		// Add an key adapter specially for the add agent text control
		KeyAdapter addAgentKeyAdapter = new KeyAdapter() {

			/**
			 * {@inheritDoc}
			 *
			 * @see org.eclipse.swt.events.KeyAdapter#keyPressed(org.eclipse.swt.events
			 *      .KeyEvent)
			 */
			public void keyPressed(KeyEvent ke) {

				// When enter is pressed, add the agent to the list
				if (ke.keyCode == SWT.CR || ke.keyCode == SWT.LF) {
					// The add agent text gets only this adapter, not the commit one, so Enter
					// there adds an agent and never commits.
					addAgentToList(addAgentText.getText().trim());
				}
			}

		};

		// Add key listeners to all selector text controls
		// Enter commits from every input except the add agent text, including the check boxes, the
		// agent list and both agent buttons.
		this.extensionText.addKeyListener(keyAdapter);
		this.nameText.addKeyListener(keyAdapter);
		this.cellPhoneNumberText.addKeyListener(keyAdapter);
		this.emailText.addKeyListener(keyAdapter);
		this.peerNameText.addKeyListener(keyAdapter);
		this.alternateOriginationMethodText.addKeyListener(keyAdapter);
		this.voiceMailBoxText.addKeyListener(keyAdapter);
		this.voiceMailBoxContextText.addKeyListener(keyAdapter);
		this.originatingContextText.addKeyListener(keyAdapter);
		this.redirectingContextText.addKeyListener(keyAdapter);
		this.agentLoginContextText.addKeyListener(keyAdapter);
		this.agentLoginInterfaceText.addKeyListener(keyAdapter);
		this.agentLoginNameText.addKeyListener(keyAdapter);
		this.agentLoginPenaltyText.addKeyListener(keyAdapter);
		this.accountCodeText.addKeyListener(keyAdapter);
		this.musicOnHoldClassText.addKeyListener(keyAdapter);
		this.autoAnswerCheckBox.addKeyListener(keyAdapter);
		this.setPenaltyOnAgentLoginCheckBox.addKeyListener(keyAdapter);
		this.agentList.getList().addKeyListener(keyAdapter);
		addAgentButton.addKeyListener(keyAdapter);
		removeAgentButton.addKeyListener(keyAdapter);

		/*
		 * Add a key adapter to the origination location ID text control if one
		 * exists.
		 */
		if (this.originationLocationIdText != null) {
			this.originationLocationIdText.addKeyListener(keyAdapter);
		}

		// Add the additional key adapter to the add agent text box
		this.addAgentText.addKeyListener(addAgentKeyAdapter);

	}

	/**
	 * Internal method used to perform the configured commit action which can be
	 * either adding an extension or updating an existing one.
	 */
	private void runCommitAction() {

		// Edit mode asks for confirmation first; add mode commits at once.
		if (editMode == true) {
			// syncExec runs the dialog on the display thread and waits until it finishes. When
			// called from a listener the code is already on that thread, so it runs in place.
			Display.getDefault().syncExec(new Runnable() {

				@Override
				public void run() {

					// Cancelling sends nothing. On confirm, the update is keyed by the stored
					// extension, not by the extension text, and agents is passed as the live
					// shared Vector.
					if (MessageDialog
							.openConfirm(
									Activator.getDefault().getWorkbench()
											.getActiveWorkbenchWindow()
											.getShell(),
									Messages.ExtensionPropertiesComposite_update_extensions_title,
									Messages.ExtensionPropertiesComposite_update_extensions_body)) {

						// Assume that the origination location does not apply
						String originationLocationId = "";

						/*
						 * When available, extract the origination location ID
						 * from the origination location text control.
						 */
						if (originationLocationIdText != null) {
							originationLocationId = originationLocationIdText
									.getText().trim();
						}

						// Run the update extension properties action
						Administrator.updateExtensionPropertiesAction(tenant
								.getLocation().getName(), tenant.getName(),
								extension, nameText.getText().trim(),
								peerNameText.getText().trim(),
								alternateOriginationMethodText.getText().trim(),
								voiceMailBoxText.getText().trim(),
								voiceMailBoxContextText.getText().trim(),
								cellPhoneNumberText.getText().trim(),
								emailText.getText().trim(),
								originatingContextText.getText().trim(),
								redirectingContextText.getText().trim(),
								agentLoginContextText.getText().trim(),
								agentLoginInterfaceText.getText().trim(),
								agentLoginNameText.getText().trim(),
								agentLoginPenaltyText.getText().trim(),
								accountCodeText.getText().trim(),
								musicOnHoldClassText.getText().trim(),
								autoAnswerCheckBox.getSelection(),
								setPenaltyOnAgentLoginCheckBox.getSelection(),
								originationLocationId, agents);
					}

				}

			});
		} else {

			// Assume that the origination location does not apply
			String originationLocationId = "";

			/*
			 * When available, extract the origination location ID from the
			 * origination location text control.
			 */
			if (originationLocationIdText != null) {
				originationLocationId = originationLocationIdText.getText()
						.trim();
			}

			// Run the add extension action
			// Add sends the current trimmed extension text, since there is no stored extension
			// yet.
			Administrator.addExtensionAction(tenant.getLocation().getName(),
					tenant.getName(), extensionText.getText().trim(),
					nameText.getText().trim(), peerNameText.getText().trim(),
					alternateOriginationMethodText.getText().trim(),
					voiceMailBoxText.getText().trim(), voiceMailBoxContextText
							.getText().trim(), cellPhoneNumberText.getText()
							.trim(), emailText.getText().trim(),
					originatingContextText.getText().trim(),
					redirectingContextText.getText().trim(),
					agentLoginContextText.getText().trim(),
					agentLoginInterfaceText.getText().trim(),
					agentLoginNameText.getText().trim(),
					agentLoginPenaltyText.getText().trim(), accountCodeText
							.getText().trim(), musicOnHoldClassText.getText()
							.trim(), autoAnswerCheckBox.getSelection(),
					setPenaltyOnAgentLoginCheckBox.getSelection(),
					originationLocationId, agents);

			// When an add extension action is run, disable the add button
			// The button stays disabled and shows the wait text until reenableAddActionButton or
			// setEditMode is called. update, redraw and layout make the new text show at once.
			actionButton.setText(Messages.ExtensionPropertiesComposite_please_wait_label);
			actionButton.setEnabled(false);
			actionButton.update();
			actionButton.redraw();
			layout();
		}

	}

	/**
	 * Return the tenant object to which this extension properties composite
	 * applies.
	 *
	 * @return Tenant
	 */
	public Tenant getTenantObject() {
		return this.tenant;
	}

	/**
	 * Return the extension string to which this extension properties composite
	 * applies.
	 *
	 * @return String
	 */
	public String getExtensionString() {
		// May be null in add mode until setExtension or setEditMode gives it a value.
		return this.extension;
	}

	/**
	 * Return the current value of the extension text field.
	 *
	 * @return String
	 */
	public String getExtensionTextString() {
		// Trimmed, unlike the stored extension.
		return this.extensionText.getText().trim();
	}

	/**
	 * Set the contained extension text and internal extension field value to be
	 * the provided value.
	 *
	 * @param extension
	 */
	public void setExtension(String extension) {
		// In add mode setText fires the extension modify listener, which rewrites the peer name
		// and voice mail box from this value. SWT rejects null here.
		this.extensionText.setText(extension);
		this.extension = extension;
	}

	/**
	 * Set the extension control into edit mode.
	 */
	public void setEditMode(String extension) {

		// The extension text is left as it is; only the stored key used by updates changes. This
		// also re-enables a button that an add left disabled.

		// Set up the extension
		this.extension = extension;

		// Enable edit mode
		this.editMode = true;

		// Re-enable edit button
		this.actionButton.setEnabled(true);

		// Disable the extension text
		this.extensionText.setEnabled(false);

		// Set the action button text to reflect edit mode
		this.actionButton
				.setText(Messages.ExtensionPropertiesComposite_edit_label);

		// Cause the layout to be recomputed
		layout();

		// Force the action button to update and redraw
		this.actionButton.update();
		this.actionButton.redraw();

	}

	/**
	 * In cases where the add extension action requires putting the add
	 * button into a disabled state, it is necessary to re-enable the button in
	 * the event that the user then wants to add another extension.
	 */
	public void reenableAddActionButton() {

		/*
		 * Don't do anything if the view is currently in the edit mode.
		 */
		// Has no effect in edit mode, so it cannot replace the edit label that setEditMode
		// set.
		if (editMode == false) {

			// Re-enable the add button
			actionButton.setEnabled(true);

			// Make sure the add button text is displayed properly
			actionButton
					.setText(Messages.ExtensionPropertiesComposite_add_label);

			// Cause the layout to be recomputed
			layout();

			// Cause the add button to update and redraw
			actionButton.update();
			actionButton.redraw();

		}

	}

	/**
	 * Helper method which adds the specified string to the list of agents if
	 * that string is not empty and does not already appear in the list of
	 * agents.
	 *
	 * @param agent
	 */
	private void addAgentToList(String agent) {

		// Only add the agent to the list if its not currently present
		// The caller must pass the agent already trimmed. Matching is exact and case-sensitive
		// through Vector.contains. An empty or duplicate name is skipped, but the input is
		// still cleared below. The add goes straight into the caller's Vector.
		if (!agent.equals("") && !agents.contains(agent)) {
			agents.add(agent);
			agentList.refresh();
		}

		/*
		 * Set the text in the add agent control to nothing so that the user can
		 * enter a different agent name to be added to the list.
		 */
		addAgentText.setText("");

	}

}
