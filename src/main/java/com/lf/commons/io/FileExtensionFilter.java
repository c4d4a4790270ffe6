package com.lf.commons.io;

import com.lf.commons.core.Messages;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.StringUtils;

import java.io.File;
import java.util.StringTokenizer;

import org.apache.commons.vfs2.FileObject;

/**
 * A file filter that filters by a file extension, regular expression or pattern part.
 */
public class FileExtensionFilter extends javax.swing.filechooser.FileFilter implements java.io.FileFilter
{
	/** Constant which defines a case insensitive matching type. Pattern must denote the suffix. */
	public static final int CASE_INSENSITIVE_SUFFIX = 1;
	/** Constant which defines a case sensitive matching type. Pattern must denote the suffix. */
	public static final int CASE_SENSITIVE_SUFFIX = 2;
	
	/** Constant which defines a matching type where a regular expression is used. */
	public static final int REGEX = 4;
	
	/** The allowed extensions. See {@link #acceptFileObject(FileObject)}. */
	protected String[] extensions = null;
	/** The description of this filter. */
	protected String description = null;	
	
	/** The matching type. */
	protected int type = -1;
	/** The matching pattern (not used if extensions are given). */
	protected String pattern = null;
	/**
	 * This value is stored and returned by getExtra() only; matching and isSameAs() ignore it.
	 */
	protected String extra = null;
	
	//--
	
	/**
	 * For JavaBeans use only.
	 * @exception InstantiationException If not in bean designtime
	 */
	public FileExtensionFilter() throws InstantiationException
	{
		if(!java.beans.Beans.isDesignTime()) throw new InstantiationException("Do not use this constructor!");
	}
	
	/**
	 * Create a file extension filter that uses extensions.
	 * @param _extensions 1d array of extensions (without dot, <code>null</code> for none; <code>"*"</code> alone matches every file)
	 * @param descr The description (<code>null</code> for the localized UNKNOWN text)
	 * @param appendExtensions <code>true</code> to update <code>descr</code> by the extensions
	 * @param extra Extra data helpful to distinguish this filter (<code>null</code> if unknown)
	 */
	public FileExtensionFilter(String[] _extensions, String descr, boolean appendExtensions, String extra)		
	{
		// The caller's array is kept, not copied, so changing it later changes what this filter
		// matches.
		if(_extensions != null) extensions = (String[])_extensions;
		else extensions = new String[0];
			
		// Without appended extensions, a null description gives only the localized UNKNOWN text.
		if(descr != null) description = descr;
		else description = Messages.getString(FileExtensionFilter.class, "UNKNOWN");
		
		//Create a better description
		//E.g. (*.jpg, *.jpeg, *.jpe)
		if(appendExtensions)
		{
			for(int i = 0; i < extensions.length; ++i)
			{
				// A non-empty list gives for example "Images (*.jpg, *.png)"; an empty list leaves
				// the description as it is.
				if(i == 0) description = description + " (";
				
				description = description + "*." + extensions[i];
				
				if(i+1 < extensions.length) description = description + ", ";
				else description = description + ")";
			}
		}
		
		// Extensions always match case-insensitively (see matchesName), whatever type constant is
		// set here.
		type = CASE_INSENSITIVE_SUFFIX;
		this.extra = extra;
	}

	/**
	 * Create a file extension filter.
	 * @param pattern The pattern (see <code>type</code>)
	 * @param type The matching type (e.g. {@link #CASE_SENSITIVE_SUFFIX})
	 * @param descr The description of this filter (<code>null</code> for the localized UNKNOWN text)
	 * @param appendExtensions <code>true</code> to update <code>descr</code> by the pattern's extensions
	 * @param extra Extra data helpful to distinguish this filter (<code>null</code> if unknown)
	 */
	public FileExtensionFilter(String pattern, int type, String descr, boolean appendExtensions, String extra)
	{
		//Check parameter
		if(!isValidType(type))
		{
			throw new IllegalArgumentException("Given type is invalid: " + type);
		}
		// The regex is checked once here, so matchesName can rely on the pattern being compilable.
		if(type == REGEX
		&& !StringUtils.isRegex(pattern))
		{
			throw new IllegalArgumentException("Given pattern is not a regular expression: " + pattern);
		}
	
		if(descr != null) description = descr;
		else description = Messages.getString(FileExtensionFilter.class, "UNKNOWN");
		
		//Create a better description. Don't append regular expressions.
		//E.g. (*.jpg, *.jpeg, *.jpe)
		if(appendExtensions && type != REGEX)
		{
			// The pattern is split on single spaces, so two spaces in a row give an empty entry
			// and a bare "*." in the description.
			String[] extensions = pattern.split(" ");
			for(int i = 0; i < extensions.length; ++i)
			{
				if(i == 0) description = description + " (";
				
				description = description + "*." + extensions[i].trim();
				
				if(i+1 < extensions.length) description = description + ", ";
				else description = description + ")";
			}
		}
		
		this.type = type;		
		this.pattern = pattern;
		this.extra = extra;
	}

	/**
	 * Does the given file fullfill the pattern? Directories are always accepted, else calls: <code>matchesName(file.getName())</code>.
	 * @see #acceptFileObject(FileObject)
	 * @see #matchesName(String)
	 */
	public boolean accept(File file)
	{
		// Directories pass so a Swing file chooser can still open them; acceptFileObject has no
		// such check.
		if(file.isDirectory()) return true;
		return matchesName(file.getName());
	}

