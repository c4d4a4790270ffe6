package com.lf.commons.editor.actions;

import com.lf.commons.io.EditorItem;

import java.io.ByteArrayInputStream;

import javax.imageio.ImageIO;

/**
 * The work of loading an image into a {@link SaveEditorPanel} (off the event dispatch thread):
 * reads and decodes the document and picks the file filter of its path; the image stays
 * <code>null</code> if the content is no readable image.
 */
class LoadCallback implements Runnable
{
	final SaveEditorPanel editor;
	final EditorItem item;

	LoadCallback(SaveEditorPanel editor, EditorItem item)
	{
		this.editor = editor;
		this.item = item;
	}

	@Override
	public void run()
	{
		try
		{
			// ImageIO.read returns null when no registered reader decodes the bytes, so the image
			// is null then as well as on an exception.
			editor.image = ImageIO.read(new ByteArrayInputStream(LoadTask.read(item)));
		}
		catch(Exception e)
		{
			editor.image = null;
			e.printStackTrace();
		}
		// The filter is refreshed even when loading failed.
		editor.refreshFilter();
	}
}
