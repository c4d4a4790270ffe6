package com.lf.commons.editor.actions;

import com.lf.commons.io.document.PropertiesDocument;

import java.util.Date;
import java.util.Properties;

import javax.swing.ImageIcon;

/**
 * Shows the image of a {@link SaveEditorPanel}, its properties (name, path, type, size, width,
 * height) in the properties view, and updates the buttons; runs on the event dispatch thread.
 */
class RefreshTask implements Runnable
{
	final SaveEditorPanel editor;

	RefreshTask(SaveEditorPanel editor)
	{
		this.editor = editor;
	}

	@Override
	public void run()
	{
		// A null icon clears the label when no image was read.
		editor.labelImage_I18N.setIcon(editor.image != null ? new ImageIcon(editor.image) : null);
		Properties props = new Properties();
		if(editor.input != null)
		{
			// String.valueOf turns a null name or path into the text "null", because Properties
			// refuses null values.
			props.setProperty("name", String.valueOf(editor.input.getName()));
			props.setProperty("path", String.valueOf(editor.input.getPath()));
			props.setProperty("contentType", String.valueOf(editor.input.getContentType()));
			props.setProperty("size", String.valueOf(editor.input.getContentLength()));
		}
		// Width and height are shown only when an image was decoded.
		if(editor.image != null)
		{
			props.setProperty("width", String.valueOf(editor.image.getWidth()));
			props.setProperty("height", String.valueOf(editor.image.getHeight()));
		}
		editor.propertiesView.setResult(new PropertiesDocument(editor.getDocumentName(), editor.getPath(), new Date(), "text/properties", props, null, -1));
		editor.updateButtons();
		editor.revalidate();
		editor.repaint();
	}
}
