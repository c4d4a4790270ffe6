/*
 * Supplies a Metal-based button UI that colors a JButton with eight colors: a background and a
 * foreground for each of the normal, pressed, rollover and disabled looks. installUI replaces the
 * component's key and focus listeners with ColorButton listeners that share this object and read
 * its protected color fields at each event. A queued ColorResetRunnable then sets the starting
 * colors. configure replaces the colors later and queues ComponentColorRunnable to apply them.
 */
package com.lf.commons.ui.button;

import com.lf.commons.buttons.ButtonTheme;
import com.lf.commons.buttons.ThemedBorderButton;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.beans.Beans;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalButtonUI;

public class ColorButtonUI extends MetalButtonUI implements Serializable
{
  protected Color normalBackground = null;
  protected Color pressedBackground = null;
  protected Color rolloverBackground = null;
  protected Color disabledBackground = null;
  protected Color normalForeground = null;
  protected Color pressedForeground = null;
  protected Color rolloverForeground = null;
  protected Color disabledForeground = null;

  /**
   * Throws unless Beans reports design time, so only a visual builder can create an instance this
   * way, and its colors stay null.
   */
  public ColorButtonUI() throws InstantiationException {
    if (!Beans.isDesignTime()) {
      throw new InstantiationException("Do not use this constructor!");
    }
  }

  /**
   * Constructor for ColorButtonUI.
   * @param normalBackground
   * @param pressedBackground
   * @param rolloverBackground
   * @param disabledBackground
   * @param normalForeground
   * @param pressedForeground
   * @param rolloverForeground
   * @param disabledForeground
   */
  public ColorButtonUI(
    Color normalBackground, 
    Color pressedBackground, 
    Color rolloverBackground, 
    Color disabledBackground, 
    Color normalForeground, 
    Color pressedForeground, 
    Color rolloverForeground, 
    Color disabledForeground)
  {
    this.normalBackground = normalBackground;
    this.pressedBackground = pressedBackground;
    this.rolloverBackground = rolloverBackground;
    this.disabledBackground = disabledBackground;
    this.normalForeground = normalForeground;
    this.pressedForeground = pressedForeground;
    this.rolloverForeground = rolloverForeground;
    this.disabledForeground = disabledForeground;
  }

  /**
   * Copies eight theme fields into the color fields in the pairing written below; the theme must
   * not be null.
   */
  public ColorButtonUI(ButtonTheme theme) {
    normalBackground = theme.background;
    pressedBackground = theme.border;
    rolloverBackground = theme.highlight;
    disabledBackground = theme.shadow;

    normalForeground = theme.foreground;
    pressedForeground = theme.rollover;
    rolloverForeground = theme.disabled;
    disabledForeground = theme.focus;
  }

  public void installUI(JComponent c)
  {
    super.installUI(c);  // installs defaults from theme
    // fix the listeners
    KeyListener[] keyListeners = c.getKeyListeners();
    // Removes every key and focus listener on the component, including any that super.installUI
    // just added, so only the listeners added below react to keys and focus.
    for(KeyListener k :keyListeners)
    {
      c.removeKeyListener(k);
    }
    FocusListener[] focusListeners = c.getFocusListeners();
    for(FocusListener f:focusListeners)
    {
      c.removeFocusListener(f);
    }

    // The cast throws ClassCastException for a component that is not a JButton.
    JButton b = (JButton) c;
    c.addMouseListener(new ColorButtonMouseListener(this, b));
    c.addKeyListener(new ColorButtonKeyListener(this, b));
    c.addFocusListener(new ColorButtonFocusListener(this, b));
    
    // Queued so the starting normal or disabled colors land after the current event work and
    // override whatever colors the installed defaults set.
    SwingUtilities.invokeLater(new ColorResetRunnable(this, b));
  }

  @Override
  protected Color getSelectColor()
  {
    // MetalButtonUI fills a pressed button's content area with this color, so the fill matches the
    // pressed background the listeners set.
    return pressedBackground;
  }

  /**
   * Swaps in eight new colors. The installed listeners read these fields when events arrive, so
   * they pick up the new colors without being reinstalled. The queued runnable applies the given
   * component's normal or disabled colors.
   */
  public void configure(
    ThemedBorderButton component,
    Color normalBackground, 
    Color pressedBackground, 
    Color rolloverBackground, 
    Color disabledBackground, 
    Color normalForeground, 
    Color pressedForeground, 
    Color rolloverForeground, 
    Color disabledForeground)
  {
    this.normalBackground = normalBackground;
    this.pressedBackground = pressedBackground;
    this.rolloverBackground = rolloverBackground;
    this.disabledBackground = disabledBackground;
    this.normalForeground = normalForeground;
    this.pressedForeground = pressedForeground;
    this.rolloverForeground = rolloverForeground;
    this.disabledForeground = disabledForeground;
    
    SwingUtilities.invokeLater(new ComponentColorRunnable(this, component));
  }

  /**
   * Draws nothing, so no focus rectangle appears; focus shows through the rollover colors set by
   * the focus listener.
   */
  @Override
     protected void paintFocus(
    Graphics g, 
    AbstractButton b, 
    Rectangle viewRect, 
    Rectangle textRect, 
    Rectangle iconRect)
  {
  }

  /**
   * These getters return the current colors, which are null after the design-time constructor.
   */
  public Color getNormalBackground()
  {
    return normalBackground;
  }

  public Color getPressedBackground()
  {
    return pressedBackground;
  }

  public Color getRolloverBackground()
  {
    return rolloverBackground;
  }

  public Color getDisabledBackground()
  {
    return disabledBackground;
  }

  public Color getNormalForeground()
  {
    return normalForeground;
  }

  public Color getPressedForeground()
  {
    return pressedForeground;
  }

  public Color getRolloverForeground()
  {
    return rolloverForeground;
  }

  public Color getDisabledForeground()
  {
    return disabledForeground;
  }
}
