package com.lf.commons.files.types;

/**
 * A file type: the names it matches and how files of the type are opened or edited in the
 * editor window (see <code>filesystem.FileTypeHandler</code>). The settings keep them
 * ({@link FileTypesUnit}).
 */
public class FileType
{
	/** Mode bit: files of the type are opened */
	public static final int OPEN = 1;
	/** Mode bit: files of the type are edited */
	public static final int EDIT = 2;

	/** The names matched, a pattern of the kind {@link #patterns} (e.g. extensions <code>"txt log"</code>) */
	public String extensions;
	/** The kind of pattern, a type of {@link com.lf.commons.io.FileExtensionFilter} (e.g. <code>CASE_INSENSITIVE_SUFFIX</code>) */
	public int patterns;
	/** The key of the description, see {@link FileTypesUnit#getDescription(FileType, String)} */
	public String descriptionKey;
	/** The content type the files are opened as, e.g. <code>"text/plain"</code>; <code>null</code> to guess it from the name */
	public String encoding;
	/** The modes the type takes part in, {@link #OPEN} and {@link #EDIT} combined */
	public int modes;
	/** Whether opening is enabled */
	public boolean openEnabled;
	/** Whether editing is enabled */
	public boolean editEnabled;

	/**
	 * @param extensions The names matched, see {@link #extensions}
	 * @param patterns The kind of pattern, see {@link #patterns}
	 * @param descriptionKey The key of the description
	 * @param encoding The content type, <code>null</code> to guess it
	 * @param modes {@link #OPEN} and {@link #EDIT} combined; both are enabled
	 */
	public FileType(String extensions, int patterns, String descriptionKey, String encoding, int modes)
	{
		this.extensions = extensions;
		this.patterns = patterns;
		this.descriptionKey = descriptionKey;
		this.encoding = encoding;
		// The modes combine the bits, e.g. OPEN | EDIT = 3 for both, 0 for neither.
		this.modes = modes;
		// New types start enabled in both modes; FileTypesUnit.getFileTypes then sets both flags
		// from the settings, true where none is stored.
		openEnabled = true;
		editEnabled = true;
	}
}
