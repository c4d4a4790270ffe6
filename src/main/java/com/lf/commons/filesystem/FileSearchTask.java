/*
 * Runs a recursive file system search as a background task. createTask builds the task together
 * with its ImportResult window. run then calls validateInput, which checks the paths, reads the
 * option flags into fields and checks the pattern. Each start directory is walked depth-first,
 * collecting entries that pass both matchesKind and matchesName. The hits go to the result handler
 * in a SearchResultsPanel that also receives the registered ExplorerListeners. Progress lines and
 * the final state reach the task window through reportMessage and reportStatus.
 */
package com.lf.commons.filesystem;

import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.gui.handler.ExplorerListener;
import com.lf.commons.gui.handler.ResultHandler;
import com.lf.commons.io.FileHelper;
import com.lf.commons.ui.StatusMessage;
import com.lf.commons.task.ImportResult;
import com.lf.commons.util.ArrayUtils;
import com.lf.commons.util.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

import javax.swing.Icon;

/**
 * Provides a long-running search in the file system.
 */
public class FileSearchTask
  implements java.lang.Runnable
{
    // Global variables
	private String searchText= null;
	/**
	 * Tokens of the search text split on spaces; they are filled only when the search is not in
	 * regex mode and whole words are on.
	 */
	private String words[]= null;
    private ImportResult taskWindow= null;
    private File paths[]= null;
    private DataMessage options= null;
    /**
     * Number of entries tested by matchesKind during one run, inserted into the result message as
     * %checked%.
     */
    private int checkedCount= 0;
    private ResultHandler resultHandler= null;
    private String title= null;
    /**
     * ExplorerListener instances added to every results panel the run creates; addListener rejects
     * duplicates.
     */
    protected Vector listeners;
    /**
     * Optional sort and filter criteria applied to the results panel when not null.
     */
    protected String sortSpec= null;
    protected String filterSpec= null;
    /**
     * Flags copied from the options by validateInput. The three kind flags are combined with OR,
     * so when all three are false no entry matches.
     */
    private boolean simpleSearch= false;
    private boolean caseSensitive= false;
    private boolean wholeWords= false;
    private boolean searchFiles= false;
    private boolean searchHidden= false;
    private boolean searchDirectories= false;

/* --------------------------- Static methods --------------------------- */

    /**
	 * Creates the task for searching in the file system.
	 * @param searchWords [<b>String</b>]: Search pattern.
	 * @param imageURL [<b>Icon</b>]: Icon of the task.
	 * @param paths [<b>File[]</b>]: Directories to search in.
	 * @param searchOptions [<b>DataMessage</b>]: Options of the search.
	 * @param resultHandler [<b>ResultHandler</b>]: Processor for a search result.
	 * @param taskUid [<b>String</b>]: Identifier of the task.
	 * @param async [<b>boolean</b>]: Asynchronous flag of the task.
	 */
	public static ImportResult createTask(String searchWords, Icon imageURL,
		File paths[], DataMessage searchOptions, ResultHandler resultHandler, String taskUid,
		boolean async)
	{
		// Title is FIND, then the quoted words, then IN and the comma-separated paths. For
		// example, words abc and paths /a and /b give FIND "abc" IN /a, /b, with FIND and IN taken
		// from the localized texts.
		String title= Messages.get(FileSearchTask.class, "FIND");
		if (searchWords != null) title+= " \"" + searchWords + '"';
		if (paths != null)
		{ title+= ' ' + Messages.get(FileSearchTask.class, "IN") + ' ';
		  for (int index= 0; index < paths.length; index++)
		  { title+= paths[index];
		    if (index + 1 < paths.length) title+= ", "; } }
		// Fixed task settings are passed positionally to the ImportResult constructor, so their
		// order must follow its parameter list.
		final String name= "[commons] File System Searcher";
		final int cores= 1;
		final boolean canPause= true;
		final boolean cancelled= false;
		final int priority= 0;
		final boolean hidden= true;
		final boolean canCancel= false;
		final boolean showProgress= true;
		final boolean canRemind= true;
		final boolean clearTaskWindow= false;
		final String uid= taskUid;
        FileSearchTask task= new FileSearchTask();
        ImportResult taskWindow= new ImportResult(
          task, title, title, name, cores, canPause, cancelled, priority,
          hidden, imageURL, canCancel, showProgress, canRemind, clearTaskWindow, uid, async );
        // Inputs are only stored here; run checks them later through validateInput.
        task.taskWindow= taskWindow;
        task.paths= paths;
        task.options= searchOptions;
        task.searchText= searchWords;
        task.resultHandler= resultHandler;
        task.title= title;
        Messages.register("Commons_SearchTask", taskWindow);
        return taskWindow;
    }

/* --------------------------- Constructors --------------------------- */

    public FileSearchTask()
    { super();
      this.listeners= new Vector(0); }

/* --------------------------- Destructors --------------------------- */

    protected void finalize()
      throws Throwable
    { super.finalize();
      if (this.options != null)
        this.options.clear();
      if (this.listeners != null)
        this.listeners.removeAllElements(); }

/* --------------------------- Methods --------------------------- */

    /**
	 * Searches the file system.
	 */
    public void run()
    { if (!this.validateInput()) return;
      try {
          // The counter is reset on each run, so the message counts only this search.
          this.checkedCount= 0;
          Vector results= new Vector(0);
          // A start path can itself be a hit before its contents are walked. An exception inside
          // one tree is ignored so the remaining paths are still searched.
          for (int index= 0; index < paths.length; index++)
          { if (this.matchesKind(paths[index]) && this.matchesName(paths[index]))
              results.add(paths[index]);
            try { this.searchDirectory(results, paths[index]); } catch (Exception exc) {}
            // Cancellation becomes an InterruptedException so the catch below reports the
            // cancelled state.
            if (this.taskWindow.isCancelled()) throw new InterruptedException(); }
          // Return search results
          if (this.resultHandler != null)
          { // Report search result
            int counter= results.size();
            // The singular text is used only for exactly one hit; zero hits use the multiple form.
            String message= (counter == 1)
              ? Messages.get(FileSearchTask.class, "FOUND_SINGLE")
              : Messages.get(FileSearchTask.class, "FOUND_MULTI");
            // Placeholders are replaced with numbers. For example, 3 hits among 120 tested entries
            // put 3 for %count% and 120 for %checked%.
            message= message.replaceAll("(%count%)", String.valueOf(counter));
            message= message.replaceAll("(%checked%)", String.valueOf(checkedCount));
            // A results panel is built and handed over only when something was found; with zero
            // hits only the status is reported.
            if (counter > 0)
            { final StatusMessage status= StatusMessage.create(message, 10000);
              SearchResultsPanel result= new SearchResultsPanel(results, this.title,
                this.taskWindow.getContext(), status);
              // Apply search result criteria
              if (this.sortSpec != null)
                result.setSortSpec(this.sortSpec);
              if (this.filterSpec != null)
                result.setFilterSpec(this.filterSpec);
              // Notify the result handler
              Messages.register("Commons_FileSystemFindTab", result);
              // Every listener added to this task is passed on, so events from the results panel
              // reach them.
              for (ExplorerListener listener: (Vector<ExplorerListener>) this.listeners)
                result.addListener(listener);
              this.resultHandler.addResult(result);
              // Failures while refreshing or activating the handler are ignored so that the final
              // status is still reported.
              try { this.resultHandler.update();
                    if (AppWindowContext.isAttached(this.resultHandler))
                      this.resultHandler.getContainer().activate(this.resultHandler); }
              catch (Exception exc) { } }
            this.reportStatus(2, message); }
          // Report if there is no result handler
          else this.reportStatus(
            4,
            Messages.get(FileSearchTask.class, "NO_RESULTS") ); }
      // End of search
      catch (Exception exc)
      { if (exc.getClass().getName().equals("java.lang.InterruptedException"))
          this.reportStatus(
            6,
            Messages.get(FileSearchTask.class, "CANCELLED") );
        else
        { this.reportStatus(
            5,
            Messages.get(FileSearchTask.class, "UNEXPECTED_ERROR") );
          // Cancellation is recognized by its exact class name; any other exception reports the
          // error state and prints its stack trace.
          exc.printStackTrace(); } } }

    /**
     * Depth-first walk that adds matching children to found. It recurses into subdirectories
     * unless they resolve back to this directory or an ancestor, and it checks cancellation on
     * entry and after each child.
     */
    private void searchDirectory(Vector found, File path)
    { if (this.taskWindow.isCancelled()) return;
      // Each visited directory is written to the task window as a progress line.
      this.reportMessage(path.getAbsolutePath());
      File children[]= FileHelper.listFiles(path);
      // A directory that cannot be listed gives null and is skipped.
      if (children == null) return;
      for (int index= 0; index < children.length; index++)
      { if (this.matchesKind(children[index]) && this.matchesName(children[index]))
          found.add(children[index]);
        if (children[index].isDirectory() && !isAncestorLink(path, children[index]))
          this.searchDirectory(found, children[index]);
        if (this.taskWindow.isCancelled()) return; } }

    /**
     * Tells whether the child directory resolves to the parent or one of its ancestors.
     */
    private static boolean isAncestorLink(File parent, File child)
    { try { String target= child.getCanonicalPath();
            // Walks from parent upward. For example, a link /a/b/loop that resolves to /a is
            // caught when the ancestor /a matches. If a canonical path cannot be resolved, the
            // child counts as a loop and is not entered.
            for (File ancestor= parent.getAbsoluteFile(); ancestor != null; ancestor= ancestor.getParentFile())
              if (ancestor.getCanonicalPath().equals(target)) return true;
            return false; }
      catch (IOException exc) { return true; } }

    /**
     * Every tested entry is counted first. The entry is then accepted if any enabled kind applies,
     * so a hidden file passes when either files or hidden entries are enabled.
     */
    private boolean matchesKind(File path)
    { ++this.checkedCount;
      return (this.searchFiles && path.isFile()) || (this.searchHidden && path.isHidden()) || (this.searchDirectories && path.isDirectory()); }

    /**
     * Simple mode with whole words accepts a name that matches any single word. Simple mode
     * without whole words matches against the whole search text. Regex mode needs a non-empty name
     * that matches the pattern. Case sensitivity chooses between StringUtils.matches and its
     * ignore-case form.
     */
    private boolean matchesName(File path)
    { if (this.simpleSearch)
		{ if (this.wholeWords)
			{ for (String word: this.words)
				{ if (this.caseSensitive)
						{ if (StringUtils.matches(path.getName(), word))
							return true; }
					  else { if (StringUtils.matchesIgnoreCase(path.getName(), word))
							return true; } }
					// No word matched the name.
					return false; }
			else { if (this.caseSensitive)
					return StringUtils.matches(path.getName(), searchText);
				else return StringUtils.matchesIgnoreCase(path.getName(), searchText); } }
      else { // searchRegEx
        String comparator= path.getName();
        if (comparator.length() > 0 && StringUtils.matchesPattern(comparator, this.searchText))
          return true; }
      return false; }

    /**
     * A newline is appended, and nothing happens while no task window is set.
     */
    private void reportStatus(int state, String line)
    { if (this.taskWindow != null)
        this.taskWindow.setState(state, line + ArrayUtils.NEWLINE); }

    private void reportMessage(String line)
    { if (this.taskWindow != null)
        this.taskWindow.addMessage(line + ArrayUtils.NEWLINE); }

    private void reportText(String text)
    { if (this.taskWindow != null)
        this.taskWindow.addMessage(text); }

    /**
     * Three checks run in order, and the first failure returns false with its own message. Every
     * path must be a directory; a null path array also fails through the caught exception. Every
     * option must be readable. The text must not be blank and, in regex mode, must compile.
     */
    private boolean validateInput()
    { // Check paths to search
      try { for (File path: this.paths)
              if (!path.isDirectory()) throw new IllegalArgumentException(); }
      catch (Exception exc)
      { this.reportStatus(4,
          Messages.get(FileSearchTask.class, "PATHS_INVALID"));
          return false; }
      // Check global options
      try { this.simpleSearch= this.options.getBoolean("radioButtonSimple");
            this.caseSensitive= this.options.getBoolean("checkBoxCase");
            this.wholeWords= this.options.getBoolean("checkBoxWords");
            this.options.getBoolean("radioButtonRegex");
            this.options.getBoolean("checkBoxOnTheFly");
            this.searchFiles= this.options.getBoolean("checkBoxFiles");
            this.searchHidden= this.options.getBoolean("checkBoxHidden");
            this.searchDirectories= this.options.getBoolean("checkBoxDirectories"); }
      catch (Exception exc)
      { this.reportStatus(4,
          Messages.get(FileSearchTask.class, "OPTIONS_INVALID"));
          return false; }
      // Check local options
      try { // Check search pattern
            // Null or blank search text fails here.
            if (this.searchText.trim().length() == 0)
              throw new IllegalArgumentException();
            // Compiling only checks the syntax; an invalid pattern throws PatternSyntaxException
            // and fails validation.
            if (this.options.getBoolean("radioButtonRegex"))
              Pattern.compile(this.searchText);
			else if (this.wholeWords)
				{ StringTokenizer tokens= new StringTokenizer(this.searchText, " ");
					// Words are split on spaces; for example, "foo bar" gives {foo, bar}.
					this.words= new String[tokens.countTokens()];
					for (int index= 0; tokens.hasMoreTokens(); index++)
						words[index]= tokens.nextToken(); }
            return true;
          }
      catch (Exception exc)
      { this.reportStatus(
          4,
          Messages.get(FileSearchTask.class, "PATTERN_INVALID") );
        return false; } }

/* --------------------------- Memory --------------------------- */

    /**
	 * Attaches an event listener for the launched file explorer.
	 */
    public void addListener(ExplorerListener listener)
    { if (!this.listeners.contains(listener))
        this.listeners.addElement(listener); }

    /**
	 * Detaches the specified event listener.
	 */
    public void removeListener(ExplorerListener listener)
    { this.listeners.remove(listener); }
}