	/**
	 * Does the given file fullfill the pattern? Calls: <code>matchesName(fo.getName().getBaseName())</code>.
	 * @see #accept(File)
	 * @see #matchesName(String)
	 */
	public boolean acceptFileObject(FileObject fo){
		// Only the base name is matched, never the path of the file object.
		return matchesName(fo.getName().getBaseName());
	}

	/**
	 * Matches the given name?
	 * @param name The file name to match (e.g. filename.xml)
	 * @return Is the file accepted (matches one extension/pattern)
	 */
	//For speed: Put this method (or the complete matching) into the class that represents a FileObject
	public boolean matchesName(String name){
		boolean accept = false;
		if(name != null){
			String suffix = null;
			// This constructor path always sets extensions, even to an empty array, and that array
			// accepts nothing. Only the pattern constructor leaves extensions null and uses the
			// pattern branch.
			if(extensions != null){
				//Accept every file (even e.g. readme files (no extension)).
				if(extensions.length == 1 && extensions[0].equals("*")) return true;
				
				//Search for extension: use the part after the last dot
				StringTokenizer pathST = new StringTokenizer(name, ".");
				// The last dot-separated token is taken as the suffix. "archive.tar.gz" gives
				// "gz", and a name with no dot such as "readme" gives the whole name.
				while(pathST.hasMoreElements()){
					suffix = (String)pathST.nextElement();
				}
				if(suffix != null){
					for(int i = 0; i < extensions.length; ++i){
						String ext = extensions[i];
						if(ext != null && suffix.toLowerCase().equals(ext.toLowerCase())){
							accept = true;
							break;
						}
					}
				}
			}
			else{
				//Use the pattern
				if(type == REGEX){
					return StringUtils.matchesRegex(name, pattern);
				}
				else{
					// The pattern is compared against the end of the full name, so "tar.gz"
					// matches "a.tar.gz" and "xml" also matches "fooxml".
					suffix = name; //use the whole path
					
					if(type == CASE_INSENSITIVE_SUFFIX) suffix = suffix.toLowerCase();
				
					StringTokenizer pathST = new StringTokenizer(pattern, " ");
					while(pathST.hasMoreElements()){
						String value = (String)pathST.nextElement();
						if(type == CASE_INSENSITIVE_SUFFIX){
							value = value.toLowerCase();
						}
				
						//suffix match
						if(suffix.endsWith(value)){
							accept = true;
							break;
						}
					}
				}
			}
		}
		return accept;
	}
	/**
	 * Get the description of this filter.
	 * @return The description
	 */
	public String getDescription()
	{
		return description;
	}

	public String[] getExtensions(){
		return extensions;
	}
	/**
	 * Entries are joined with spaces, matching the format the pattern constructor expects, for
	 * example {"jpg","png"} gives "jpg png".
	 */
	public String joinExtensions(){
		if(extensions == null) return null;
		StringBuilder buffer = new StringBuilder(0);
		for(String extension : extensions){
			if(buffer.length() > 0) buffer.append(' ');
			buffer.append(extension);
		}
		return buffer.toString();
	}

	//-- DISPLAY RELATED

	/**
	 * Has this filter the same description, pattern, extensions and type as the given filter?
	 * @param filter The filter to compare with (null prohibited)
	 * @return Are they the same
	 */
	public boolean isSameAs(FileExtensionFilter filter){
		// The extra value is left out of this comparison, so filters that differ only in extra
		// count as the same.
		if(!ArrayUtils.isEqual(description, filter.description)) return false;
		if(!ArrayUtils.isEqual(pattern, filter.pattern)) return false;
		if(!ArrayUtils.isArrayEqual(extensions, filter.extensions)) return false;
		if(type != filter.type) return false;
		return true;
	}
	
	/**
	 * Get a readable representation of this filter (its description).
	 * @return The description.
	 */
	public String toString(){
		return this.getDescription();
	}

	
	//--
		
	/**
	 * Create a filter that matchs all files.
	 * @param appendExtensions <code>true</code> to update the description
	 * @return The filter
	 */
	public static FileExtensionFilter createAllFilesFilter(boolean appendExtensions)
	{
		String defaultDescr = Messages.getString(FileExtensionFilter.class, "ALL_FILES");
		// A single "*" entry is the special case in matchesName that accepts every name, including
		// names with no extension.
		return new FileExtensionFilter(new String[]{ "*" }, defaultDescr, appendExtensions, null);
	}
	
	/**
	 * Check if the given type is a defined type.<br>
	 * Currently the types {@link #CASE_INSENSITIVE_SUFFIX}, {@link #CASE_SENSITIVE_SUFFIX}
	 * and {@link #REGEX} are defined.
	 * @param _type The type
	 * @return Is it defined
	 */
	public static boolean isValidType(int _type)
	{
		// The values are distinct bit flags (1, 2, 4), but only single values are accepted, never
		// a combination.
		return _type == CASE_INSENSITIVE_SUFFIX
		|| _type == CASE_SENSITIVE_SUFFIX
		|| _type == REGEX;
	}
	
	/** Get the set file matching type. Use one of the defined types.  */
	public int getType()
	{
		return type;
	}
	
	/** Get the matching pattern. */
	public String getPattern()
	{
		return pattern;
	}

	public boolean hasExtensions(){
		return(
			extensions != null && extensions.length >= 1);
	}
	
	public String getExtra()
	{
		return extra;
	}
}
