package com.lf.commons.filesystem;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/*======================================================================*/
/**
 * A focus listener that will enable the file list edit actions if
 * focus is in the list area
 */
class ListFocusListener
  extends FocusAdapter
{
  final FileSystemWindow owner;


  /*~ ListFocusListener(FileSystemWindow) {{{*/
  ListFocusListener(FileSystemWindow owner)
  {
    super();
    this.owner = owner;
  }
  /*~ }}}*/


  /*~ focusGained(FocusEvent) {{{*/
  public void focusGained(FocusEvent feve)
  {
    // List actions become active whenever the file list gains focus.
    owner.controller.notifySelectionChanged();
  }
  /*~ }}}*/


}
/*}}}*/
