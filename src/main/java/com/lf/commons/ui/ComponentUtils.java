package com.lf.commons.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;
import java.util.function.Supplier;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.spi.ImageWriterSpi;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import info.clearthought.layout.TableLayout;
import info.clearthought.layout.TableLayoutConstraints;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.Selectors;

import com.lf.commons.core.Messages;
import com.lf.commons.data.DataMessage;
import com.lf.commons.io.FileExtensionFilter;
import com.lf.commons.swing.StatusUpdater;
import com.lf.commons.ui.status.StatusStyles;

/**
 * Static Swing helpers: text component menus and marks, component tree walks, icons and images,
 * the file clipboard, opening files with the system, running on the event dispatch thread and key bindings.
 */
public final class ComponentUtils
{
	/** The base colour of the red button theme */
	public static final Color RED = new Color(200, 60, 60);
	/** The base colour of the green button theme */
	public static final Color GREEN = new Color(60, 160, 60);
	/** The base colour of the blue button theme */
	public static final Color BLUE = new Color(60, 100, 200);
	/** The background of a field that waits for input */
	public static final Color HIGHLIGHT_COLOR = new Color(255, 255, 200);
	/** Same as {@link #HIGHLIGHT_COLOR} */
	public static final Color HIGHLIGHT_BACKGROUND = HIGHLIGHT_COLOR;
	/** The flavor of the library's file clipboard: a <code>Vector</code> of {@link File} and {@link FileObject} entries in this VM */
	public static final DataFlavor FILE_LIST_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=java.util.Vector", "File list");
	/** Same as {@link #FILE_LIST_FLAVOR} */
	public static final DataFlavor FILE_OBJECT_FLAVOR = FILE_LIST_FLAVOR;
	/** Same as {@link #FILE_LIST_FLAVOR} */
	public static final DataFlavor fileFlavor = FILE_LIST_FLAVOR;
	/** Same as {@link #FILE_LIST_FLAVOR} */
	public static final DataFlavor vfsFlavor = FILE_LIST_FLAVOR;

	/** The background of a field marked as erroneous */
	private static final Color ERROR_BACKGROUND = Color.PINK;

	private ComponentUtils()
	{
	}

	//--- text components

