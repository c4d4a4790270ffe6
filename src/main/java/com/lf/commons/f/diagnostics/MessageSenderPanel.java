/*
 * Lets a user pick a message template, edit its request text and send it to a web service, then
 * read the reply in a second tab. setTemplates fills the combo with ComboItems whose data is a
 * String array, and the panel listens to both that combo and the send button. Each event is handed
 * to SendActionTask, which reads and changes the panel's package-private components. Index 0 of a
 * template's data holds the request text, 1 the target URL, 2 the character encoding and 3 a send
 * mode passed to WebClient. Status messages go to the optional listener set through setListener.
 */
package com.lf.commons.f.diagnostics;

import com.lf.commons.data.DataMessage;
import com.lf.commons.combo.ComboItem;
import com.lf.commons.core.Messages;
import com.lf.commons.ui.SplitPanel;
import com.lf.commons.config.ConfigContext;
import com.lf.commons.config.ConfigurableUnit;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * This panel is used to send test messages to a web service.
 */
public class MessageSenderPanel extends JPanel implements ConfigurableUnit, ActionListener {

  // ***************************************************************************
  // Protected
  // ***************************************************************************

  /** Receives the status messages of this panel. */
  protected SplitPanel listener = null;


  // ***************************************************************************
  // Constructor
  // ***************************************************************************

  /**
   * Creates a MessageSenderPanel
   */
  public MessageSenderPanel() {
    // The components must exist before any of the steps below touch them.
    initComponents();

    // Inside a GUI builder only the bare layout is built, with no text lookups or listeners.
    if (!Beans.isDesignTime()) {
      // Tabs are addressed by index: 0 is the request tab and 1 the response tab, matching the
      // order of addTab in initComponents.
      tabbedPane.setTitleAt(0, Messages.getString(getClass(), "TAB_TITLE_REQUEST"));
      tabbedPane.setTitleAt(1, Messages.getString(getClass(), "TAB_TITLE_RESPONSE"));
      Messages.localize(this, getClass());

      // Button Listener
      buttonSend_I18N.addActionListener(this);
      // Sending stays off until a template with non-empty request text is chosen; SendActionTask
      // turns it on.
      buttonSend_I18N.setEnabled(false);

      // Initial activation...
      tabbedPane.setEnabledAt(0, false);
      // Both tabs and the request editor start disabled, since there is nothing to edit or show
      // before a template is chosen.
      requestArea.setEnabled(false);
      tabbedPane.setEnabledAt(1, false);
		}
  }


  // ***************************************************************************
  // Public API
  // ***************************************************************************

  /**
   * Sets the templates.
   *
   * @param templates		the templates to try out
   */
  public void setTemplates(ComboItem[] templates) {
    // The list is rebuilt from scratch on every call, so earlier templates are dropped.
    templateCombo.removeAllItems();
    // The first entry is a placeholder with empty request text; choosing it makes SendActionTask
    // disable sending and the request tab.
    templateCombo.addItem(new ComboItem(new String[] {"", ""}, Messages.getString(getClass(), "CHOOSE"))); // NOI18N
    for(ComboItem comboItem: templates)
      templateCombo.addItem(comboItem) ;

    // Removing before adding keeps a single registration however often templates are reset; on the
    // first call the listener is only attached after the items are in place.
    templateCombo.removeActionListener(this);
    templateCombo.addActionListener(this);
  }

  /**
   * Setup a listener to deliver messages to.
   *
   * @param listener		the listener to send messages too
   */
  public void setListener(SplitPanel listener) {
    // May stay null; SendActionTask checks for null before reporting status.
    this.listener = listener;
  }


  // ***************************************************************************
  // ConfigurableUnit implementation
  // ***************************************************************************

  /**
   * @see com.lf.commons.unit.ConfigurableUnit
   */
  public void configureUnit(String selector, DataMessage configuration) {
  }

  /**
   * @see com.lf.commons.unit.ConfigurableUnit
   */
  public void storeUnit(String selector, DataMessage data) {
  }

  /**
   * @see com.lf.commons.unit.ConfigurableUnit
   */
  public void unitRegistered(ConfigContext ctx, String selector) {
  }

  /**
   * @see com.lf.commons.unit.ConfigurableUnit
   */
  public void unitUnregistered(ConfigContext arg0, String arg1) {
  }


  // ***************************************************************************
  // Events
  // ***************************************************************************

  /**
   * @see java.awt.event.ActionListener
   */
  public void actionPerformed(ActionEvent actionEvent) {
    // Both the send button and the template combo arrive here, and the task decides by event
    // source. It is queued on the event dispatch thread and reads the combo's selection when it
    // runs, not when the event fired.
    SwingUtilities.invokeLater(new SendActionTask(this, actionEvent));
  }


