package com.lf.commons.filesystem;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/*======================================================================*/
/**
 * A focus listener that will enable the tree edit actions if
 * focus is in the tree area
 */
class TreeFocusListener
  extends FocusAdapter
{
  final FileSystemWindow owner;


  /*~ TreeFocusListener(FileSystemWindow) {{{*/
  TreeFocusListener(FileSystemWindow owner)
  {
    super();
    this.owner = owner;
  }
  /*~ }}}*/


  /*~ focusGained(FocusEvent) {{{*/
  public void focusGained(FocusEvent feve)
  {
    // Tree actions become active whenever the tree gains focus.
    owner.controller.notifySelectionChanged();
  }
  /*~ }}}*/


}
/*}}}*/
