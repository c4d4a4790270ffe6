package com.lf.commons.editor.actions;

import com.lf.commons.core.Messages;
import com.lf.commons.report.PrintingManager;
import com.lf.commons.status.SaveDialogs;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.print.PrintService;

/**
 * Dispatches toolbar button clicks to save modes 1, 3 and 4, to printing, or to the properties
 * view.
 */
class SaveActionListener implements ActionListener
{
   final SaveEditorPanel editor;

   SaveActionListener(SaveEditorPanel fileEditor)
   {
      super();
      editor = fileEditor;
   }

   @Override
   public void actionPerformed (ActionEvent event)
   {
      Object obj = event.getSource();
      if (obj == editor.buttonSave_I18N)
         // start the save task
         editor.startSaveTask (1);
      else if (obj == editor.buttonSaveAs_I18N)
         // start the save task
         editor.startSaveTask (3);
      else if (obj == editor.buttonSaveAsURL_I18N)
         // start the save task
         editor.startSaveTask (4);
      else if (obj == editor.buttonPrint_I18N)
      {
         // find the default printer without open dialog
         PrintService selected = (PrintService) Messages.getProperty ("DefaultPrinter", (Object) null);
         // The default printer is used only if it is stored and still reported as available.
         // Otherwise null is passed.
         boolean useDefault = selected != null ? PrintingManager.isPrinterAvailable(selected.getName(), true) : false;
         // print the image, with the default printer if available
         SaveDialogs.printImage(editor.image, "Screen Shot", useDefault ? selected : null);
         // update the buttons
         editor.updateButtons();

      } else if (obj == editor.buttonProperties_I18N) {
         // select the correct view
         CardLayout layout = (CardLayout) editor.cardPanel.getLayout();
         // switch the selected page effectively
         if (editor.buttonProperties_I18N.isSelected())
            layout.show(editor.cardPanel, "properties");
         else
            layout.show(editor.cardPanel, "content");
         // refresh the buttons
         editor.updateButtons();
      }
   }
}