  // ***************************************************************************
  // UI Bindings
  // ***************************************************************************

  private void initComponents() {
    contentPanel = new javax.swing.JPanel();
    tabbedPane = new javax.swing.JTabbedPane();
    javax.swing.JScrollPane scrollPane1 = new javax.swing.JScrollPane();
    requestArea = new javax.swing.JTextArea();
    javax.swing.JScrollPane scrollPane2 = new javax.swing.JScrollPane();
    responseArea = new javax.swing.JTextArea();
    javax.swing.JPanel buttons = new javax.swing.JPanel();
    templatePanel = new javax.swing.JPanel();
    labelTemplate_I18N = new javax.swing.JLabel();
    templateCombo = new javax.swing.JComboBox();
    javax.swing.JPanel filler = new javax.swing.JPanel();
    buttonSend_I18N = new javax.swing.JButton();

    setBorder(javax.swing.BorderFactory.createEmptyBorder());
    setLayout(new java.awt.BorderLayout());

    // One column and three rows: a 10-pixel top gap, the tabbed pane filling the middle, and the
    // button strip at its preferred height.
    contentPanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.FILL}, {10, info.clearthought.layout.TableLayout.FILL, info.clearthought.layout.TableLayout.PREFERRED}}));
    ((info.clearthought.layout.TableLayout)contentPanel.getLayout()).setHGap(5);

    scrollPane1.setViewportView(requestArea);

    tabbedPane.addTab("Request", scrollPane1);

    // Only SendActionTask writes the response; the user cannot edit it.
    responseArea.setEditable(false);
    scrollPane2.setViewportView(responseArea);

    tabbedPane.addTab("Response", scrollPane2);

    contentPanel.add(tabbedPane, new info.clearthought.layout.TableLayoutConstraints(0, 1, 0, 1, info.clearthought.layout.TableLayout.FULL, info.clearthought.layout.TableLayout.FULL));

    buttons.setBorder(new javax.swing.border.EmptyBorder(5, 5, 0, 5));
    // Template chooser in a stretching left column, send button in a right column at its preferred
    // width.
    buttons.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.FILL, info.clearthought.layout.TableLayout.PREFERRED}, {info.clearthought.layout.TableLayout.PREFERRED}}));
    ((info.clearthought.layout.TableLayout)buttons.getLayout()).setHGap(5);

    templatePanel.setLayout(new info.clearthought.layout.TableLayout(new double[][] {{info.clearthought.layout.TableLayout.PREFERRED, info.clearthought.layout.TableLayout.FILL}, {info.clearthought.layout.TableLayout.PREFERRED}}));
    ((info.clearthought.layout.TableLayout)templatePanel.getLayout()).setHGap(15);
    ((info.clearthought.layout.TableLayout)templatePanel.getLayout()).setVGap(5);

    labelTemplate_I18N.setText("Template:");
    templatePanel.add(labelTemplate_I18N, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));
    // LEFT alignment keeps the combo at its preferred width instead of stretching it across the
    // fill column.
    templatePanel.add(templateCombo, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayoutConstraints.LEFT, info.clearthought.layout.TableLayoutConstraints.FULL));

    buttons.add(templatePanel, new info.clearthought.layout.TableLayoutConstraints(0, 0, 0, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.CENTER));

    filler.setLayout(new java.awt.FlowLayout());

    buttonSend_I18N.setText("Send");
    buttonSend_I18N.setToolTipText("Send message to web service");
    // The leading slash makes the icon path resolve from the classpath root.
    buttonSend_I18N.setIcon(new javax.swing.ImageIcon(getClass().getResource("/com/lf/commons/resource/upload_16.png"))); // NOI18N
    filler.add(buttonSend_I18N);

    buttons.add(filler, new info.clearthought.layout.TableLayoutConstraints(1, 0, 1, 0, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

    contentPanel.add(buttons, new info.clearthought.layout.TableLayoutConstraints(0, 2, 0, 2, info.clearthought.layout.TableLayoutConstraints.FULL, info.clearthought.layout.TableLayoutConstraints.FULL));

    add(contentPanel, java.awt.BorderLayout.CENTER);
  }

  // Variables declaration - do not modify
  javax.swing.JButton buttonSend_I18N;
  private javax.swing.JPanel contentPanel;
  private javax.swing.JLabel labelTemplate_I18N;
  /**
   * Package-private so SendActionTask can read the request, write the response and toggle the tabs
   * and the send button.
   */
  javax.swing.JTextArea requestArea;
  javax.swing.JTextArea responseArea;
  javax.swing.JTabbedPane tabbedPane;
  private javax.swing.JPanel templatePanel;
  javax.swing.JComboBox templateCombo;
  // End of variables declaration

}
