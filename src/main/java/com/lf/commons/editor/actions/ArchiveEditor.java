package com.lf.commons.editor.actions;

import com.lf.commons.io.EditorItem;

import java.io.ByteArrayInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Viewer for ZIP and JAR archives: lists the entries with size and date; saving writes the archive unchanged.
 */
@SuppressWarnings("serial")
public class ArchiveEditor extends TextEditor
{
	/** An archive viewer without a document. */
	public ArchiveEditor()
	{
		// Not editable, so saving writes the loaded archive bytes rather than the listing text.
		super(false);
	}

	/**
	 * @param item A document
	 * @return Whether it is a ZIP or JAR archive (by content type)
	 */
	@Override
	public boolean supports(EditorItem item)
	{
		String type = item.getContentType();
		// Matching by suffix accepts both plain and vendor-prefixed ZIP types; a document without
		// a content type is refused.
		return type != null && (type.endsWith("zip") || type.endsWith("java-archive") || type.endsWith("zip-compressed"));
	}

	/** @return A line per entry: size, date, name */
	@Override
	protected String toText(byte[] content) throws Exception
	{
		StringBuilder text = new StringBuilder();
		try(ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(content)))
		{
			for(ZipEntry entry = in.getNextEntry(); entry != null; entry = in.getNextEntry())
			{
				// The size is -1 when the entry header doesn't record it; %<tR reuses the time
				// argument for hour and minute.
				text.append(String.format("%10d  %tF %<tR  %s%n", entry.getSize(), entry.getTime(), entry.getName()));
			}
		}
		return text.toString();
	}
}
