package com.lf.commons.f.diagnostics;

import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;
import com.lf.commons.config.UnitConfigUtil;
import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.status.IconKeys;
import com.lf.commons.gui.StatusComponent;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.collapsible.CollapsibleHeader;
import com.lf.commons.ui.collapsible.CollapsiblePanel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.beans.Beans;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;

/**
 * This class displays log messages in a collapsible text area
 */
public class CollapsibleLogPanel extends JPanel
	implements StatusComponent, ConfigurableUnit
{
	/**
	 * Constructor for Java Beans
	 */
	public CollapsibleLogPanel()
			throws InstantiationException
	{
		// Throws outside a GUI builder, so only design tools can create the panel without a
		// message vector.
		if (Beans.isDesignTime() == false)
		{
			throw new InstantiationException("Do not use this constructor!");
		}

		initComponents();
	}

	/**
	 * The normal Constructor
	 */
	public CollapsibleLogPanel(Vector messages)
	{
		// Create GUI
		initComponents();

		// Design time ends here
		if (Beans.isDesignTime())
			return;

		// Skipped at design time, where the message bundle and the message vector are not
		// available.
		Messages.register(this, getClass());

		// The vector is shared with the producer, so messages added after construction become
		// visible to appendNewMessages.
		this.messages = messages;

		// Header title and body use the header's own background
		CollapsibleHeader header = collapsiblePanel.getHeader();
		header.setTitleBackground(header.getBackground());
		header.setBodyBackground(header.getBackground());
		collapsiblePanel.getTitleLabel().setForeground(Color.BLACK);

		// Customize Collapsible panel
		collapsiblePanel.setContent(scrollPane);
		// Starts collapsed; the title must match the COLLAPSED text, which the state listener
		// swaps on every toggle.
		collapsiblePanel.setExpanded(false);
		collapsiblePanel.updateLayout();
		String title = Messages.get(CollapsibleLogPanel.class, "COLLAPSED");
		collapsiblePanel.getTitleLabel().setText(title);
		collapsiblePanel.addStateListener(new CollapsibleStateListener(this));

		// The returned data message carries the "autoscroll" flag that configureUnit and storeUnit
		// read and write.
		autoScroller = ComponentUtils.createAutoScroller(textArea_I18N, false, true, true, true);

		// Keep the caret from following document updates
		DefaultCaret caret = (DefaultCaret)textArea_I18N.getCaret();
		// NEVER_UPDATE stops the caret from jumping to the end on each insert, leaving scrolling
		// to the auto scroller.
		caret.setUpdatePolicy(DefaultCaret.NEVER_UPDATE);
	}

	/**
	 * @return The internally used {@link CollapsiblePanel}
	 */
	public CollapsiblePanel getCollapsiblePanel()
	{
		return collapsiblePanel;
	}

	/**
	 * @return A reference to this component for embedding it
	 */
	public Component getComponent()
	{
		return this;
	}

	/**
	 * Not used in this class.
	 */
	public void addIcons(IconKeys iconKeys)
	{
	}

	/**
	 * Not used in this class.
	 */
	public void removeIcons(IconKeys iconKeys)
	{
	}

	/**
	 * This convenience method appends new messages if needed
	 * and is intended to be called from outside.
	 */
	public void appendNewMessages()
	{
		int vectorSize = messages.size();
		// Returns when nothing is new or the area is hidden; hidden messages are not lost, because
		// shownCount stays put and they are appended once the panel shows again.
		if ((vectorSize < 1) || (shownCount == vectorSize) || (textArea_I18N.isShowing() == false))
			return;

		try
		{
			Document textDoc = textArea_I18N.getDocument();

			String msg;
			for (int i = shownCount; i < vectorSize; i++)
			{
				// Each element must be a String array; only its first entry is shown, so any line
				// break must already be in the text.
				msg = ((String[])messages.elementAt(i))[0];
				// The document always ends with an implicit newline, so end offset minus one is
				// the last insertable position.
				textDoc.insertString(textDoc.getEndPosition().getOffset() - 1, msg, null);

			}// for

			// Only reached when every insert succeeded; on an exception shownCount keeps its old
			// value and the whole range is retried next time.
			shownCount = vectorSize;
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Alias for {@link #appendNewMessages()}
	 */
	public void refresh()
	{
		appendNewMessages();
	}

	/**
	 * Loads unit specific properties from a data message
	 */
	public void configureUnit(String unitName, DataMessage unitProperties)
	{
		// Properties
		boolean autoscroll = unitProperties.getBoolean(unitName + ":autoscroll", false);
		// The key is prefixed with the unit name, e.g. unit "log" stores "log:autoscroll",
		// matching storeUnit.
		autoScroller.setBoolean("autoscroll", autoscroll);

		UnitConfigUtil.load(unitName, unitProperties, collapsiblePanel, "collapsiblePanel");
	}

	/**
	 * Stores unit specific properties to a data message
	 */
	public void storeUnit(String unitName, DataMessage unitProperties)
	{
		// Properties
		boolean autoscroll = autoScroller.getFlag("autoscroll");
		unitProperties.setBoolean(unitName + ":autoscroll", autoscroll);

		UnitConfigUtil.store(unitName, unitProperties, collapsiblePanel, "collapsiblePanel");
	}

	/**
	 * Listener stub
	 */
	public void unitRegistered(ConfigContext context, String unitName)
	{
	}

	/**
	 * Listener stub
	 */
	public void unitUnregistered(ConfigContext context, String unitName)
	{
	}

	// fields
	CollapsiblePanel collapsiblePanel;

	protected JPopupMenu popupMenu = null;

	protected Vector messages = null;

	protected int shownCount = 0;

	protected DataMessage autoScroller = null;

	private void initComponents()
	{
		collapsiblePanel = new CollapsiblePanel();
		JPanel southGlue = new JPanel();
		scrollPane = new JScrollPane();
		textArea_I18N = new JTextArea();

		//======== this ========
		setBorder(BorderFactory.createEmptyBorder());
		setLayout(new BorderLayout());

		//---- collapsiblePanel ----
		collapsiblePanel.setTitle("Show details");
		add(collapsiblePanel, BorderLayout.CENTER);

		//======== southGlue ========
		southGlue.setLayout(new TableLayout(new double[][] {
			{TableLayout.FILL},
			{5}}));
		add(southGlue, BorderLayout.NORTH);

		//---- textArea_I18N ----
		textArea_I18N.setFont(new Font("Monospaced", Font.PLAIN, 12));
		textArea_I18N.setToolTipText("Here you can see all log messages generated so far");
		textArea_I18N.setEditable(false);
		scrollPane.setViewportView(textArea_I18N);
	}

	private JScrollPane scrollPane;

	private JTextArea textArea_I18N;
}
