package com.lf.commons.filesystem;

import com.lf.commons.gui.AppWindowContext;
import com.lf.commons.window.results.SearchWindow;

/*======================================================================*/
/**
 * Refreshes the viewer, passes its file to the viewer window if that
 * is open, and releases the busy state afterwards
 */
class ReloadTask
  implements Runnable
{
  final FocusGainedHandler owner;


  /*~ ReloadTask(FocusGainedHandler) {{{*/
  ReloadTask(FocusGainedHandler owner)
  {
    this.owner = owner;
  }
  /*~ }}}*/


  /*~ void run() {{{*/
  public void run()
  {
    try
    {
      owner.owner.searchOptions.reset();
      SearchWindow w =
        (SearchWindow)owner.owner.searchOptions.getResultWindow();
      // The viewer window receives the file only while it is open.
      if (AppWindowContext.isOpen(w))
      {
        w.setCriteria(owner.owner.searchOptions.getCriteria());
        w.getContext().activateWindow(w);
      }
    }
    catch (Exception ex)
    {
    }
    // Runs even after a failed refresh, so the busy state is always released.
    owner.owner.nodeLoading = false;
    owner.owner.updateState();
  }
  /*~ }}}*/


}
/*}}}*/