	/**
	 * Gives the text component a context menu with cut, copy and paste.
	 * @param text The text component
	 */
	public static void installContextMenu(JTextComponent text)
	{
		JPopupMenu menu = new JPopupMenu();
		JMenuItem cut = menu.add(Messages.getString(ComponentUtils.class, "CUT"));
		JMenuItem copy = menu.add(Messages.getString(ComponentUtils.class, "COPY"));
		JMenuItem paste = menu.add(Messages.getString(ComponentUtils.class, "PASTE"));
		cut.addActionListener(e -> text.cut());
		copy.addActionListener(e -> text.copy());
		paste.addActionListener(e -> text.paste());
		menu.addPopupMenuListener(new PopupMenuListener()
		{
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				// Equal start and end means nothing is selected. Paste needs only an editable
				// component.
				boolean selected = text.getSelectionStart() != text.getSelectionEnd();
				cut.setEnabled(selected && text.isEditable());
				copy.setEnabled(selected);
				paste.setEnabled(text.isEditable());
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
		// This replaces any popup menu set before.
		text.setComponentPopupMenu(menu);
	}

	/** Same as {@link #installContextMenu(JTextComponent)} */
	public static void decorateTextComponent(JTextComponent text) { installContextMenu(text); }
	/** Same as {@link #installContextMenu(JTextComponent)} */
	public static void initTextComponent(JTextComponent text) { installContextMenu(text); }

	/**
	 * Gives the field its context menu and optionally selects its whole text when it gains the focus.
	 * @param field The field
	 * @param selectOnFocus <code>true</code> to select the text on focus gain
	 */
	public static void configureTextField(JTextField field, boolean selectOnFocus)
	{
		installContextMenu(field);
		// Each call adds another listener, so the context menu is replaced but selection listeners
		// accumulate.
		if(selectOnFocus) field.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				field.selectAll();
			}
		});
	}

	/**
	 * Marks a component as erroneous by a pink background, or gives it back the text field background.
	 * @param component The component
	 * @param marked <code>true</code> to mark, <code>false</code> to clear the mark
	 */
	public static void setErrorMarked(JComponent component, boolean marked)
	{
		// Opacity is only switched on, never off, so a cleared field keeps painting the text field
		// background.
		if(marked) component.setOpaque(true);
		component.setBackground(marked ? ERROR_BACKGROUND : UIManager.getColor("TextField.background"));
	}

	/**
	 * Shows a prompt as the text of an empty field: it is removed when the field gains the focus and
	 * put back when the field loses the focus empty.
	 * @param field The field
	 * @param prompt The prompt text
	 */
	public static void setPromptText(JTextField field, String prompt)
	{
		// The prompt is real text, so getText() returns it while the field is unfocused. A typed
		// text equal to the prompt is cleared on the next focus gain.
		if(field.getText().isEmpty()) field.setText(prompt);
		field.addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusGained(FocusEvent e)
			{
				if(field.getText().equals(prompt)) field.setText("");
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				if(field.getText().isEmpty()) field.setText(prompt);
			}
		});
	}

	/** Same as {@link #setPromptText(JTextField, String)} */
	public static void installHint(JTextField field, String hint) { setPromptText(field, hint); }

	/**
	 * Lets a provider supply the tool tip of a component: the text is asked for each time the mouse enters it.
	 * @param component The component, e.g. the message label of a status bar
	 * @param provider The provider
	 */
	public static void installProvider(JComponent component, ValueProvider provider)
	{
		// The manager only shows tool tips for registered components. The text is fetched on every
		// entry so the tip is current.
		ToolTipManager.sharedInstance().registerComponent(component);
		component.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseEntered(MouseEvent e)
			{
				component.setToolTipText(provider.getText(component));
			}
		});
	}

	/**
	 * @param field The password field
	 * @param password The password, <code>null</code> to clear the field
	 */
	public static void setPassword(JTextComponent field, String password)
	{
		field.setText(password);
	}

	//--- component trees

	/**
	 * Adds the component and all components inside it to the vector, depth first.
	 * @param component The component to start with
	 * @param components Receives the components
	 * @param className Only components of this class or a subclass are added (<code>null</code> for all)
	 */
	public static void collectComponents(Component component, Vector components, String className)
	{
		// This walks superclasses only, comparing full class names, so interfaces never match. The
		// break adds each component at most once.
		for(Class<?> c = component.getClass(); c != null; c = c.getSuperclass())
		{
			if(className == null || c.getName().equals(className))
			{
				components.addElement(component);
				break;
			}
		}
		if(component instanceof Container)
		{
			for(Component child : ((Container)component).getComponents()) collectComponents(child, components, className);
		}
	}

	/**
	 * Adds the node and all its descendants to the vector, depth first.
	 * @param nodes Receives the nodes
	 * @param node The node to start with
	 */
	public static void collectNodes(Vector nodes, DefaultMutableTreeNode node)
	{
		nodes.addElement(node);
		// Every descendant must be a DefaultMutableTreeNode, otherwise the cast throws
		// ClassCastException.
		for(int i = 0; i < node.getChildCount(); ++i) collectNodes(nodes, (DefaultMutableTreeNode)node.getChildAt(i));
	}

	/**
	 * Enables or disables the component and all components inside it.
	 * @param component The component
	 * @param enabled The new state
	 */
	public static void setEnabledRecursively(Component component, boolean enabled)
	{
		Vector<Component> components = new Vector<Component>();
		collectComponents(component, components, null);
		// The list includes the component itself.
		for(Component c : components) c.setEnabled(enabled);
	}

	/** Same as {@link #setEnabledRecursively(Component, boolean)} */
	public static void setEnabledRecursive(Component component, boolean enabled) { setEnabledRecursively(component, enabled); }
	/** Same as {@link #setEnabledRecursively(Component, boolean)} */
	public static void setPanelEnabled(Component component, boolean enabled) { setEnabledRecursively(component, enabled); }
	/** Same as {@link #setEnabledRecursively(Component, boolean)} */
	public static void setComponentsEnabled(Component component, boolean enabled) { setEnabledRecursively(component, enabled); }
	/** Same as {@link #setEnabledRecursively(Component, boolean)}: the token field of a connection panel takes input only if the connection is editable */
	public static void installTokenSupport(Component field, boolean editable) { setEnabledRecursively(field, editable); }

	/**
	 * Calls the updater with the new text each time the text of the label changes.
	 * @param label The label, e.g. of a status bar
	 * @param updater The updater
	 */
	public static void addStatusUpdater(JLabel label, StatusUpdater updater)
	{
		label.addPropertyChangeListener("text", e -> updater.update(e.getNewValue()));
	}

	/**
	 * Makes the text components in the component tree editable or read-only, and enables or
	 * disables its buttons and combo boxes.
	 * @param component The component
	 * @param editable The new state
	 */
	public static void setEditable(Component component, boolean editable)
	{
		Vector<Component> components = new Vector<Component>();
		collectComponents(component, components, null);
		for(Component c : components)
		{
			if(c instanceof JTextComponent) ((JTextComponent)c).setEditable(editable);
			else if(c instanceof AbstractButton || c instanceof JComboBox) c.setEnabled(editable);
		}
	}

	/**
	 * Aligns the label columns of form panels: the labels in the first column of the panels' table
	 * layouts get the preferred width of the widest one; labels in other columns or spanning
	 * columns stay as they are.
	 * @param panels The panels
	 */
	public static void alignComponents(Component[] panels)
	{
		Vector<Component> labels = new Vector<Component>();
		for(Component panel : panels) collectComponents(panel, labels, JLabel.class.getName());
		// Other columns are dropped before measuring so that they cannot widen the first one. For
		// example, widths 60, 85 and 72 all become 85.
		labels.removeIf(label -> !isInFirstColumn(label));
		int width = 0;
		// With no labels the width stays 0, and the next loop does nothing.
		for(Component label : labels) width = Math.max(width, label.getPreferredSize().width);
		// Each label keeps its own height. The fixed preferred size no longer follows later text
		// changes.
		for(Component label : labels) ((JLabel)label).setPreferredSize(new java.awt.Dimension(width, label.getPreferredSize().height));
		for(Component panel : panels) panel.revalidate();
	}

	/** @return whether the component lies in the first column of its parent's table layout alone */
	private static boolean isInFirstColumn(Component component)
	{
		if(!(component.getParent().getLayout() instanceof TableLayout)) return false;
		TableLayoutConstraints constraints = ((TableLayout)component.getParent().getLayout()).getConstraints(component);
		// col2 greater than 0 means the label spans columns and stays unaligned.
		return constraints.col1 == 0 && constraints.col2 == 0;
	}

	/** Same as {@link #alignComponents(Component[])} */
	public static void alignColumns(Component[] panels) { alignComponents(panels); }
	/** Same as {@link #alignComponents(Component[])} */
	public static void alignPanels(Component[] panels) { alignComponents(panels); }

	/**
	 * @param component A component
	 * @param container A container
	 * @return <code>true</code> if the component is a child of the container
	 */
	public static boolean contains(Component component, Container container)
	{
		return indexOf(container, component) >= 0;
	}

	/**
	 * @param container A container
	 * @param component A component
	 * @return The index of the component among the children of the container, -1 if it is none of them
	 */
	public static int indexOf(Container container, Component component)
	{
		return Arrays.asList(container.getComponents()).indexOf(component);
	}

	/**
	 * Removes all children of a tree node.
	 * @param node The node
	 */
	public static void removeChildren(DefaultMutableTreeNode node)
	{
		node.removeAllChildren();
	}

	/** Same as {@link #removeChildren(DefaultMutableTreeNode)} */
	public static void resetNode(DefaultMutableTreeNode node) { removeChildren(node); }

	/**
	 * Adds menu items to a menu.
	 * @param menu The menu
	 * @param items The items; a <code>null</code> entry stands for a separator
	 * @param separators <code>true</code> to add a separator for each <code>null</code> entry, <code>false</code> to skip them
	 */
	public static void fillMenu(JMenu menu, Component[] items, boolean separators)
	{
		for(Component item : items)
		{
			if(item != null) menu.add(item);
			else if(separators) menu.addSeparator();
		}
	}

	/**
	 * Enables the components while the button is selected and disables them otherwise.
	 * @param button The button, e.g. a check box
	 * @param components The components that follow its state
	 */
	public static void addTrackedComponents(AbstractButton button, Component[] components)
	{
		button.addItemListener(e -> { for(Component c : components) c.setEnabled(button.isSelected()); });
		// This syncs the components once now, so they match the button before its first change.
		for(Component c : components) c.setEnabled(button.isSelected());
	}

	/**
	 * Scrolls the text area to its end whenever text is added while the flag <code>"autoscroll"</code>
	 * of the returned data message is set; the area's context menu switches the flag.
	 * @param area The text area
	 * @param autoscroll The initial state of the flag
	 * @param toggleItem <code>true</code> for a context menu item that switches the flag
	 * @param copyItem <code>true</code> for a context menu item that copies the selected text
	 * @param clearItem <code>true</code> for a context menu item that clears the area
	 * @return The data message holding the flag
	 */
	public static DataMessage createAutoScroller(JTextArea area, boolean autoscroll, boolean toggleItem, boolean copyItem, boolean clearItem)
	{
		DataMessage state = new DataMessage();
		state.setBoolean("autoscroll", autoscroll);
		area.getDocument().addDocumentListener(new DocumentListener()
		{
			@Override
			public void insertUpdate(DocumentEvent e)
			{
				// Only insertions scroll; removals leave the caret where it is.
				if(state.getFlag("autoscroll")) area.setCaretPosition(area.getDocument().getLength());
			}

			@Override
			public void removeUpdate(DocumentEvent e)
			{
			}

			@Override
			public void changedUpdate(DocumentEvent e)
			{
			}
		});
		JPopupMenu menu = new JPopupMenu();
		if(toggleItem)
		{
			JCheckBoxMenuItem toggle = new JCheckBoxMenuItem(Messages.getString(ComponentUtils.class, "AUTOSCROLL"));
			toggle.addActionListener(e -> state.setBoolean("autoscroll", toggle.isSelected()));
			menu.addPopupMenuListener(new PopupMenuListener()
			{
				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e)
				{
					// The flag is re-read each time because code holding the returned message may
					// change it.
					toggle.setSelected(state.getFlag("autoscroll"));
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
				{
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent e)
				{
				}
			});
			menu.add(toggle);
		}
		if(copyItem) menu.add(Messages.getString(ComponentUtils.class, "COPY")).addActionListener(e -> area.copy());
		if(clearItem) menu.add(Messages.getString(ComponentUtils.class, "CLEAR")).addActionListener(e -> area.setText(""));
		// No menu is installed when every item is off.
		if(menu.getComponentCount() > 0) area.setComponentPopupMenu(menu);
		return state;
	}

	//--- icons and images

	/**
	 * @param icon An icon
	 * @param size The new width and height
	 * @return The icon scaled smoothly to size x size pixels
	 */
	public static ImageIcon scaleIcon(ImageIcon icon, int size)
	{
		// Width and height are both set to size, so a non-square icon is stretched.
		return new ImageIcon(icon.getImage().getScaledInstance(size, size, Image.SCALE_SMOOTH));
	}

	/**
	 * @param icon An icon
	 * @return A new ARGB image with the icon painted into it
	 */
	public static BufferedImage toBufferedImage(Icon icon)
	{
		// An icon with width or height 0 makes BufferedImage throw IllegalArgumentException.
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		icon.paintIcon(null, g, 0, 0);
		g.dispose();
		return image;
	}

	/**
	 * @param image An image
	 * @param format An ImageIO format name or file suffix, e.g. <code>"png"</code>
	 * @return The encoded image
	 * @throws IOException If there is no writer for the format or writing fails
	 */
	public static byte[] encodeImage(BufferedImage image, String format) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// ImageIO.write returns false instead of throwing when no writer accepts both the format
		// and the image type.
		if(!ImageIO.write(image, format, out)) throw new IOException("No image writer for " + format + " and this image");
		return out.toByteArray();
	}

	/**
	 * @param icon An icon
	 * @param format An ImageIO format name or file suffix, e.g. <code>"png"</code>
	 * @return The encoded icon image
	 */
	public static byte[] toBytes(ImageIcon icon, String format)
	{
		try
		{
			return encodeImage(toBufferedImage(icon), format);
		}
		catch(IOException e)
		{
			// Unchecked, so callers need no throws clause.
			throw new UncheckedIOException(e);
		}
	}

	private static ImageWriterSpi findWriter(String[] extensions)
	{
		for(String ext : extensions)
		{
			Iterator<ImageWriter> writers = ImageIO.getImageWritersBySuffix(ext);
			if(writers.hasNext()) return writers.next().getOriginatingProvider();
		}
		return null;
	}

	/**
	 * @param extensions File extensions without dot
	 * @return The first extension that ImageIO can write, usable as format name, or <code>null</code>
	 */
	public static String getImageFormat(String[] extensions)
	{
		for(String ext : extensions)
		{
			if(ImageIO.getImageWritersBySuffix(ext).hasNext()) return ext;
		}
		return null;
	}

	/**
	 * @param extensions File extensions without dot
	 * @return The MIME type of the first extension that ImageIO can write, or <code>null</code>
	 */
	public static String getContentType(String[] extensions)
	{
		ImageWriterSpi spi = findWriter(extensions);
		return spi != null && spi.getMIMETypes() != null && spi.getMIMETypes().length > 0 ? spi.getMIMETypes()[0] : null;
	}

	/**
	 * @return One file filter per image format ImageIO can write, sorted by name, e.g. "PNG (*.png)"
	 */
	public static Vector<FileExtensionFilter> getImageFilters()
	{
		TreeMap<String, FileExtensionFilter> filters = new TreeMap<String, FileExtensionFilter>();
		for(String suffix : ImageIO.getWriterFileSuffixes())
		{
			if(suffix.isEmpty()) continue;
			// The suffix came from a registered writer, so a writer exists here. Suffixes sharing
			// a writer yield the same name and are kept once.
			String[] suffixes = findWriter(new String[] { suffix }).getFileSuffixes();
			String name = suffixes[0].toUpperCase();
			// The TreeMap sorts the filters by name and drops later duplicates.
			if(!filters.containsKey(name)) filters.put(name, new FileExtensionFilter(suffixes, name, true, suffixes[0]));
		}
		return new Vector<FileExtensionFilter>(filters.values());
	}

	/**
	 * @param text A text, plain or HTML
	 * @param icon An icon loaded from a URL (its description is the URL), may be <code>null</code>
	 * @return An HTML text showing the icon before the text, or the text if the icon has no URL
	 */
	public static String decorate(String text, ImageIcon icon)
	{
		if(icon == null || icon.getDescription() == null) return text;
		// Outer html tags are stripped so they are not nested. The flags make the match
		// case-insensitive and let the body span lines. The text must not be null.
		String body = text.replaceFirst("(?is)^<html>(.*)</html>$", "$1");
		return "<html><img src=\"" + icon.getDescription() + "\">&nbsp;" + body + "</html>";
	}

	//--- clipboard and files

	/**
	 * Puts files on the system clipboard in {@link #FILE_LIST_FLAVOR} and, if all entries are local
	 * files, also as Java file list.
	 * @param entries {@link File} or {@link FileObject} entries
	 */
	public static void copyToClipboard(Object[] entries)
	{
		// The clipboard holds a copy of the array, so later changes to the array do not reach it.
		Vector<Object> list = new Vector<Object>(Arrays.asList(entries));
		// An empty array also matches, and then offers an empty Java file list.
		boolean files = list.stream().allMatch(e -> e instanceof File);
		// The Java file list flavor is offered only when every entry is a File.
		DataFlavor[] flavors = files ? new DataFlavor[] { FILE_LIST_FLAVOR, DataFlavor.javaFileListFlavor } : new DataFlavor[] { FILE_LIST_FLAVOR };
		Transferable contents = new Transferable()
		{
			@Override
			public DataFlavor[] getTransferDataFlavors()
			{
				return flavors;
			}

			@Override
			public boolean isDataFlavorSupported(DataFlavor flavor)
			{
				return Arrays.asList(flavors).contains(flavor);
			}

			@Override
			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
			{
				if(!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
				// The same Vector is returned for both flavors; Vector is a java.util.List, as
				// javaFileListFlavor expects.
				return list;
			}
		};
		// With no owner, nothing is told when the contents are replaced.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, null);
	}

	/**
	 * @param clipboard A clipboard
	 * @return <code>true</code> if the clipboard holds anything
	 */
	public static boolean hasClipboardContents(Clipboard clipboard)
	{
		// Any flavor counts, not only file lists.
		return clipboard.getAvailableDataFlavors().length > 0;
	}

	/** Same as {@link #hasClipboardContents(Clipboard)} */
	public static boolean hasContents(Clipboard clipboard) { return hasClipboardContents(clipboard); }
	/** Same as {@link #hasClipboardContents(Clipboard)} */
	public static boolean hasFileData(Clipboard clipboard) { return hasClipboardContents(clipboard); }

	/**
	 * Opens a file with the application the system associates with it.
	 * @param file The file
	 * @param parent The component asking
	 * @param status Receives an error message, may be <code>null</code>
	 */
	public static void openFile(File file, Component parent, SplitPanel status)
	{
		runDesktop(file, false, status);
	}

	/** Same as {@link #openFile(File, Component, SplitPanel)} */
	public static void showFileMenu(File file, Component parent, SplitPanel status) { openFile(file, parent, status); }
	/** Same as {@link #openFile(File, Component, SplitPanel)} */
	public static void copyEntry(File file, Component parent, SplitPanel status) { openFile(file, parent, status); }

	/**
	 * Opens a file for editing with the application the system associates with it.
	 * @param file The file
	 * @param parent The component asking
	 * @param status Receives an error message, may be <code>null</code>
	 */
	public static void moveEntry(File file, Component parent, SplitPanel status)
	{
		runDesktop(file, true, status);
	}

	/**
	 * Opens a VFS file with the system: a local copy is made first where the file is not local.
	 * @param file The file object
	 * @param parent The component asking
	 * @param status Receives an error message, may be <code>null</code>
	 */
	public static void showFile(FileObject file, Component parent, SplitPanel status)
	{
		try
		{
			// SELECT_SELF replicates only this file, not its children. Any failure is reported
			// under the file's friendly URI.
			openFile(file.getFileSystem().replicateFile(file, Selectors.SELECT_SELF), parent, status);
		}
		catch(Exception e)
		{
			showError(file.getName().getFriendlyURI(), e, status);
		}
	}

	private static void runDesktop(File file, boolean edit, SplitPanel status)
	{
		try
		{
			// Desktop.getDesktop() throws where the platform lacks support. The catch turns every
			// failure into a message instead of an exception.
			if(edit) Desktop.getDesktop().edit(file);
			else Desktop.getDesktop().open(file);
		}
		catch(Exception e)
		{
			showError(file.getPath(), e, status);
		}
	}

	private static void showError(String file, Exception e, SplitPanel status)
	{
		// String.valueOf turns a null exception message into the text "null".
		String text = Messages.getString(ComponentUtils.class, "OPEN_ERROR", new String[] { "(%file%)", "(%error%)" }, new String[] { file, String.valueOf(e.getMessage()) });
		Messages.log(java.util.logging.Level.WARNING, text);
		if(status != null) status.showMessage(text, StatusStyles.ERROR, 5000);
	}

	//--- event dispatch thread and keys

	/**
	 * Runs code on the event dispatch thread and waits for it, e.g. to show a modal dialog from any thread.
	 * @param code The code; on the event dispatch thread it runs at once
	 * @return What the code returns, <code>null</code> if the waiting thread was interrupted
	 */
	public static <T> T onEventThread(Supplier<T> code)
	{
		// On the event dispatch thread invokeAndWait would throw, so the code runs directly.
		if(SwingUtilities.isEventDispatchThread()) return code.get();
		Object[] result = new Object[1];
		try
		{
			// A one-element array lets the lambda hand its result back.
			SwingUtilities.invokeAndWait(() -> result[0] = code.get());
		}
		catch(InterruptedException e)
		{
			// The code may still run later, but its result is lost and null is returned.
			Thread.currentThread().interrupt();
		}
		catch(InvocationTargetException e)
		{
			// The code's own exception is rethrown unchecked as the cause.
			throw new IllegalStateException(e.getCause());
		}
		return (T)result[0];
	}

	/** Same as {@link #onEventThread(Supplier)} for code without result */
	public static void onEventThread(Runnable code) { onEventThread(() -> { code.run(); return null; }); }

	/**
	 * Runs an action when a key is pressed anywhere in the window of a component, e.g. a dialog's root pane.
	 * @param component The component
	 * @param key The key
	 * @param name The name of the binding; a later binding of the same name replaces the action
	 * @param action The action
	 */
	public static void bindKey(JComponent component, KeyStroke key, String name, Runnable action)
	{
		// This fires while any component in the window has the focus. Reusing a name rebinds the
		// key to the new action.
		component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, name);
		component.getActionMap().put(name, new AbstractAction()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				action.run();
			}
		});
	}
}
