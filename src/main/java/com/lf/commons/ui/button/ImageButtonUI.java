/*
 * Paints a JButton from one shared image strip of five equal-width segments, tinted once per color
 * into four images for the up, pressed, rollover and disabled looks. installUI replaces the key
 * and focus listeners with ImageButton listeners, which only change the button model. paint reads
 * the model through getButtonState, sets the text color and draws that state's segment stretched
 * to the button with drawButton, then MetalButtonUI draws the text and icon. configure retints the
 * images and reinstalls the UI, and main opens a demo window.
 */
package com.lf.commons.ui.button;

import com.lf.commons.buttons.ButtonTheme;
import com.lf.commons.buttons.ThemedButton;
import com.lf.commons.ui.IconCache;
import com.lf.commons.ui.ImageScaler;
import com.lf.commons.ui.TokenHolder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;
import java.beans.Beans;
import java.io.Serializable;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalButtonUI;

public class ImageButtonUI
    extends MetalButtonUI
    implements Serializable
{
  /**
   * Loaded once when the class is initialized and shared by every instance; segmentWidth,
   * imageHeight and tintImage all read it.
   */
  protected static Image buttonImage = IconCache.loadIcon(String.valueOf(ImageButtonUI.class.getResource("/com/lf/commons/resource/3dbutton.png"))).getImage();
  protected Color baseColor = null;
  protected Color selectColor = null;
  protected Color rolloverColor = null;
  protected Color disabledColor = null;
  protected Color textColor = null;
  protected Color pressedTextColor = null;
  protected Color rolloverTextColor = null;
  protected Color disabledTextColor = null;
  protected Image upImage = null;
  protected Image pressedImage = null;
  protected Image rolloverImage = null;
  protected Image disabledImage = null;
  
  protected int segmentCount = 5;
  /**
   * Integer division: a strip 503 pixels wide gives 100-pixel segments, and tintImage and
   * drawButton never read its last 3 columns.
   */
  protected int segmentWidth = buttonImage.getWidth(null) / segmentCount;
  protected int imageHeight = buttonImage.getHeight(null);
  /**
   * Cap sizes in pixels. Corners are copied at this fixed size and only the edges and middle
   * stretch, so a button narrower or shorter than 22 pixels makes opposite caps overlap.
   */
  protected int leftCapWidth = 10;
  protected int topCapHeight = 10;
  protected int rightCapWidth = 12;
  protected int bottomCapHeight = 12;
  
  /**
   * Set on the first installUI call so later calls, such as those from configure, do not add a
   * second mouse listener.
   */
  protected MouseListener mouseHandler = null;
  

  /**
   * Constructor for ImageButtonUI.
   * @throws InstantiationException
   */
  public ImageButtonUI() throws InstantiationException
  {
    // Only a visual builder at design time may use this. Anywhere else it throws, and all colors
    // and images stay null.
    if (!Beans.isDesignTime()) {
      throw new InstantiationException("Do not use this constructor!");
    }
    
  }
  
  /**
   * Constructor for ImageButtonUI.
   * @param baseColor
   * @param selectColor
   * @param rolloverColor
   * @param disableColor
   * @param textColor
   * @param pressedTextColor
   * @param rolloverTextColor
   * @param disabledTextColor
   */
  public ImageButtonUI(
    Color baseColor, 
    Color selectColor, 
    Color rolloverColor, 
    Color disableColor,
    Color textColor, 
    Color pressedTextColor, 
    Color rolloverTextColor, 
    Color disabledTextColor)
  {
    this.baseColor = baseColor;
    this.selectColor = selectColor;
    this.rolloverColor = rolloverColor;
    this.disabledColor = disableColor;
    this.textColor = textColor;
    this.pressedTextColor = pressedTextColor;
    this.rolloverTextColor = rolloverTextColor;
    this.disabledTextColor = disabledTextColor;
    
    // Field initializers have run before this body, so segmentWidth and imageHeight are already
    // set when tintImage reads them. Each tint walks every pixel of the strip, and any of the four
    // images may be null if grabbing fails.
    upImage = tintImage(this.baseColor);
    pressedImage = tintImage(this.selectColor);
    rolloverImage = tintImage(this.rolloverColor);
    disabledImage = tintImage(this.disabledColor);
  }
    
  /**
   * Copies eight theme fields into the colors in the pairing below, then tints the four images;
   * the theme must not be null.
   */
  public ImageButtonUI(ButtonTheme theme)
  {
    this.baseColor = theme.background;
    this.selectColor = theme.border;
    this.rolloverColor = theme.highlight;
    this.disabledColor = theme.shadow;
    this.textColor = theme.foreground;
    this.pressedTextColor = theme.rollover;
    this.rolloverTextColor = theme.disabled;
    this.disabledTextColor = theme.focus;
    
    
    this.upImage = tintImage(baseColor);
    this.pressedImage = tintImage(selectColor);
    this.rolloverImage = tintImage(rolloverColor);
    this.disabledImage = tintImage(disabledColor);

  }
 
  public void configure(
    ThemedButton component,
    Color baseColor, 
    Color selectColor, 
    Color rolloverColor, 
    Color disableColor,
    Color textColor, 
    Color pressedTextColor, 
    Color rolloverTextColor, 
    Color disabledTextColor
    )
  {
    this.baseColor = baseColor;
    this.selectColor = selectColor;
    this.rolloverColor = rolloverColor;
    this.disabledColor = disableColor;
    this.textColor = textColor;
    this.pressedTextColor = pressedTextColor;
    this.rolloverTextColor = rolloverTextColor;
    this.disabledTextColor = disabledTextColor;
    
    upImage = tintImage(this.baseColor);
    pressedImage = tintImage(this.selectColor);
    rolloverImage = tintImage(this.rolloverColor);
    disabledImage = tintImage(this.disabledColor);
    
    // Reinstalling removes and re-adds the key and focus listeners and queues a text color update.
    // It keeps the existing mouse listener, because mouseHandler is already set.
    installUI(component);
  }

  public void installUI(JComponent c)
  {
    super.installUI(c);  // installs defaults from theme
    // fix the listeners
    KeyListener[] keyListeners = c.getKeyListeners();
    // Removes every key and focus listener, including those super.installUI just added, so each
    // install leaves exactly one of each, both from this class.
    for(KeyListener k :keyListeners)
    {
      c.removeKeyListener(k);
    }
    FocusListener[] focusListeners = c.getFocusListeners();
    for(FocusListener f:focusListeners)
    {
      c.removeFocusListener(f);
    }

    JButton b = (JButton) c;

    if(mouseHandler == null)
    {
      // do this only once
      mouseHandler = new ImageButtonMouseListener(this, b);
      c.addMouseListener(mouseHandler);
    }
    c.addKeyListener(new ImageButtonKeyListener(this, b));
    c.addFocusListener(new ImageButtonFocusListener(this, b));
    
   // Queued so the text color is set after the current event work; paint sets it again on every
   // repaint.
   SwingUtilities.invokeLater(new ForegroundRunnable(this,c));
  }
  
  /**
   * Draws the whole button: the background fill, the text color for the state, the stretched
   * image, and then MetalButtonUI's text and icon on top using that foreground.
   */
  public void paint(Graphics g, JComponent c)
  {
    AbstractButton b = (AbstractButton) c;

     // Fills the full bounds first, so any part the tinted image leaves transparent shows the look
     // and feel's button background.
     g.setColor(UIManager.getDefaults().getColor("Button.background"));
     g.fillRect(0, 0, b.getWidth(), b.getHeight());

    // get button state
    int state = getButtonState(b);
    // set the foreground color for children text, etc.
    if (b.isEnabled())
    {
      // State 1 is rollover and 2 is pressed, as returned by getButtonState; anything else,
      // including 0, gets the normal text color.
      if (state == 1) {
        b.setForeground(rolloverTextColor);
      }
      else if (state == 2) {
        b.setForeground(pressedTextColor);
      }
      else {
        b.setForeground(textColor);
      }
    }
    else {
      b.setForeground(disabledTextColor);
    }
    // paint the button
    drawButton(g, state, b.getWidth(), b.getHeight(), b.isEnabled());

    // let the UI paint the contents
    super.paint(g, c);
  }

  /**
   * Draws the image nine-slice style. The source segment starts at x = state * segmentWidth.
   * Corners are copied unscaled, edges stretch along one axis, and the middle stretches both ways
   * to fill w by h. For example, with 100-pixel segments, state 2 and a 150-wide button, the top
   * middle copies source columns 210 to 288 into destination columns 10 to 138.
   */
  public void drawButton(
    Graphics g, 
    int state, 
    int w, 
    int h, 
    boolean enabled)
  {
    Graphics2D g2 = (Graphics2D) g;
    int x = state * segmentWidth;

     Image tempImage = enabled ? 
      upImage : 
       disabledImage;
    // A rollover or pressed state replaces the image picked by the enabled flag.
    if (state == 1)
    {
       tempImage = rolloverImage;
     }
     else if (state == 2)
    {
       tempImage = pressedImage;
     }

    // T L
    g2.drawImage(
      tempImage, 
      0, 
      0, 
      leftCapWidth, 
      topCapHeight, 
      x + 0, 
      0, 
      x + leftCapWidth, 
      topCapHeight, null);

    // T M
    g2.drawImage(
      tempImage, 
      leftCapWidth, 
      0, 
      w - rightCapWidth, 
      topCapHeight, 
      x + leftCapWidth, 
      0, 
      x + segmentWidth - rightCapWidth, 
      topCapHeight, null);

    // T R
    g2.drawImage(
      tempImage, 
      w - rightCapWidth, 
      0, 
      w, 
      topCapHeight, 
      x + segmentWidth - rightCapWidth, 
      0, 
      x + segmentWidth, 
      topCapHeight, null);
      
    // M L
    g2.drawImage(
      tempImage, 
      0, 
      topCapHeight, 
      leftCapWidth, 
      h - bottomCapHeight, 
      x + 0, 
      topCapHeight, 
      x + leftCapWidth, 
      imageHeight - bottomCapHeight, null);

    // M R
    g2.drawImage(
      tempImage, 
      w - rightCapWidth, 
      topCapHeight, 
      w, 
      h - bottomCapHeight, 
      x + segmentWidth - rightCapWidth, 
      topCapHeight, 
      x + segmentWidth, 
      imageHeight - bottomCapHeight, null);

    // B L
    g2.drawImage(
      tempImage, 
      0, 
      h - bottomCapHeight, 
      leftCapWidth, 
      h, 
      x + 0, 
      imageHeight - bottomCapHeight, 
      x + leftCapWidth, 
      imageHeight, null);

    // B M
    g2.drawImage(
      tempImage, 
      leftCapWidth, 
      h - bottomCapHeight, 
      w - rightCapWidth, 
      h, 
      x + leftCapWidth, 
      imageHeight - bottomCapHeight, 
      x + segmentWidth - rightCapWidth, 
     imageHeight, null);

    // B R
    g2.drawImage(
      tempImage, 
      w - rightCapWidth, 
      h - bottomCapHeight, 
      w, 
      h, 
      x + segmentWidth - rightCapWidth, 
      imageHeight - bottomCapHeight, 
      x + segmentWidth, 
      imageHeight, null);

    // M M (fill middle area)
    g2.drawImage(
      tempImage, 
      leftCapWidth, 
      topCapHeight, 
      w - rightCapWidth, 
      h - bottomCapHeight, 
      x + leftCapWidth, 
      topCapHeight, 
      x + segmentWidth - rightCapWidth, 
      imageHeight - bottomCapHeight, null);
       
  }

  /**
   * Calls paint directly and skips ComponentUI.update's opaque background fill, since paint
   * already fills the whole area.
   */
  public void update(Graphics g, JComponent c)
  {
    paint(g, c);
  }

  @Override
  protected Color getSelectColor()
  {
    // MetalButtonUI uses this as the pressed fill color. paintButtonPressed below draws nothing,
    // so the pressed image gives that look instead.
    return selectColor;
  }

  /**
   * Builds a new image the size of the part of the strip in use. It grabs buttonImage's pixels as
   * ARGB ints, passes each through ImageScaler.tintPixel with the given color, and draws it as a
   * one-pixel line. Returns null if the grab is interrupted or aborted.
   */
  public Image tintImage(Color color)
  {
    int offsetX = 0;
    int offsetY = 0;
    int width = segmentWidth * segmentCount;
    int height = imageHeight;

    BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_4BYTE_ABGR);

    final int[] pix = new int[width * height];

    PixelGrabber pixelGrabber = new PixelGrabber(buttonImage, offsetX, offsetY, width, height, pix, 0, width);

    try {
      pixelGrabber.grabPixels();
    }
    catch (InterruptedException ex) {
      System.err.println("interrupted waiting for pixels!");
      return null;
    }

    // ABORT is set when the grab was aborted or hit an error; either way no image is built.
    if ((pixelGrabber.getStatus() & ImageObserver.ABORT) != 0) {
      System.err.println("image fetch aborted or errored");
      return null;
    }

    Graphics g = img.getGraphics();

    // pix is row-major with a stride of width: in a strip 500 wide, pixel (3, 2) sits at index 2 *
    // 500 + 3 = 1003.
    for (int j = 0; j < height; j++) {
      for (int i = 0; i < width; i++) {
        g.setColor(ImageScaler.tintPixel(pix[(j * width + i)], color));
        g.drawLine(offsetX + i, offsetY + j, offsetX + i, offsetY + j);
      }
    }

    return img;
  }

  /**
   * Pressed wins over rollover. Keyboard focus counts as rollover even when the mouse is
   * elsewhere, and a null button is treated as normal.
   */
  private int getButtonState(AbstractButton b)
  {
    final int NORMAL = 0;
     final int ROLLOVER = 1;
     final int PRESSED = 2;

     if (b == null) {
      return NORMAL;
    }
    if (b.getModel().isPressed()) {
      return PRESSED;
    }
    else if ((b.getModel().isRollover()) || 
      (b.hasFocus())) {
      return ROLLOVER;
    }
    else {
      return NORMAL; }
  }

  /**
   * No focus rectangle is drawn; focus shows as the rollover image through getButtonState.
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
   * Left empty so MetalButtonUI does not fill the pressed area over the pressed image.
   */
  @Override
     protected void paintButtonPressed(Graphics g, AbstractButton b)
  {
    
  }
  
  /**
   * Opens a demo window with one themed button carrying an icon; any exception during setup is
   * printed, not thrown.
   */
  public static void main(String[] args)
   {
     try {
      // panel
       JPanel panel = new JPanel();
      panel.setBackground(Color.WHITE);
      panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      panel.setLayout(new BorderLayout());

       // button under test
       ThemedButton instance = new ThemedButton(ButtonTheme.CONTRAST);
      instance.setIcon(new ImageIcon(ThemedButton.class.getResource("/com/lf/commons/resource/splash.png")));
      instance.setBackground(Color.WHITE);
      panel.add(instance);

       JFrame frame = new JFrame();
       frame.setContentPane(panel);
       frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
       frame.setTitle(ThemedButton.class.getName());
      frame.setIconImage(new ImageIcon(ThemedButton.class.getResource("/com/lf/commons/resource/cubes_16.png")).getImage());

       Dimension size = frame.getToolkit().getScreenSize();
       int w = 530;
      int h = 220;
      // Centers the 530 by 220 frame and raises it 10 pixels: on a 1920 by 1080 screen, x = (1920
      // - 530) / 2 = 695 and y = (1080 - 220) / 2 - 10 = 420.
      int x = (int) ((size.width - w) / 2.0);
      int y = (int) ((size.height - h) / 2.0) - 10;
      frame.setSize(w, h);
      frame.setLocation(x, y);

       frame.setVisible(true);
      new TokenHolder(panel);
     }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  
}
