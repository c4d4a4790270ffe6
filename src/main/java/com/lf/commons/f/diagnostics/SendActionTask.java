/*
 * Carries out one event from the message sender panel on the event dispatch thread. For the send
 * button it encodes the request text, sends it to the selected template's URL through WebClient
 * and shows the decoded reply in the response tab. For the template combo it loads the template's
 * request text and enables or disables the controls to match.
 */
package com.lf.commons.f.diagnostics;

import com.lf.commons.combo.ComboItem;
import com.lf.commons.core.Messages;
import com.lf.commons.ui.status.StatusStyles;
import com.lf.commons.web.WebClient;

import java.awt.event.ActionEvent;

/** 
 * This class is used to handle the actions of the message sender panel. 
 */
class SendActionTask implements Runnable {

  // ***************************************************************************
  // Members
  // ***************************************************************************

  final ActionEvent event;
  final MessageSenderPanel owner;


  // ***************************************************************************
  // Constructor
  // ***************************************************************************

  SendActionTask(MessageSenderPanel owner, ActionEvent event) {
    this.owner = owner;
    this.event = event;
  }


  // ***************************************************************************
  // Runnable implementation
  // ***************************************************************************

  /**
   * Do send.
   */
  public void run() {
    Object src = event.getSource();

    // If it's the send-button...
    if (src == owner.buttonSend_I18N) {
      try {
        // Template data: 0 request text, 1 URL, 2 encoding, 3 send mode; the same encoding encodes
        // the request and decodes the reply.
        String[] data = (String[]) ((ComboItem) owner.templateCombo.getSelectedItem()).getData();
		    String msg = owner.requestArea.getText();
		    String url = data[1];
		    String encoding = data[2];
		    String mode = data[3];
        byte[] response = WebClient.send(url, msg.getBytes(encoding), null, null, owner, mode);
        // A null reply counts as failure and is reported as an error; an exception is only
        // printed, with no status message.
        if (response != null) {
          owner.responseArea.setText(new String(response, encoding));
          owner.tabbedPane.setEnabledAt(1, true);
          owner.tabbedPane.setSelectedIndex(1);

          if (owner.listener != null)
            owner.listener.showTimedMessage(Messages.getString(MessageSenderPanel.class, "SUCCESS_SEND")
              , StatusStyles.INFO, 5000);
        } // if
        else if (owner.listener != null)
          owner.listener.showMessage(Messages.getString(MessageSenderPanel.class, "ERROR_SEND")
            , StatusStyles.ERROR);
      } catch(Exception ex) { ex.printStackTrace(); }
    } // if
    // If it's the template-combo...
    else if (src == owner.templateCombo) {
      String[] data = (String[]) ((ComboItem) owner.templateCombo.getSelectedItem()).getData();
      owner.requestArea.setText(data[0]);
      // Empty request text, as in the placeholder entry, disables sending and the request tab;
      // otherwise the tooltip shows the target URL.
      owner.buttonSend_I18N.setEnabled(!data[0].isEmpty());
      owner.buttonSend_I18N.setToolTipText(!data[0].isEmpty() ? data[1] : null);
      owner.tabbedPane.setSelectedIndex(0);
      owner.tabbedPane.setEnabledAt(0, !data[0].isEmpty());
      owner.requestArea.setEnabled(!data[0].isEmpty());
      // The response tab is disabled on every template change, so an old reply stays hidden until
      // the next successful send.
      owner.tabbedPane.setEnabledAt(1, false);
    } // else-if

  } // run

} // SendActionTask
