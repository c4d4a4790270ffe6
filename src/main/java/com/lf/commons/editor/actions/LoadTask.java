package com.lf.commons.editor.actions;

import com.lf.commons.io.EditorItem;
import com.lf.commons.ui.ComponentUtils;
import com.lf.commons.ui.ProgressPanel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import javax.swing.ImageIcon;

import org.apache.commons.vfs2.FileObject;

/**
 * First step of loading an image into a {@link SaveEditorPanel} (on the event dispatch thread):
 * starts the progress display; {@link LoadCallback} loads, {@link LoadCancel} ends.
 */
class LoadTask implements Runnable
{
	final SaveEditorPanel editor;
	final ProgressPanel progress;
	final EditorItem item;

	LoadTask(SaveEditorPanel editor, ProgressPanel progress, EditorItem item)
	{
		this.editor = editor;
		this.progress = progress;
		this.item = item;
	}

	@Override
	public void run()
	{
		// Only the progress display starts here; the reading is done by LoadCallback.
		progress.start();
	}

	/**
	 * Reads the content of a document: a local or VFS file, bytes, an image (as PNG), properties,
	 * or the text of any other content (in the document's encoding, UTF-8 if it has none).
	 * @param item The document
	 * @return The content
	 * @throws IOException If the content can't be read
	 */
	static byte[] read(EditorItem item) throws IOException
	{
		Object content = item.getContent();
		// Byte content is returned as the same array, not copied.
		if(content instanceof byte[]) return (byte[])content;
		if(content instanceof File) return Files.readAllBytes(((File)content).toPath());
		// try-with-resources closes the VFS stream even when reading fails.
		if(content instanceof FileObject) try(InputStream in = ((FileObject)content).getContent().getInputStream())
		{
			return in.readAllBytes();
		}
		// An icon is encoded as PNG whatever format it came from.
		if(content instanceof ImageIcon) return ComponentUtils.toBytes((ImageIcon)content, "png");
		if(content instanceof Properties)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			((Properties)content).store(out, null);
			return out.toByteArray();
		}
		// Anything else is treated as text; Charset.forName throws an unchecked exception for an
		// unknown encoding name, not an IOException.
		Charset charset = item.getEncoding() != null ? Charset.forName(item.getEncoding()) : StandardCharsets.UTF_8;
		// Null content gives an empty array rather than an error.
		return content != null ? content.toString().getBytes(charset) : new byte[0];
	}
}
